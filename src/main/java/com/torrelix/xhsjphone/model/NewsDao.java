/*
 * Maps News objects to rows of the NEWS table for the greenDAO base class. Unlike the Long-keyed
 * DAOs, its key is a String chosen by the caller, so the table has no AUTOINCREMENT and an insert
 * never changes the entity's id. Dates are stored as epoch milliseconds in an INTEGER column and
 * turned back into Date objects on read. Bind positions 1 to 7 and cursor offsets 0 to 6 must
 * follow the column order of Properties and createTable. The photos list of News has no column.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NEWS".
*/
public class NewsDao extends AbstractDao<News, String> {

    /**
     * Table name used by the quoted DDL below.
     */
    public static final String TABLENAME = "NEWS";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key is a String, which is why the DAO's key type is String.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Phone_num = new Property(2, String.class, "phone_num", false, "PHONE_NUM");
        public final static Property Provide_name = new Property(3, String.class, "provide_name", false, "PROVIDE_NAME");
        public final static Property Catalog = new Property(4, String.class, "catalog", false, "CATALOG");
        public final static Property Files = new Property(5, String.class, "files", false, "FILES");
        /**
         * Stored as a long count of milliseconds since the epoch; see bindValues.
         */
        public final static Property CreateDate = new Property(6, java.util.Date.class, "createDate", false, "CREATE_DATE");
    };


    public NewsDao(DaoConfig config) {
        super(config);
    }
    
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix makes creating a table that already exists a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert with a null id instead of
        // generating one.
        db.execSQL("CREATE TABLE " + constraint + "'NEWS' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'CONTENT' TEXT," + // 1: content
                "'PHONE_NUM' TEXT," + // 2: phone_num
                "'PROVIDE_NAME' TEXT," + // 3: provide_name
                "'CATALOG' TEXT," + // 4: catalog
                "'FILES' TEXT," + // 5: files
                "'CREATE_DATE' INTEGER);"); // 6: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // Clears the old bindings so that each null field below is written as NULL and does not
        // reuse the previous entity's value.
        stmt.clearBindings();
 
        // Bound as text at position 1; if it is null, the NOT NULL constraint on ID makes the
        // insert fail.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String phone_num = entity.getPhone_num();
        if (phone_num != null) {
            stmt.bindString(3, phone_num);
        }
 
        String provide_name = entity.getProvide_name();
        if (provide_name != null) {
            stmt.bindString(4, provide_name);
        }
 
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(5, catalog);
        }
 
        String files = entity.getFiles();
        if (files != null) {
            stmt.bindString(6, files);
        }
 
        // getTime gives milliseconds, so a Date one second after the epoch is stored as 1000.
        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(7, createDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as a string from offset+0, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // Builds the entity through the seven-argument constructor, so photos is null on every
        // loaded News.
        News entity = new News( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone_num
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // provide_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // catalog
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // files
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // createDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // Overwrites every persisted field of the given entity and leaves its photos list as it
        // was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone_num(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvide_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatalog(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFiles(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Rebuilds the Date from milliseconds; a NULL column gives a null date rather than the
        // epoch.
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(News entity, long rowId) {
        // rowId is ignored because the String key was set before the insert, so the entity's own
        // id is returned as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(News entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
