/*
 * greenDAO mapping between AdImageInfo objects and the seven-column AD_IMAGE_INFO table.
 * createTable fixes the column order and Properties gives each column its ordinal. bindValues
 * writes a row by binding placeholders at ordinal+1, and both readEntity forms read columns at
 * offset+ordinal, so these four must stay aligned when a field is added. After an insert,
 * updateKeyAfterInsert copies the generated ID back into the entity.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AD_IMAGE_INFO".
*/
public class AdImageInfoDao extends AbstractDao<AdImageInfo, Long> {

    public static final String TABLENAME = "AD_IMAGE_INFO";

    /**
     * Properties of entity AdImageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal; true marks ID as the primary key that getKey
         * and readKey use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property AppId = new Property(1, Long.class, "appId", false, "APP_ID");
        public final static Property Channelids = new Property(2, String.class, "channelids", false, "CHANNELIDS");
        public final static Property ImageHrefs = new Property(3, String.class, "imageHrefs", false, "IMAGE_HREFS");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property HrefURL = new Property(5, String.class, "hrefURL", false, "HREF_URL");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
    };


    public AdImageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AdImageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out IDs that are never reused after a delete; an
        // inserted row whose ID is NULL gets the next one.
        db.execSQL("CREATE TABLE " + constraint + "'AD_IMAGE_INFO' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'APP_ID' INTEGER," + // 1: appId
                "'CHANNELIDS' TEXT," + // 2: channelids
                "'IMAGE_HREFS' TEXT," + // 3: imageHrefs
                "'PATH' TEXT," + // 4: path
                "'HREF_URL' TEXT," + // 5: hrefURL
                "'TYPE' INTEGER);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AD_IMAGE_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdImageInfo entity) {
        // The compiled statement is reused between entities; clearing it first makes every field
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves placeholder 1 NULL, so SQLite assigns the ID on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(2, appId);
        }
 
        String channelids = entity.getChannelids();
        if (channelids != null) {
            stmt.bindString(3, channelids);
        }
 
        String imageHrefs = entity.getImageHrefs();
        if (imageHrefs != null) {
            stmt.bindString(4, imageHrefs);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String hrefURL = entity.getHrefURL();
        if (hrefURL != null) {
            stmt.bindString(6, hrefURL);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is unboxed and widened to long; readEntity narrows it back with
            // getInt.
            stmt.bindLong(7, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column without building the entity; for example, offset 0 reads ID
        // from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdImageInfo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query. Each NULL
        // column becomes a null field rather than 0 or an empty string.
        AdImageInfo entity = new AdImageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelids
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageHrefs
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hrefURL
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdImageInfo entity, int offset) {
        // Fills an existing object in place, overwriting every field, including those that are
        // NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChannelids(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageHrefs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHrefURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdImageInfo entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY and therefore the rowid itself; for example, rowId 5 sets
        // id to 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdImageInfo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO issue UPDATE statements for this entity.
        return true;
    }
    
}
