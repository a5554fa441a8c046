/*
 * Maps TranslateResource objects to rows of the TRANSLATE_RESOURCE SQLite table through greenDAO's
 * AbstractDao. Properties gives each field a position and a column name, and createTable lays the
 * columns out in the same order. The bindValues overloads write an entity into statement slots
 * numbered position plus one, and the readEntity methods read cursor columns at offset plus
 * position. All of these share one column order, so adding or moving a field means changing each
 * of them together. After an insert, updateKeyAfterInsert stores the new row id on the entity, and
 * hasKey and getKey report that id.
 */
package com.garmedor.translatelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TranslateResourceDao extends AbstractDao<TranslateResource, Long> {

    /**
     * Table name. createTable and dropTable also spell it out in their SQL.
     */
    public static final String TABLENAME = "TRANSLATE_RESOURCE";

 
    /**
     * Column metadata used in queries. The first argument is the column position, the flag after
     * the field name marks the primary key, and the last argument is the SQL column name.
     */
    public static class Properties {
        /**
         * _id is an INTEGER PRIMARY KEY, so a null id lets SQLite assign the row id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Resource = new Property(1, String.class, "resource", false, "RESOURCE");
        public final static Property RequestURL = new Property(2, String.class, "requestURL", false, "REQUEST_URL");
        public final static Property RequestApi = new Property(3, String.class, "requestApi", false, "REQUEST_API");
        public final static Property UrlString = new Property(4, String.class, "urlString", false, "URL_STRING");
        public final static Property FromeKey = new Property(5, String.class, "fromeKey", false, "FROME_KEY");
        public final static Property ToKey = new Property(6, String.class, "toKey", false, "TO_KEY");
        public final static Property WordKey = new Property(7, String.class, "wordKey", false, "WORD_KEY");
        public final static Property Rule = new Property(8, String.class, "rule", false, "RULE");
        public final static Property Parameters = new Property(9, String.class, "parameters", false, "PARAMETERS");
        public final static Property TkkRegx = new Property(10, String.class, "tkkRegx", false, "TKK_REGX");
        public final static Property TkFunction = new Property(11, String.class, "tkFunction", false, "TK_FUNCTION");
        public final static Property TkKey = new Property(12, String.class, "tkKey", false, "TK_KEY");
        public final static Property CookieKey = new Property(13, String.class, "cookieKey", false, "COOKIE_KEY");
        public final static Property ResolutionRule = new Property(14, String.class, "resolutionRule", false, "RESOLUTION_RULE");
        public final static Property ContentKey = new Property(15, String.class, "contentKey", false, "CONTENT_KEY");
        public final static Property Time = new Property(16, Long.class, "time", false, "TIME");
    }


    public TranslateResourceDao(DaoConfig config) {
        super(config);
    }
    
    public TranslateResourceDao(DaoConfig config, org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement adds IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns 1 to 6 and 14 to 16 are NOT NULL, so those entity fields must be set before an
        // insert or update. The other columns accept null.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATE_RESOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RESOURCE\" TEXT NOT NULL ," + // 1: resource
                "\"REQUEST_URL\" TEXT NOT NULL ," + // 2: requestURL
                "\"REQUEST_API\" TEXT NOT NULL ," + // 3: requestApi
                "\"URL_STRING\" TEXT NOT NULL ," + // 4: urlString
                "\"FROME_KEY\" TEXT NOT NULL ," + // 5: fromeKey
                "\"TO_KEY\" TEXT NOT NULL ," + // 6: toKey
                "\"WORD_KEY\" TEXT," + // 7: wordKey
                "\"RULE\" TEXT," + // 8: rule
                "\"PARAMETERS\" TEXT," + // 9: parameters
                "\"TKK_REGX\" TEXT," + // 10: tkkRegx
                "\"TK_FUNCTION\" TEXT," + // 11: tkFunction
                "\"TK_KEY\" TEXT," + // 12: tkKey
                "\"COOKIE_KEY\" TEXT," + // 13: cookieKey
                "\"RESOLUTION_RULE\" TEXT NOT NULL ," + // 14: resolutionRule
                "\"CONTENT_KEY\" TEXT NOT NULL ," + // 15: contentKey
                "\"TIME\" INTEGER NOT NULL );"); // 16: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATE_RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslateResource entity) {
        // The statement is reused across entities. Clearing it ensures that skipped nullable slots
        // end up NULL rather than holding the previous entity's value.
        stmt.clearBindings();
 
        // Slot 1 is left unbound when id is null, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots 2 to 7 map to NOT NULL columns and are bound without a null check, so the entity
        // must hold non-null values for them.
        stmt.bindString(2, entity.getResource());
        stmt.bindString(3, entity.getRequestURL());
        stmt.bindString(4, entity.getRequestApi());
        stmt.bindString(5, entity.getUrlString());
        stmt.bindString(6, entity.getFromeKey());
        stmt.bindString(7, entity.getToKey());
 
        // Nullable columns are bound only when set. Otherwise the cleared slot stays NULL.
        String wordKey = entity.getWordKey();
        if (wordKey != null) {
            stmt.bindString(8, wordKey);
        }
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(9, rule);
        }
 
        String parameters = entity.getParameters();
        if (parameters != null) {
            stmt.bindString(10, parameters);
        }
 
        String tkkRegx = entity.getTkkRegx();
        if (tkkRegx != null) {
            stmt.bindString(11, tkkRegx);
        }
 
        String tkFunction = entity.getTkFunction();
        if (tkFunction != null) {
            stmt.bindString(12, tkFunction);
        }
 
        String tkKey = entity.getTkKey();
        if (tkKey != null) {
            stmt.bindString(13, tkKey);
        }
 
        String cookieKey = entity.getCookieKey();
        if (cookieKey != null) {
            stmt.bindString(14, cookieKey);
        }
        // getTime returns a Long that is unboxed here, so a null time throws NullPointerException.
        // formatTranslateResource or setTime must have set it first.
        stmt.bindString(15, entity.getResolutionRule());
        stmt.bindString(16, entity.getContentKey());
        stmt.bindLong(17, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslateResource entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getResource());
        stmt.bindString(3, entity.getRequestURL());
        stmt.bindString(4, entity.getRequestApi());
        stmt.bindString(5, entity.getUrlString());
        stmt.bindString(6, entity.getFromeKey());
        stmt.bindString(7, entity.getToKey());
 
        String wordKey = entity.getWordKey();
        if (wordKey != null) {
            stmt.bindString(8, wordKey);
        }
 
        String rule = entity.getRule();
        if (rule != null) {
            stmt.bindString(9, rule);
        }
 
        String parameters = entity.getParameters();
        if (parameters != null) {
            stmt.bindString(10, parameters);
        }
 
        String tkkRegx = entity.getTkkRegx();
        if (tkkRegx != null) {
            stmt.bindString(11, tkkRegx);
        }
 
        String tkFunction = entity.getTkFunction();
        if (tkFunction != null) {
            stmt.bindString(12, tkFunction);
        }
 
        String tkKey = entity.getTkKey();
        if (tkKey != null) {
            stmt.bindString(13, tkKey);
        }
 
        String cookieKey = entity.getCookieKey();
        if (cookieKey != null) {
            stmt.bindString(14, cookieKey);
        }
        stmt.bindString(15, entity.getResolutionRule());
        stmt.bindString(16, entity.getContentKey());
        stmt.bindLong(17, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, and the key sits in
        // that first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TranslateResource readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the seventeen-argument constructor, passing columns in
        // position order. Only nullable columns are checked with isNull; NOT NULL columns are read
        // directly.
        TranslateResource entity = new TranslateResource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // resource
            cursor.getString(offset + 2), // requestURL
            cursor.getString(offset + 3), // requestApi
            cursor.getString(offset + 4), // urlString
            cursor.getString(offset + 5), // fromeKey
            cursor.getString(offset + 6), // toKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // wordKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rule
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // parameters
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tkkRegx
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tkFunction
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tkKey
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cookieKey
            cursor.getString(offset + 14), // resolutionRule
            cursor.getString(offset + 15), // contentKey
            cursor.getLong(offset + 16) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TranslateResource entity, int offset) {
        // Refreshes an existing entity in place, using the same column positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResource(cursor.getString(offset + 1));
        entity.setRequestURL(cursor.getString(offset + 2));
        entity.setRequestApi(cursor.getString(offset + 3));
        entity.setUrlString(cursor.getString(offset + 4));
        entity.setFromeKey(cursor.getString(offset + 5));
        entity.setToKey(cursor.getString(offset + 6));
        entity.setWordKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRule(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParameters(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTkkRegx(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTkFunction(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTkKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCookieKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setResolutionRule(cursor.getString(offset + 14));
        entity.setContentKey(cursor.getString(offset + 15));
        entity.setTime(cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TranslateResource entity, long rowId) {
        // Copies the SQLite row id into the entity, so later updates and deletes by key target the
        // same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TranslateResource entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(TranslateResource entity) {
        // An entity without an id has not been inserted yet. Unlike getKey, this throws on a null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
