/*
 * Maps Subscibe records, each an id and a date, to the two-column SUBSCIBE table for the greenDAO
 * base class. The id is a Long: when it is null on insert SQLite assigns one, and
 * updateKeyAfterInsert copies it back. The date is kept as epoch milliseconds. Bind positions 1 to
 * 2 and cursor offsets 0 to 1 must follow the column order of Properties and createTable.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SUBSCIBE".
*/
public class SubscibeDao extends AbstractDao<Subscibe, Long> {

    /**
     * Same table name that is quoted in the DDL.
     */
    public static final String TABLENAME = "SUBSCIBE";

    /**
     * Properties of entity Subscibe.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
    };


    public SubscibeDao(DaoConfig config) {
        super(config);
    }
    
    public SubscibeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, a Subscibe inserted with an explicit id keeps
        // that id, and one inserted with null gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "'SUBSCIBE' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DATE' INTEGER);"); // 1: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUBSCIBE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Subscibe entity) {
        // Clears the bindings so that a null date is written as NULL and not as the previous row's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Milliseconds since the epoch, the same form readEntity turns back into a Date.
            stmt.bindLong(2, date.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Subscibe readEntity(Cursor cursor, int offset) {
        // Uses the two-argument constructor, which is the only constructor Subscibe has.
        Subscibe entity = new Subscibe( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Subscibe entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Subscibe entity, long rowId) {
        // Writes the SQLite row id back so the same object can later be updated or deleted by its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Subscibe entity) {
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
