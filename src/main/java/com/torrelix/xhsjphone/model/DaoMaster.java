/*
 * Central greenDAO entry point for the nine entity tables. createAllTables builds them, OpenHelper
 * opens the database at SCHEMA_VERSION, and the constructor registers the nine DAO classes whose
 * configs every DaoSession receives. A new entity has to be added to both lists.
 */
package com.torrelix.xhsjphone.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /** 版本1之后的库由DBUpgradeManager升级 */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DocEvaluateRecordDao.createTable(db, ifNotExists);
        AdImageInfoDao.createTable(db, ifNotExists);
        AppInfoDao.createTable(db, ifNotExists);
        DocDao.createTable(db, ifNotExists);
        DocDetailDao.createTable(db, ifNotExists);
        GroupedCategoryDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        SubscibeDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
    }
    
    /** 新建库时创建全部表，升级由子类实现 */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SCHEMA_VERSION goes to SQLiteOpenHelper, which calls onCreate for a new file and
            // onUpgrade when the stored version is lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false suits a new file; a plain CREATE TABLE would fail on a table that already
            // exists.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap; a DAO left out here is unknown to
        // every session.
        registerDaoClass(DocEvaluateRecordDao.class);
        registerDaoClass(AdImageInfoDao.class);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(DocDao.class);
        registerDaoClass(DocDetailDao.class);
        registerDaoClass(GroupedCategoryDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(SubscibeDao.class);
        registerDaoClass(FavoriteDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope returns the same object when a row with the same key is loaded twice
        // within one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
