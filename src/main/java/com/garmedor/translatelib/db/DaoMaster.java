/*
 * Defines schema version 2 of the translation database with four entity tables, which are always
 * created or dropped together. The open helpers create the tables on first open. DevOpenHelper
 * drops and recreates all of them on any version change, so stored rows are lost on upgrade. The
 * constructor registers each DAO class, so newSession can build a DaoSession from the shared
 * config map.
 */
package com.garmedor.translatelib.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it triggers onUpgrade, which with DevOpenHelper wipes
     * every table.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TranslateResourceDao.createTable(db, ifNotExists);
        TranslationLanguageDao.createTable(db, ifNotExists);
        TranslateVersionDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db,ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        TranslateResourceDao.dropTable(db, ifExists);
        TranslationLanguageDao.dropTable(db, ifExists);
        TranslateVersionDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db,ifExists);
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only when the database is first created,
            // before any table exists.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped with ifExists true, so a table missing from the old schema does
            // not stop the upgrade; onCreate then rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // These are the same four DAOs as in createAllTables and dropAllTables; a new entity must
        // be added to all three lists.
        registerDaoClass(TranslateResourceDao.class);
        registerDaoClass(TranslationLanguageDao.class);
        registerDaoClass(TranslateVersionDao.class);
        registerDaoClass(ChatMessageDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
