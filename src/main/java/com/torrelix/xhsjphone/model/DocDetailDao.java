/*
 * Maps DocDetail objects to rows of the DOC_DETAIL SQLite table for greenDAO's AbstractDao, which
 * runs the inserts, loads, updates and deletes and calls back into this class. createTable and
 * dropTable manage the schema. bindValues turns an entity into statement parameters for writes,
 * while readKey and both readEntity methods turn a cursor row back into a key or an entity. One
 * column order is shared by four places that must agree: the Properties ordinals, the CREATE TABLE
 * list, the 1-based bind indexes and the 0-based cursor offsets. Adding or moving a field means
 * changing all four together.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOC_DETAIL".
*/
public class DocDetailDao extends AbstractDao<DocDetail, Long> {

    public static final String TABLENAME = "DOC_DETAIL";

    /**
     * Properties of entity DocDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key, marked by the true flag. Each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind index in bindValues; for
         * example, Topic is ordinal 1, offset 1 and bind index 2.
         */
        public final static Property DocId = new Property(0, Long.class, "docId", true, "DOC_ID");
        public final static Property Topic = new Property(1, String.class, "topic", false, "TOPIC");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Authors = new Property(4, String.class, "authors", false, "AUTHORS");
        public final static Property GoodNum = new Property(5, Integer.class, "goodNum", false, "GOOD_NUM");
        public final static Property Recommend = new Property(6, Boolean.class, "recommend", false, "RECOMMEND");
        public final static Property LargeImageHref = new Property(7, String.class, "largeImageHref", false, "LARGE_IMAGE_HREF");
        public final static Property SmallImageHref = new Property(8, String.class, "smallImageHref", false, "SMALL_IMAGE_HREF");
        public final static Property VideoUrl = new Property(9, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoImageUrl = new Property(10, String.class, "videoImageUrl", false, "VIDEO_IMAGE_URL");
        public final static Property MobileHtmlUrl = new Property(11, String.class, "mobileHtmlUrl", false, "MOBILE_HTML_URL");
    };


    public DocDetailDao(DaoConfig config) {
        super(config);
    }
    
    public DocDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOC_ID is an INTEGER PRIMARY KEY, which SQLite treats as the row id. An insert with a
        // docId stores that id, and one with a null docId gets a fresh id that AUTOINCREMENT does
        // not take from deleted rows. RECOMMEND is an INTEGER because the Boolean is stored as 1
        // or 0.
        db.execSQL("CREATE TABLE " + constraint + "'DOC_DETAIL' (" + //
                "'DOC_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: docId
                "'TOPIC' TEXT," + // 1: topic
                "'TYPE' INTEGER," + // 2: type
                "'CONTENT' TEXT," + // 3: content
                "'AUTHORS' TEXT," + // 4: authors
                "'GOOD_NUM' INTEGER," + // 5: goodNum
                "'RECOMMEND' INTEGER," + // 6: recommend
                "'LARGE_IMAGE_HREF' TEXT," + // 7: largeImageHref
                "'SMALL_IMAGE_HREF' TEXT," + // 8: smallImageHref
                "'VIDEO_URL' TEXT," + // 9: videoUrl
                "'VIDEO_IMAGE_URL' TEXT," + // 10: videoImageUrl
                "'MOBILE_HTML_URL' TEXT);"); // 11: mobileHtmlUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOC_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocDetail entity) {
        // Only non-null fields are bound below. Clearing first makes every skipped parameter NULL
        // instead of keeping the value bound for the previous entity on this reused statement.
        stmt.clearBindings();
 
        // A null docId leaves parameter 1 unbound, so SQLite picks the key on insert.
        Long docId = entity.getDocId();
        if (docId != null) {
            stmt.bindLong(1, docId);
        }
 
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(2, topic);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String authors = entity.getAuthors();
        if (authors != null) {
            stmt.bindString(5, authors);
        }
 
        Integer goodNum = entity.getGoodNum();
        if (goodNum != null) {
            stmt.bindLong(6, goodNum);
        }
 
        Boolean recommend = entity.getRecommend();
        if (recommend != null) {
            // true binds 1 and false binds 0. A null value stays unbound and is stored as NULL,
            // which keeps all three states distinct.
            stmt.bindLong(7, recommend ? 1L: 0L);
        }
 
        String largeImageHref = entity.getLargeImageHref();
        if (largeImageHref != null) {
            stmt.bindString(8, largeImageHref);
        }
 
        String smallImageHref = entity.getSmallImageHref();
        if (smallImageHref != null) {
            stmt.bindString(9, smallImageHref);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }
 
        String videoImageUrl = entity.getVideoImageUrl();
        if (videoImageUrl != null) {
            stmt.bindString(11, videoImageUrl);
        }
 
        String mobileHtmlUrl = entity.getMobileHtmlUrl();
        if (mobileHtmlUrl != null) {
            stmt.bindString(12, mobileHtmlUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocDetail readEntity(Cursor cursor, int offset) {
        // Values go by position into the 12-argument constructor, so the offsets must line up with
        // its parameter order. offset is added to every index so the row can start at any column
        // of the cursor. For recommend, any non-zero short reads as true.
        DocDetail entity = new DocDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // authors
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // goodNum
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // recommend
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // largeImageHref
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smallImageHref
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoImageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // mobileHtmlUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocDetail entity, int offset) {
        // Refills an existing instance in place with the same mapping as the constructor variant,
        // so a caller holding that object sees the stored values. Each NULL column resets its
        // field to null instead of keeping the old value.
        entity.setDocId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthors(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoodNum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRecommend(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLargeImageHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmallImageHref(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMobileHtmlUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DocDetail entity, long rowId) {
        // rowId is the new row's SQLite row id, which for an INTEGER PRIMARY KEY equals DOC_ID.
        // For example, inserting with a null docId and getting rowId 7 leaves getDocId() at 7.
        entity.setDocId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DocDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getDocId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows and refresh already loaded entities
        // of this type.
        return true;
    }
    
}
