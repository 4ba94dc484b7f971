/*
 * Maps DocEvaluateRecord objects to the DOC_EVALUATE_RECORD SQLite table through greenDAO's
 * AbstractDao, keyed by a Long doc id. createTable and dropTable manage the schema. bindValues
 * writes an entity into an insert or update statement, and readKey and both readEntity methods
 * rebuild keys and entities from a cursor row. Column order is fixed throughout: DOC_ID, UP and
 * DOWN sit at cursor offsets 0, 1 and 2 and at statement indexes 1, 2 and 3, and the Boolean flags
 * are stored as INTEGER 1 or 0.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOC_EVALUATE_RECORD".
*/
public class DocEvaluateRecordDao extends AbstractDao<DocEvaluateRecord, Long> {

    public static final String TABLENAME = "DOC_EVALUATE_RECORD";

    /**
     * Properties of entity DocEvaluateRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order used by createTable, bindValues and the
         * cursor offsets, and the true flag marks DOC_ID as the primary key.
         */
        public final static Property DocId = new Property(0, Long.class, "docId", true, "DOC_ID");
        public final static Property Up = new Property(1, Boolean.class, "up", false, "UP");
        public final static Property Down = new Property(2, Boolean.class, "down", false, "DOWN");
    };


    public DocEvaluateRecordDao(DaoConfig config) {
        super(config);
    }
    
    public DocEvaluateRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOC_ID is INTEGER PRIMARY KEY, so it is the SQLite rowid, and an insert that leaves it
        // NULL is given a new id.
        db.execSQL("CREATE TABLE " + constraint + "'DOC_EVALUATE_RECORD' (" + //
                "'DOC_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: docId
                "'UP' INTEGER," + // 1: up
                "'DOWN' INTEGER);"); // 2: down
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOC_EVALUATE_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocEvaluateRecord entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite reads as
        // NULL, instead of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long docId = entity.getDocId();
        if (docId != null) {
            stmt.bindLong(1, docId);
        }
 
        Boolean up = entity.getUp();
        if (up != null) {
            stmt.bindLong(2, up ? 1L: 0L);
        }
 
        Boolean down = entity.getDown();
        if (down != null) {
            stmt.bindLong(3, down ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocEvaluateRecord readEntity(Cursor cursor, int offset) {
        DocEvaluateRecord entity = new DocEvaluateRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // up
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // down
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocEvaluateRecord entity, int offset) {
        entity.setDocId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUp(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setDown(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DocEvaluateRecord entity, long rowId) {
        // Copies the id SQLite assigned back onto the entity, so later updates and deletes find
        // the same row.
        entity.setDocId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DocEvaluateRecord entity) {
        if(entity != null) {
            return entity.getDocId();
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
