/*
 * Maps GroupedCategory objects to rows of the GROUPED_CATEGORY SQLite table for the greenDAO base
 * class, which calls these hooks when it inserts, loads or updates rows. The column order in
 * Properties, createTable, bindValues and both readEntity methods must stay the same, because
 * binding uses positions 1 to 6 and reading uses offset plus 0 to 5. The key is a Long that SQLite
 * assigns on insert, and updateKeyAfterInsert writes it back into the entity. Booleans are stored
 * as the integers 1 and 0, and any nonzero value reads back as true.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUPED_CATEGORY".
*/
public class GroupedCategoryDao extends AbstractDao<GroupedCategory, Long> {

    /**
     * Same table name that is quoted in the create and drop statements below.
     */
    public static final String TABLENAME = "GROUPED_CATEGORY";

    /**
     * Properties of entity GroupedCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and these ordinals are the cursor offsets that readKey and
         * readEntity add to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SortFlag = new Property(2, Integer.class, "sortFlag", false, "SORT_FLAG");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * Declared as Boolean but kept in an INTEGER column; see bindValues.
         */
        public final static Property HomeShow = new Property(4, Boolean.class, "homeShow", false, "HOME_SHOW");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    };


    public GroupedCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public GroupedCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks a new id whenever ID is
        // left unbound (null) on insert.
        db.execSQL("CREATE TABLE " + constraint + "'GROUPED_CATEGORY' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'SORT_FLAG' INTEGER," + // 2: sortFlag
                "'TYPE' TEXT," + // 3: type
                "'HOME_SHOW' INTEGER," + // 4: homeShow
                "'URL' TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUPED_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupedCategory entity) {
        // The statement is reused between entities, so the old bindings are cleared first;
        // otherwise a null field below would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, which lets SQLite assign the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer sortFlag = entity.getSortFlag();
        if (sortFlag != null) {
            stmt.bindLong(3, sortFlag);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean homeShow = entity.getHomeShow();
        // true is stored as 1 and false as 0, and null leaves the column NULL.
        if (homeShow != null) {
            stmt.bindLong(5, homeShow ? 1L: 0L);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset+0; a NULL column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupedCategory readEntity(Cursor cursor, int offset) {
        // Every column is null-checked first because a Cursor getter may return 0 for NULL, which
        // would make a missing value look like 0; for example, a NULL SORT_FLAG becomes a null
        // Integer.
        GroupedCategory entity = new GroupedCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sortFlag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // homeShow
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupedCategory entity, int offset) {
        // Fills an existing entity in place, using the same per-column rules as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortFlag(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // HOME_SHOW is read as a short and compared with 0, so 1 gives true, 0 gives false, and
        // any other nonzero value also gives true.
        entity.setHomeShow(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupedCategory entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it in the entity lets later updates and
        // deletes of the same object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupedCategory entity) {
        // A null entity gives a null key instead of an exception.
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
