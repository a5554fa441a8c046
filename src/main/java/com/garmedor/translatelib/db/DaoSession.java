/*
 * Binds one DAO for each of the four entities to a single Database. The constructor clones each
 * DaoConfig from the shared map and gives the clone an identity scope of the requested type. It
 * then builds each DAO on its own config and registers it under its entity class, so generic
 * session calls such as insert or delete reach the right DAO. clear() empties all four identity
 * scopes at once.
 */
package com.garmedor.translatelib.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig translationLanguageDaoConfig;
    private final DaoConfig translateVersionDaoConfig;
    private final DaoConfig translateResourceDaoConfig;
    private final DaoConfig chatMessageDaoConfig;

    private final TranslationLanguageDao translationLanguageDao;
    private final TranslateVersionDao translateVersionDao;
    private final TranslateResourceDao translateResourceDao;
    private final ChatMessageDao chatMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, separate from other sessions built
        // from the same map. The map must hold an entry for each of the four DAO classes, or
        // get(...) returns null and clone() throws.
        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        // The IdentityScopeType decides whether entities loaded by key are cached and reused
        // within this session.
        chatMessageDaoConfig.initIdentityScope(type);

        translateResourceDaoConfig = daoConfigMap.get(TranslateResourceDao.class).clone();
        translateResourceDaoConfig.initIdentityScope(type);

        translateVersionDaoConfig = daoConfigMap.get(TranslateVersionDao.class).clone();
        translateVersionDaoConfig.initIdentityScope(type);

        translationLanguageDaoConfig = daoConfigMap.get(TranslationLanguageDao.class).clone();
        translationLanguageDaoConfig.initIdentityScope(type);

        // Each DAO needs its config's identity scope already set up, which is why the configs are
        // prepared before the DAOs are built.
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        translateResourceDao = new TranslateResourceDao(translateResourceDaoConfig, this);
        translateVersionDao = new TranslateVersionDao(translateVersionDaoConfig, this);
        translationLanguageDao = new TranslationLanguageDao(translationLanguageDaoConfig, this);

        // Maps each entity class to its DAO so that session-level calls given, for example, a
        // ChatMessage are routed to chatMessageDao.
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(TranslateResource.class, translateResourceDao);
        registerDao(TranslateVersion.class, translateVersionDao);
        registerDao(TranslationLanguage.class, translationLanguageDao);

    }
    
    /**
     * Drops every cached entity, so later loads read fresh from the database.
     */
    public void clear() {
        chatMessageDaoConfig.clearIdentityScope();
        translateResourceDaoConfig.clearIdentityScope();
        translateVersionDaoConfig.clearIdentityScope();
        translationLanguageDaoConfig.clearIdentityScope();
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public TranslateResourceDao getTranslateResourceDao() {
        return translateResourceDao;
    }

    public TranslateVersionDao getTranslateVersionDao() {
        return translateVersionDao;
    }

    public TranslationLanguageDao getTranslationLanguageDao() {
        return translationLanguageDao;
    }

}
