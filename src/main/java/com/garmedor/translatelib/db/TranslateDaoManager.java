/*
 * Holds one process-wide greenDAO session over the database file translation.db. It is created
 * lazily on first request and reused by every later caller.
 */
package com.garmedor.translatelib.db;

import android.content.Context;

import com.garmedor.translatelib.LogUtil;

public class TranslateDaoManager {
    private static TranslateDaoManager instance = null;
    private final DaoSession session;
    /**
     * Creates the shared instance if it does not exist yet
     */
    public synchronized static void initialize(Context context) {
        // Repeat calls are ignored, so only the first Context passed is used to build the database
        // helper.
        if (null != instance) {
            return;
        }
        instance = new TranslateDaoManager(context);
    }
    /**
     * Returns the shared instance, creating it on first use
     */
    static TranslateDaoManager getInstance( Context context ) {
        // This null check is unsynchronized, but creation goes through the synchronized
        // initialize, which checks again, so racing callers still build one instance.
        if (null == instance) {
            LogUtil.info("TranslateDao", "TranslateDaoManagerUtils not created ");
            initialize(context);
        }
        return instance;
    }
    private TranslateDaoManager(Context context) {
        // DevOpenHelper drops all tables on a schema version change, so an upgrade clears stored
        // languages and messages.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "translation.db");
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        session = daoMaster.newSession();
    }
    
    public DaoSession getSession() {
        return session;
    }
}
