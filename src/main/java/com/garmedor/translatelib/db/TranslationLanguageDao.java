/*
 * Maps TranslationLanguage objects to rows of the TRANSLATION_LANGUAGE table for greenDAO. It
 * creates and drops the table, binds the six fields to statement parameters, and reads rows back
 * into new or existing entities. The Properties ordinals 0–5 set the column order used in CREATE
 * TABLE, in the bind indexes (ordinal plus one) and in the cursor offsets (offset plus ordinal).
 * Inserting with a null id leaves the key for SQLite to assign, and updateKeyAfterInsert then
 * copies it onto the entity.
 */
package com.garmedor.translatelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TranslationLanguageDao extends AbstractDao<TranslationLanguage, Long> {

    public static final String TABLENAME = "TRANSLATION_LANGUAGE";

    /**
     * Properties of entity TranslationLanguage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key. Its ordinal 0 puts it first in the binds and
         * cursor reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Language = new Property(1, String.class, "language", false, "LANGUAGE");
        public final static Property Shorthand = new Property(2, String.class, "shorthand", false, "SHORTHAND");
        public final static Property Resource = new Property(3, String.class, "resource", false, "RESOURCE");
        public final static Property OrderId = new Property(4, int.class, "orderId", false, "ORDER_ID");
        public final static Property ResId = new Property(5, int.class, "resId", false, "RES_ID");

    }


    public TranslationLanguageDao(DaoConfig config) {
        super(config);
    }
    
    public TranslationLanguageDao(DaoConfig config, org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is false, running the statement on a table that already exists makes
        // SQLite fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL. Of the fields, only id may be left unset when a row
        // is written.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATION_LANGUAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANGUAGE\" TEXT NOT NULL ," + // 1: language
                "\"SHORTHAND\" TEXT NOT NULL ," + // 2: shorthand
                "\"RESOURCE\" TEXT NOT NULL ," + // 3: resource
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 4: orderId
                "\"RES_ID\" INTEGER NOT NULL );"); // 5: resId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATION_LANGUAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslationLanguage entity) {
        // Clearing first makes sure an entity with a null id leaves parameter 1 as NULL rather
        // than a value from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLanguage());
        stmt.bindString(3, entity.getShorthand());
        stmt.bindString(4, entity.getResource());
        // The int fields are bound with bindLong by widening. resId has ordinal 5, so it goes to
        // index 6.
        stmt.bindLong(5, entity.getOrderId());
        stmt.bindLong(6, entity.getResId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslationLanguage entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement. The
        // two must stay in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLanguage());
        stmt.bindString(3, entity.getShorthand());
        stmt.bindString(4, entity.getResource());
        stmt.bindLong(5, entity.getOrderId());
        stmt.bindLong(6, entity.getResId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's range. A NULL column gives back
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TranslationLanguage readEntity(Cursor cursor, int offset) {
        // The argument order matches the entity's all-fields constructor and the column order.
        // With offset 0, shorthand is column 2 and resId is column 5.
        TranslationLanguage entity = new TranslationLanguage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // language
            cursor.getString(offset + 2), // shorthand
            cursor.getString(offset + 3), // resource
            cursor.getInt(offset + 4), // orderId
            cursor.getInt(offset + 5) // resId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TranslationLanguage entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguage(cursor.getString(offset + 1));
        entity.setShorthand(cursor.getString(offset + 2));
        entity.setResource(cursor.getString(offset + 3));
        entity.setOrderId(cursor.getInt(offset + 4));
        entity.setResId(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TranslationLanguage entity, long rowId) {
        // The inserted rowid is written back as the id and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TranslationLanguage entity) {
        // A null entity gives back a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TranslationLanguage entity) {
        // Only a non-null id counts as having a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets stored entries be updated in place.
        return true;
    }
    
}
