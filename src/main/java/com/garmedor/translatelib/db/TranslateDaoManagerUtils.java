/*
 * A lazily created, process-wide singleton that opens "translation.db" and keeps one DaoSession,
 * which DBHelper obtains through instance(context).
 */
package com.garmedor.translatelib.db;

import android.content.Context;

import com.garmedor.translatelib.LogUtil;

public class TranslateDaoManagerUtils {
	
	private static final String DATABASE_NAME = "translation.db";
	
	private static TranslateDaoManagerUtils instance;
	
	
	private final DaoSession mDaoSession;
	/**
	 * Opens the writable database right away, so the first creation does disk I/O on the calling
	 * thread.
	 */
	private TranslateDaoManagerUtils(Context context) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,DATABASE_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = daoMaster.newSession();
	}
	
    /**
     * Is synchronized so that only one instance is built. Calls after the first return early and
     * ignore their context.
     */
    public static synchronized void create(Context context) {
        if (instance != null) {
        	return;
        }
        instance = new TranslateDaoManagerUtils(context);
    }
    
	/**
	 * When nothing has been created yet, logs that fact and then creates the instance with the
	 * given context.
	 */
	static TranslateDaoManagerUtils instance(Context context) {
		if (instance == null) {
			LogUtil.info("TranslateDao", "TranslateDaoManagerUtils not created ");
			create(context);
		}
		return instance;
	}
	
	public DaoSession getDaoSession() {
		return mDaoSession;
	}
}
