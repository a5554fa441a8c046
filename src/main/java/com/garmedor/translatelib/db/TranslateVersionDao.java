/*
 * Maps TranslateVersion objects to rows of the TRANSLATE_VERSION table for greenDAO. It can create
 * and drop the table, bind entity fields to statement parameters, and rebuild entities from cursor
 * rows. One column order ties it all together: the Properties ordinals 0–3, the CREATE TABLE
 * column order, the bind indexes (ordinal plus one) and the cursor offsets (offset plus ordinal).
 * If one of these changes, all of them must change together.
 */
package com.garmedor.translatelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TranslateVersionDao extends AbstractDao<TranslateVersion, Long> {

    public static final String TABLENAME = "TRANSLATE_VERSION";

    /**
     * Properties of entity TranslateVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A null id maps to the _id INTEGER PRIMARY KEY. The true flag marks it as the key
         * property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionName = new Property(1, String.class, "versionName", false, "VERSION_NAME");
        public final static Property UpdateStepSize = new Property(2, int.class, "updateStepSize", false, "UPDATE_STEP_SIZE");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public TranslateVersionDao(DaoConfig config) {
        super(config);
    }
    
    public TranslateVersionDao(DaoConfig config, org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS
        // "TRANSLATE_VERSION" (...), so running it on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATE_VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION_NAME\" TEXT NOT NULL ," + // 1: versionName
                "\"UPDATE_STEP_SIZE\" INTEGER NOT NULL ," + // 2: updateStepSize
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 3: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATE_VERSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslateVersion entity) {
        // Bindings are cleared first so that an entity with a null id, which skips index 1, leaves
        // that parameter NULL instead of a value from an earlier binding. A NULL key lets SQLite
        // assign the rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each index is the Properties ordinal plus one: versionName has ordinal 1, so it binds to
        // index 2. updateTime has ordinal 3, so it binds to index 4.
        stmt.bindString(2, entity.getVersionName());
        stmt.bindLong(3, entity.getUpdateStepSize());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslateVersion entity) {
        // This overload takes the platform SQLiteStatement and must bind in exactly the same order
        // as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVersionName());
        stmt.bindLong(3, entity.getUpdateStepSize());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the key is read at
        // offset + 0. A NULL column gives back a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TranslateVersion readEntity(Cursor cursor, int offset) {
        // Offsets follow the ordinals: with offset 0, versionName is read from column 1 and
        // updateTime from column 3.
        TranslateVersion entity = new TranslateVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // versionName
            cursor.getInt(offset + 2), // updateStepSize
            cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TranslateVersion entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionName(cursor.getString(offset + 1));
        entity.setUpdateStepSize(cursor.getInt(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TranslateVersion entity, long rowId) {
        // The rowid SQLite returns from the insert becomes the entity's id, so a later update or
        // delete can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TranslateVersion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TranslateVersion entity) {
        // Only a non-null id counts as having a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets stored entities be updated, not just inserted and deleted.
        return true;
    }
    
}
