/*
 * A greenDAO session that owns one DAO for each of nine entity types and shares one database
 * handle among them. For each DAO, the constructor takes the configuration from the caller's map
 * and clones it, so this session's identity scope stays apart from other sessions built from the
 * same map. It then initialises that scope with the given type, builds the DAO with the config and
 * this session, and registers it under its entity class so the generic AbstractDaoSession methods
 * can find it. clear() empties every identity scope, dropping cached entities without touching the
 * database.
 */
package com.torrelix.xhsjphone.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations; each holds the identity scope that clear()
     * empties.
     */
    private final DaoConfig docEvaluateRecordDaoConfig;
    private final DaoConfig adImageInfoDaoConfig;
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig docDaoConfig;
    private final DaoConfig docDetailDaoConfig;
    private final DaoConfig groupedCategoryDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig subscibeDaoConfig;
    private final DaoConfig favoriteDaoConfig;

    /**
     * Each is created once in the constructor and handed out by the getters, so every caller of
     * this session shares the same DAO objects.
     */
    private final DocEvaluateRecordDao docEvaluateRecordDao;
    private final AdImageInfoDao adImageInfoDao;
    private final AppInfoDao appInfoDao;
    private final DocDao docDao;
    private final DocDetailDao docDetailDao;
    private final GroupedCategoryDao groupedCategoryDao;
    private final NewsDao newsDao;
    private final SubscibeDao subscibeDao;
    private final FavoriteDao favoriteDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry for each of the nine DAO classes. A missing entry makes get
        // return null, the clone call then throws NullPointerException, and no session is built.
        docEvaluateRecordDaoConfig = daoConfigMap.get(DocEvaluateRecordDao.class).clone();
        // With IdentityScopeType.Session, loaded entities are cached by key, so loading the same
        // row again returns the same object while the session lives.
        docEvaluateRecordDaoConfig.initIdentityScope(type);

        adImageInfoDaoConfig = daoConfigMap.get(AdImageInfoDao.class).clone();
        adImageInfoDaoConfig.initIdentityScope(type);

        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        docDaoConfig = daoConfigMap.get(DocDao.class).clone();
        docDaoConfig.initIdentityScope(type);

        docDetailDaoConfig = daoConfigMap.get(DocDetailDao.class).clone();
        docDetailDaoConfig.initIdentityScope(type);

        groupedCategoryDaoConfig = daoConfigMap.get(GroupedCategoryDao.class).clone();
        groupedCategoryDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        subscibeDaoConfig = daoConfigMap.get(SubscibeDao.class).clone();
        subscibeDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        // DAOs are built only after every configuration is ready, and each receives this session.
        docEvaluateRecordDao = new DocEvaluateRecordDao(docEvaluateRecordDaoConfig, this);
        adImageInfoDao = new AdImageInfoDao(adImageInfoDaoConfig, this);
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        docDao = new DocDao(docDaoConfig, this);
        docDetailDao = new DocDetailDao(docDetailDaoConfig, this);
        groupedCategoryDao = new GroupedCategoryDao(groupedCategoryDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        subscibeDao = new SubscibeDao(subscibeDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);

        // Maps each entity class to its DAO, so AbstractDaoSession calls such as insert or load
        // with an entity reach the right DAO; an entity class not registered here would not be
        // found by them.
        registerDao(DocEvaluateRecord.class, docEvaluateRecordDao);
        registerDao(AdImageInfo.class, adImageInfoDao);
        registerDao(AppInfo.class, appInfoDao);
        registerDao(Doc.class, docDao);
        registerDao(DocDetail.class, docDetailDao);
        registerDao(GroupedCategory.class, groupedCategoryDao);
        registerDao(News.class, newsDao);
        registerDao(Subscibe.class, subscibeDao);
        registerDao(Favorite.class, favoriteDao);
    }
    
    /**
     * Only the in-memory caches are emptied. Rows in the database stay, and later loads read them
     * again as new objects.
     */
    public void clear() {
        docEvaluateRecordDaoConfig.getIdentityScope().clear();
        adImageInfoDaoConfig.getIdentityScope().clear();
        appInfoDaoConfig.getIdentityScope().clear();
        docDaoConfig.getIdentityScope().clear();
        docDetailDaoConfig.getIdentityScope().clear();
        groupedCategoryDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
        subscibeDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
    }

    /**
     * Like the other getters, this returns the instance built in the constructor and never a new
     * one.
     */
    public DocEvaluateRecordDao getDocEvaluateRecordDao() {
        return docEvaluateRecordDao;
    }

    public AdImageInfoDao getAdImageInfoDao() {
        return adImageInfoDao;
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public DocDao getDocDao() {
        return docDao;
    }

    public DocDetailDao getDocDetailDao() {
        return docDetailDao;
    }

    public GroupedCategoryDao getGroupedCategoryDao() {
        return groupedCategoryDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public SubscibeDao getSubscibeDao() {
        return subscibeDao;
    }
    
    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

}
