/*
 * Maps Favorite entities to the FAVORITE SQLite table through greenDAO's AbstractDao, which runs
 * the queries and calls these hooks. Writes go through bindValues, which binds 23 fields to
 * 1-based statement parameters. Reads go through readKey and the two readEntity variants, which
 * use 0-based cursor offsets. Besides plain strings and integers, the table stores one Boolean as
 * 1 or 0 and two java.util.Date values as epoch milliseconds in INTEGER columns. The Properties
 * ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets share one order,
 * so any new or moved field must change all four together.
 */
package com.torrelix.xhsjphone.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FAVORITE".
*/
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * DocId is the only property flagged as primary key. For every property, ordinal n is
         * cursor offset n and bind index n + 1; for example, CreateDate is ordinal 5, read at
         * offset+5 and bound at 6.
         */
        public final static Property DocId = new Property(0, Long.class, "docId", true, "DOC_ID");
        public final static Property Topic = new Property(1, String.class, "topic", false, "TOPIC");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        /**
         * A Long like DocId, so it is bound with bindLong and read with getLong, unlike the
         * Integer columns, which are read with getInt.
         */
        public final static Property GroupedCategoryId = new Property(3, Long.class, "groupedCategoryId", false, "GROUPED_CATEGORY_ID");
        public final static Property CommentStatus = new Property(4, Boolean.class, "commentStatus", false, "COMMENT_STATUS");
        /**
         * The Date type is paired with the INTEGER column CREATE_DATE. getTime() converts it on
         * write and new Date(long) converts it back on read.
         */
        public final static Property CreateDate = new Property(5, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property MiddleImageHref = new Property(6, String.class, "middleImageHref", false, "MIDDLE_IMAGE_HREF");
        public final static Property SmallImageHref = new Property(7, String.class, "smallImageHref", false, "SMALL_IMAGE_HREF");
        public final static Property Summary = new Property(8, String.class, "summary", false, "SUMMARY");
        public final static Property ContentType = new Property(9, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property CommentNum = new Property(10, Integer.class, "commentNum", false, "COMMENT_NUM");
        public final static Property DocLevel = new Property(11, Integer.class, "docLevel", false, "DOC_LEVEL");
        public final static Property GoodNum = new Property(12, Integer.class, "goodNum", false, "GOOD_NUM");
        public final static Property BadNum = new Property(13, Integer.class, "badNum", false, "BAD_NUM");
        public final static Property SortType = new Property(14, Integer.class, "sortType", false, "SORT_TYPE");
        public final static Property TopStick = new Property(15, Integer.class, "topStick", false, "TOP_STICK");
        public final static Property DocSource = new Property(16, String.class, "docSource", false, "DOC_SOURCE");
        public final static Property VideoImageUrl = new Property(17, String.class, "videoImageUrl", false, "VIDEO_IMAGE_URL");
        public final static Property Catalog = new Property(18, String.class, "catalog", false, "CATALOG");
        public final static Property CategoryUrl = new Property(19, String.class, "categoryUrl", false, "CATEGORY_URL");
        public final static Property CategoryName = new Property(20, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property MobileHtmlUrl = new Property(21, String.class, "mobileHtmlUrl", false, "MOBILE_HTML_URL");
        /**
         * Last property: ordinal 22, bind index 23. It uses the same millisecond encoding as
         * CreateDate.
         */
        public final static Property AddFavoriteDate = new Property(22, java.util.Date.class, "addFavoriteDate", false, "ADD_FAVORITE_DATE");
    };


    public FavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, which makes repeat calls harmless. Without
        // it, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOC_ID as an INTEGER PRIMARY KEY is the SQLite row id. A non-null docId becomes the row
        // id, while a null one gets a fresh id, and AUTOINCREMENT keeps ids of deleted rows from
        // being handed out again. COMMENT_STATUS, CREATE_DATE and ADD_FAVORITE_DATE are INTEGER
        // because they hold 1/0 and milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
                "'DOC_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: docId
                "'TOPIC' TEXT," + // 1: topic
                "'TYPE' INTEGER," + // 2: type
                "'GROUPED_CATEGORY_ID' INTEGER," + // 3: groupedCategoryId
                "'COMMENT_STATUS' INTEGER," + // 4: commentStatus
                "'CREATE_DATE' INTEGER," + // 5: createDate
                "'MIDDLE_IMAGE_HREF' TEXT," + // 6: middleImageHref
                "'SMALL_IMAGE_HREF' TEXT," + // 7: smallImageHref
                "'SUMMARY' TEXT," + // 8: summary
                "'CONTENT_TYPE' INTEGER," + // 9: contentType
                "'COMMENT_NUM' INTEGER," + // 10: commentNum
                "'DOC_LEVEL' INTEGER," + // 11: docLevel
                "'GOOD_NUM' INTEGER," + // 12: goodNum
                "'BAD_NUM' INTEGER," + // 13: badNum
                "'SORT_TYPE' INTEGER," + // 14: sortType
                "'TOP_STICK' INTEGER," + // 15: topStick
                "'DOC_SOURCE' TEXT," + // 16: docSource
                "'VIDEO_IMAGE_URL' TEXT," + // 17: videoImageUrl
                "'CATALOG' TEXT," + // 18: catalog
                "'CATEGORY_URL' TEXT," + // 19: categoryUrl
                "'CATEGORY_NAME' TEXT," + // 20: categoryName
                "'MOBILE_HTML_URL' TEXT," + // 21: mobileHtmlUrl
                "'ADD_FAVORITE_DATE' INTEGER);"); // 22: addFavoriteDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Needed because only non-null fields are bound below. Clearing first turns every skipped
        // parameter into NULL rather than leaving the value bound for the entity written before.
        stmt.clearBindings();
 
        // A null docId leaves parameter 1 empty, so SQLite chooses the key on insert.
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
 
        Long groupedCategoryId = entity.getGroupedCategoryId();
        if (groupedCategoryId != null) {
            stmt.bindLong(4, groupedCategoryId);
        }
 
        Boolean commentStatus = entity.getCommentStatus();
        if (commentStatus != null) {
            // true binds 1 and false binds 0. A null value stays unbound and is stored as NULL,
            // which keeps the three states apart.
            stmt.bindLong(5, commentStatus ? 1L: 0L);
        }
 
        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Stores milliseconds since the epoch. For example, a Date whose getTime() is 1500
            // binds 1500 and reads back as an equal Date.
            stmt.bindLong(6, createDate.getTime());
        }
 
        String middleImageHref = entity.getMiddleImageHref();
        if (middleImageHref != null) {
            stmt.bindString(7, middleImageHref);
        }
 
        String smallImageHref = entity.getSmallImageHref();
        if (smallImageHref != null) {
            stmt.bindString(8, smallImageHref);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(9, summary);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(10, contentType);
        }
 
        Integer commentNum = entity.getCommentNum();
        if (commentNum != null) {
            stmt.bindLong(11, commentNum);
        }
 
        Integer docLevel = entity.getDocLevel();
        if (docLevel != null) {
            stmt.bindLong(12, docLevel);
        }
 
        Integer goodNum = entity.getGoodNum();
        if (goodNum != null) {
            stmt.bindLong(13, goodNum);
        }
 
        Integer badNum = entity.getBadNum();
        if (badNum != null) {
            stmt.bindLong(14, badNum);
        }
 
        Integer sortType = entity.getSortType();
        if (sortType != null) {
            stmt.bindLong(15, sortType);
        }
 
        Integer topStick = entity.getTopStick();
        if (topStick != null) {
            stmt.bindLong(16, topStick);
        }
 
        String docSource = entity.getDocSource();
        if (docSource != null) {
            stmt.bindString(17, docSource);
        }
 
        String videoImageUrl = entity.getVideoImageUrl();
        if (videoImageUrl != null) {
            stmt.bindString(18, videoImageUrl);
        }
 
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(19, catalog);
        }
 
        String categoryUrl = entity.getCategoryUrl();
        if (categoryUrl != null) {
            stmt.bindString(20, categoryUrl);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(21, categoryName);
        }
 
        String mobileHtmlUrl = entity.getMobileHtmlUrl();
        if (mobileHtmlUrl != null) {
            stmt.bindString(22, mobileHtmlUrl);
        }
 
        // Encoded the same way as createDate: epoch milliseconds bound with bindLong.
        java.util.Date addFavoriteDate = entity.getAddFavoriteDate();
        if (addFavoriteDate != null) {
            // Last parameter, index 23, matching the 23 columns declared in createTable.
            stmt.bindLong(23, addFavoriteDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // Arguments go by position into Favorite's 23-parameter constructor, so their order must
        // match its parameters. Adding offset to every index lets the same mapping read a row
        // whose columns start later in the cursor.
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // groupedCategoryId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // commentStatus
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // middleImageHref
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // smallImageHref
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // summary
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // contentType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // commentNum
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // docLevel
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // goodNum
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // badNum
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // sortType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // topStick
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // docSource
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // videoImageUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // catalog
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // categoryUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // categoryName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mobileHtmlUrl
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)) // addFavoriteDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Refills the passed instance in place, mirroring the constructor variant column by
        // column. Every NULL column sets its field to null, so no stale value survives.
        entity.setDocId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGroupedCategoryId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Any non-zero value reads as true, so a stored 1 gives true and 0 gives false.
        entity.setCommentStatus(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        // Rebuilds the Date from the stored milliseconds. A NULL column gives null rather than a
        // Date at 0.
        entity.setCreateDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setMiddleImageHref(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSmallImageHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSummary(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContentType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCommentNum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDocLevel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setGoodNum(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBadNum(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSortType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTopStick(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDocSource(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideoImageUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCatalog(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCategoryUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCategoryName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMobileHtmlUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Same millisecond decoding as createDate, applied to the last column at offset+22.
        entity.setAddFavoriteDate(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // rowId is the inserted row's SQLite row id, which equals DOC_ID here. For example,
        // inserting with docId 42 stores row id 42 and sets docId back to 42, while a null docId
        // receives the generated id.
        entity.setDocId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Favorite entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.getDocId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh existing Favorite rows.
        return true;
    }
    
}
