/*
 * greenDAO mapping between AppInfo objects and the nine-column APP_INFO table, keyed by appId.
 * Writing goes through bindValues, which binds each non-null field to placeholder ordinal+1 of a
 * reused statement. Reading goes through the two readEntity forms, which read column
 * offset+ordinal into a new or an existing AppInfo. The column list in createTable, the Properties
 * ordinals and both index schemes have to be changed together.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "APP_INFO".
*/
public class AppInfoDao extends AbstractDao<AppInfo, Long> {

    public static final String TABLENAME = "APP_INFO";

    /**
     * Properties of entity AppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key: APP_ID is both the entity key and SQLite's rowid.
         */
        public final static Property AppId = new Property(0, Long.class, "appId", true, "APP_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property LimitCom = new Property(2, Integer.class, "limitCom", false, "LIMIT_COM");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Version = new Property(4, String.class, "version", false, "VERSION");
        public final static Property CateVersion = new Property(5, Integer.class, "cateVersion", false, "CATE_VERSION");
        public final static Property Position = new Property(6, String.class, "position", false, "POSITION");
        /**
         * Queries through Properties use the column names given here, such as MOBILE_RSSURL for
         * mobileRSSUrl.
         */
        public final static Property MobileRSSUrl = new Property(7, String.class, "mobileRSSUrl", false, "MOBILE_RSSURL");
        public final static Property PcRSSUrl = new Property(8, String.class, "pcRSSUrl", false, "PC_RSSURL");
    };


    public AppInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing APP_INFO table is left as it is, whatever its
        // columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An appId supplied by the caller is stored as given; SQLite generates one only when it is
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'APP_INFO' (" + //
                "'APP_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: appId
                "'NAME' TEXT," + // 1: name
                "'LIMIT_COM' INTEGER," + // 2: limitCom
                "'URL' TEXT," + // 3: url
                "'VERSION' TEXT," + // 4: version
                "'CATE_VERSION' INTEGER," + // 5: cateVersion
                "'POSITION' TEXT," + // 6: position
                "'MOBILE_RSSURL' TEXT," + // 7: mobileRSSUrl
                "'PC_RSSURL' TEXT);"); // 8: pcRSSUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppInfo entity) {
        // Without this reset, a field that is null now would inherit the value bound for the
        // previous AppInfo, since unbound placeholders keep their last value.
        stmt.clearBindings();
 
        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(1, appId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer limitCom = entity.getLimitCom();
        if (limitCom != null) {
            // limitCom is widened to long for binding; for example, 3 is bound as 3L at
            // placeholder 3.
            stmt.bindLong(3, limitCom);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }
 
        Integer cateVersion = entity.getCateVersion();
        if (cateVersion != null) {
            stmt.bindLong(6, cateVersion);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(7, position);
        }
 
        String mobileRSSUrl = entity.getMobileRSSUrl();
        if (mobileRSSUrl != null) {
            stmt.bindString(8, mobileRSSUrl);
        }
 
        String pcRSSUrl = entity.getPcRSSUrl();
        if (pcRSSUrl != null) {
            // pcRSSUrl has ordinal 8, so it binds at placeholder 9, the last of the nine.
            stmt.bindString(9, pcRSSUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset+0, APP_ID, and returns null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        // Arguments go to the AppInfo constructor by position in column order, so that
        // constructor's parameter order must match ordinals 0 to 8.
        AppInfo entity = new AppInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // appId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // limitCom
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // version
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // cateVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // position
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobileRSSUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pcRSSUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        // Overwrites all nine fields from the row at offset, to reuse or refresh an object that
        // already exists.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLimitCom(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCateVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobileRSSUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPcRSSUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppInfo entity, long rowId) {
        // Writes the new rowid into appId so the caller's object now carries its key; for example,
        // rowId 12 sets appId to 12.
        entity.setAppId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppInfo entity) {
        // Returns whatever appId holds, which is null for an object not yet inserted unless the
        // caller set it.
        if(entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true enables update operations for AppInfo.
        return true;
    }
    
}
