/*
 * A greenDAO data access object that stores ChatMessage rows in the CHAT_MESSAGE table.
 * Properties, createTable, both bindValues methods and both readEntity methods must all use one
 * column order: id, message, language code, translated message, translated language code. Binding
 * uses statement positions 1 to 5, and reading uses cursor columns offset+0 to offset+4. The key
 * is the nullable Long id on an autoincrement column, and after an insert the new row id is
 * written back onto the entity.
 */
package com.garmedor.translatelib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Each Property's ordinal is its column position, and its last argument is the SQL column
     * name. Only Id is flagged true, marking it as the primary key "_id". Query builders use these
     * constants to name columns.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MMessage = new Property(1, String.class, "mMessage", false, "M_MESSAGE");
        public final static Property MLanguageCode = new Property(2, String.class, "mLanguageCode", false, "M_LANGUAGE_CODE");
        public final static Property MTransMessage = new Property(3, String.class, "mTransMessage", false, "M_TRANS_MESSAGE");
        public final static Property MTransLanguageCode = new Property(4, String.class, "mTransLanguageCode", false, "M_TRANS_LANGUAGE_CODE");
    }

    public ChatMessageDao(DaoConfig config) {
        super(config);
    }
    /**
     * DaoSession uses this constructor so the DAO is linked to its session.
     */
    public ChatMessageDao(DaoConfig config, org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists set, running the statement on a database that already has the table does
     * not fail. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the key when no id
     * is bound.
     */
    public static void createTable(Database database, boolean ifNotExists){
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        database.execSQL("CREATE TABLE "+constraint + "\"CHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"M_MESSAGE\" TEXT," +
                "\"M_LANGUAGE_CODE\" TEXT," +
                "\"M_TRANS_MESSAGE\" TEXT," +
                "\"M_TRANS_LANGUAGE_CODE\" TEXT);");
    }

    /**
     * With ifExists set, dropping a table that is absent does not fail.
     */
    public static void dropTable(Database database, boolean ifExists){
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        database.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // The statement may be reused across entities. Clearing it first ensures a null field is
        // not left holding the previous entity's value. Null fields are skipped, so they stay
        // unbound and SQLite stores NULL; a null id lets SQLite generate _id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null)
            stmt.bindLong(1, id);
        String mMessage = entity.getMMessage();
        if (mMessage != null)
            stmt.bindString(2, mMessage);
        String mLanguageCode = entity.getMLanguageCode();
        if (mLanguageCode != null)
            stmt.bindString(3, mLanguageCode);
        String mTransMessage = entity.getMTransMessage();
        if (mTransMessage != null)
            stmt.bindString(4, mTransMessage);
        String mTransLanguageCode = entity.getMTransLanguageCode();
        if (mTransLanguageCode != null)
            stmt.bindString(5, mTransLanguageCode);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor. With offset 3,
        // for example, id is read from column 3 and the translated language code from column 7.
        ChatMessage entity = new ChatMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset
                        + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset
                        + 1), // mMessage
                cursor.isNull(offset + 2) ? null: cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null: cursor.getString(offset + 4));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refills an existing entity in place from the cursor row, using the same column order as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor
                .getLong(offset + 0));
        entity.setMMessage(cursor.isNull(offset + 1) ? null : cursor
                .getString(offset + 1));
        entity.setMLanguageCode(cursor.isNull(offset + 2) ? null : cursor
                .getString(offset + 2));
        entity.setMTransMessage(cursor.isNull(offset + 3) ? null : cursor
                .getString(offset + 3));
        entity.setMTransLanguageCode(cursor.isNull(offset + 4) ? null : cursor
                .getString(offset + 4));

    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity,
            long rowId) {
        // Writing the generated row id back lets later update or delete calls on this same object
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity yields a null key instead of a thrown exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Does the same binding as the DatabaseStatement version but on a raw Android
        // SQLiteStatement. Both versions must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mMessage = entity.getMMessage();
        if (mMessage != null) {
            stmt.bindString(2, mMessage);
        }

        String mLanguageCode = entity.getMLanguageCode();
        if (mLanguageCode != null)
            stmt.bindString(3, mLanguageCode);
        String mTransMessage = entity.getMTransMessage();
        if (mTransMessage != null)
            stmt.bindString(4, mTransMessage);
        String mTransLanguageCode = entity.getMTransLanguageCode();
        if (mTransLanguageCode != null)
            stmt.bindString(5, mTransLanguageCode);
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // A null id means the entity is treated as never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }
}
