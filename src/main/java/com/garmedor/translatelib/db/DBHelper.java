/*
 * Static shortcuts over the single DaoSession held by TranslateDaoManagerUtils, which each method
 * fetches again on every call. The language, version and resource insert methods replace the
 * table's whole content: they delete every row and then insert. Because of that, the version and
 * resource readers return just the first row, or null when the table is empty. Chat messages are
 * added one at a time and can be removed singly or all at once.
 */
package com.garmedor.translatelib.db;

import android.content.Context;

import java.util.List;

public class DBHelper {
	/**
	 * Has an empty body. The database is opened lazily on the first call that goes through
	 * TranslateDaoManagerUtils.instance.
	 */
	public static void init() {}

    /**
     * insert translation language to database
     */
    public static final void insterTranslationLanguage(Context context ,List<TranslationLanguage> Tlanuages,String languageHead) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		TranslationLanguageDao dao = session.getTranslationLanguageDao();    	
		// Deleting first makes the given list replace the stored languages instead of adding to
		// them, and an empty list leaves the table empty. insertInTx runs the inserts in one
		// transaction.
		dao.deleteAll();
		dao.insertInTx(Tlanuages);
    }
    /**
     * get all translation language from database
     */
	public static final List<TranslationLanguage> quateTranslationLanguage(Context context) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		TranslationLanguageDao dao = session.getTranslationLanguageDao();
    	// Returns the languages sorted by OrderId, lowest first.
    	List<TranslationLanguage> Tlanuages = dao.queryBuilder().orderAsc(TranslationLanguageDao.Properties.OrderId).list();
        return Tlanuages;
    }
	
	public static final void insterTranslateVersion(Context context ,TranslateVersion version) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		TranslateVersionDao dao = session.getTranslateVersionDao();    	
		// Clears old rows first, so after this call the table holds only this version.
		dao.deleteAll();
		dao.insert(version);
    }
	
	public static final TranslateVersion quateTranslateVersion(Context context) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		TranslateVersionDao dao = session.getTranslateVersionDao();
    	List<TranslateVersion> versions = dao.loadAll();
    	// Returns null when nothing is stored; otherwise it returns the first row loaded.
    	if (versions != null && versions.size()>0) {
    		return versions.get(0);
    	}else {
    		return null;
    	}
    }

	public static final void insterTranslateResource(Context context ,TranslateResource resource) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		TranslateResourceDao dao = session.getTranslateResourceDao();    	
		dao.deleteAll();
		dao.insert(resource);
    }
	
	public static final TranslateResource quateTranslateResource(Context context) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		TranslateResourceDao dao = session.getTranslateResourceDao();
    	// The query has no ordering, so when several rows exist, which one comes first is up to
    	// SQLite.
    	List<TranslateResource> resources = dao.queryBuilder().list();
    	if (resources != null && resources.size()>0) {
    		return resources.get(0);
    	}else {
    		return null;
    	}
    }		
	
	/**
	 * chat
	 */
	public static final void insertChatMessage(Context context,ChatMessage message) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		ChatMessageDao dao = session.getChatMessageDao();
		// After the insert the message carries its new id, which deleteChatMessage needs later.
		dao.insert(message);
	}
	
	public static final List<ChatMessage> queryChatMessage(Context context) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		ChatMessageDao dao = session.getChatMessageDao();
		// No order is requested, so rows come back in whatever order SQLite returns them.
		List<ChatMessage> list = dao.queryBuilder().list();
		return list;
	}

	public static final void deleteChatMessage(Context context,ChatMessage message) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		ChatMessageDao dao = session.getChatMessageDao();
		// Deletes by the message's id, so the message must come from an insert or a query that set
		// that id.
		dao.delete(message);
	}
	
	public static final void deleteChatAll(Context context) {
    	DaoSession session = TranslateDaoManagerUtils.instance(context).getDaoSession();
		ChatMessageDao dao = session.getChatMessageDao();
		dao.deleteAll();
	}	
}
