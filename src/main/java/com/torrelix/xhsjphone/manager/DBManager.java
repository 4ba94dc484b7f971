/*
 * Wraps one greenDAO DaoSession shared by the app, on a database named after the current schema
 * name. That name is xhs-db, or the username when a certificate exists at class load, and
 * setSchame can change it. The next getInstance then closes the old database and opens the new
 * one. The instance methods are thin queries and writes on that session, so callers reach them
 * through getInstance. Several save methods replace whole sets of rows instead of merging.
 */
package com.torrelix.xhsjphone.manager;

import android.content.Context;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.manager.db.XOpenHelper;
import com.torrelix.xhsjphone.model.AdImageInfo;
import com.torrelix.xhsjphone.model.AppInfo;
import com.torrelix.xhsjphone.model.DaoMaster;
import com.torrelix.xhsjphone.model.DaoSession;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDao;
import com.torrelix.xhsjphone.model.DocDetail;
import com.torrelix.xhsjphone.model.DocEvaluateRecord;
import com.torrelix.xhsjphone.model.DocEvaluateRecordDao;
import com.torrelix.xhsjphone.model.Favorite;
import com.torrelix.xhsjphone.model.FavoriteDao;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.model.GroupedCategoryDao;
import com.torrelix.xhsjphone.model.News;
import com.torrelix.xhsjphone.model.NewsDao;
import com.torrelix.xhsjphone.model.Subscibe;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.util.LoginHelper;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * @Description: 数据库管理类
 */
public class DBManager {
	private static String schame = "xhs-db";
	/**
	 * Starts equal to schame, so on the first call only a null daoSession triggers opening.
	 */
	private static String lastShcame = schame;
	private static DBManager me;
	private static final Object lock = new Object();
	private DaoSession daoSession;

	static {
		// Runs once at class load. A login after that changes the name only through setSchame.
		UserCertificate user = LoginHelper.getCertificate();
		if (user != null) {
			schame = user.getUsername();
		}
	}

	public static DBManager getInstance() {
		// Uses the application context.
		return getInstance(Application.getInstance());
	}

	public static DBManager getInstance(Context c) {
		// Instance creation and the schema check share this lock.
		synchronized (lock) {
			if (me == null) {
				me = new DBManager(c);
			}
			// Called on every getInstance, after me is set, because initDaoSession reads
			// me.daoSession.
			initDaoSession(c);
			return me;
		}
	}

	/**
	 * Runs under lock with me already set. It reuses the session while the schema is unchanged;
	 * otherwise it closes the old database and opens one named by schame. For example, after
	 * setSchame("u1"), the next getInstance closes the previous database and opens "u1".
	 */
	private static void initDaoSession(Context c) {
		if (schame.equals(lastShcame) && me.daoSession != null) {
			return;
		}

		if (me.daoSession != null) {
			me.daoSession.getDatabase().close();
		}

		XOpenHelper helper = new XOpenHelper(c, schame, null);
		DaoMaster master = new DaoMaster(helper.getWritableDatabase());
		me.daoSession = master.newSession();
		lastShcame = schame;
	}

	public static void setSchame(String schame) {
		// Only records the name; the switch happens at the next getInstance.
		DBManager.schame = schame;
	}

	/**
	 * The context is ignored; initDaoSession sets the session.
	 */
	private DBManager(Context c) {
	}

	public void addFavorite(Favorite record) {
		// insertOrReplace overwrites an existing favorite that has the same key.
		daoSession.getFavoriteDao().insertOrReplace(record);
	}

	public void delFavoriteById(Long id) {
		daoSession.getFavoriteDao().deleteByKey(id);
	}

	public void deleteDocsByCatalog(String catalog) {
		// Loads the matching docs, then deletes them in one transaction.
		List<Doc> list = daoSession.getDocDao().queryBuilder()
				.where(DocDao.Properties.Catalog.eq(catalog)).list();
		daoSession.getDocDao().deleteInTx(list);
	}

	public void deleteDocsByGCId(Long id) {
		List<Doc> list = getDocsByGroupedCategoryId(id);
		daoSession.getDocDao().deleteInTx(list);
	}

	public void deleteNewsById(String id) {
		daoSession.getNewsDao().deleteByKey(id);
	}

	/**
	 * Deletes the grouped categories of this type.
	 */
	public void deleteGroupedCategoriesByType(String type) {
		List<GroupedCategory> list = getGroupedCategoryByType(type);
		daoSession.getGroupedCategoryDao().deleteInTx(list);
	}

	public void deleteSubscribeById(Long id) {
		daoSession.getSubscibeDao().deleteByKey(id);
	}

	public List<AdImageInfo> getAdImageInfos() {
		return daoSession.getAdImageInfoDao().queryBuilder().list();
	}

	public List<GroupedCategory> getAllVisibeGroupedCategorys() {
		// The conditions are joined with AND, so every category whose type is none of the three
		// listed is returned.
		return daoSession
				.getGroupedCategoryDao()
				.queryBuilder()
				.where(GroupedCategoryDao.Properties.Type.notEq(GroupedCategoryManager.TYPE_INDEX_TOP),
						GroupedCategoryDao.Properties.Type.notEq(GroupedCategoryManager.TYPE_PUSH),
						GroupedCategoryDao.Properties.Type.notEq(GroupedCategoryManager.TYPE_PRESSRELEASE))
				.list();
	}

	public AppInfo getAppInfo(Long id) {
		return daoSession.getAppInfoDao().load(id);
	}

	public DocDetail getDocDetail(Long id) {
		return daoSession.getDocDetailDao().load(id);
	}

	public List<Doc> getDocs(WhereCondition cond, WhereCondition... condMore) {
		// The first condition and any extra ones are joined with AND.
		return daoSession.getDocDao().queryBuilder().where(cond, condMore)
				.list();
	}

	public List<Doc> getDocsByGroupedCategoryId(Long id) {
		return daoSession.getDocDao().queryBuilder()
				.where(DocDao.Properties.GroupedCategoryId.eq(id))
				.orderDesc(DocDao.Properties.CreateDate).list();
	}

	public List<Doc> getDocsByGroupedCategoryType(String type) {
		List<GroupedCategory> gcList = getGroupedCategoryByType(type);
		// Only the first category of the type by ascending SortFlag is used, and none gives an
		// empty list. For SortFlags 2 and 5, the SortFlag 2 category's docs come back, newest
		// first.
		return (gcList.size() > 0) ? getDocsByGroupedCategoryId(gcList.get(0)
				.getId()) : new ArrayList<Doc>(0);
	}

	public List<Favorite> getFavorites() {
		return daoSession.getFavoriteDao().queryBuilder()
				.orderDesc(FavoriteDao.Properties.AddFavoriteDate).list();
	}

	public GroupedCategory getGroupedCategoryById(Long id) {
		// unique() returns null when no row matches and throws when more than one does.
		return daoSession.getGroupedCategoryDao()
				.queryBuilder()
				.where(GroupedCategoryDao.Properties.Id.eq(id)).unique();
	}

	public List<GroupedCategory> getGroupedCategoryByType(String type) {
		return daoSession.getGroupedCategoryDao().queryBuilder()
				.where(GroupedCategoryDao.Properties.Type.eq(type))
				.orderAsc(GroupedCategoryDao.Properties.SortFlag).list();
	}

	public List<GroupedCategory> getGroupedCategorys(WhereCondition cond,
			WhereCondition... condMore) {
		return daoSession.getGroupedCategoryDao().queryBuilder()
				.where(cond, condMore).list();
	}

	public Collection<? extends GroupedCategory> getHomeGridGroupedCategory() {
		return daoSession.getGroupedCategoryDao().queryBuilder()
				.where(GroupedCategoryDao.Properties.HomeShow.eq(true)).list();
	}

	public List<Doc> getIndexListData() {
		return daoSession.getDocDao().queryBuilder()
				.where(DocDao.Properties.Catalog.eq("CATALOG_TOP_LIST"))
				.list();
	}

	public List<News> getNewsByCatalog(String catalog) {
		// The baoliao catalog also returns rows whose catalog is collect.
		if("baoliao".equals(catalog)) {
			return daoSession.getNewsDao().queryBuilder()
					.whereOr(NewsDao.Properties.Catalog.eq("baoliao"), NewsDao.Properties.Catalog.eq("collect")).list();
		}else {
			return daoSession.getNewsDao().queryBuilder()
					.where(NewsDao.Properties.Catalog.eq(catalog)).list();
		}
	}

	public List<News> getNewsByID(String newsID) {
		return daoSession.getNewsDao().queryBuilder()
				.where(NewsDao.Properties.Id.eq(newsID)).list();
	}

	public Subscibe getSubscibeById(Long id) {
		return daoSession.getSubscibeDao().load(id);
	}

	public boolean isEvaluateDoc(boolean up, Long docId) {
		boolean result = false;
		// Records are keyed by doc id, and a missing record reads as false. Null flags become
		// false in memory only, since nothing is written back.
		DocEvaluateRecord e = daoSession.getDocEvaluateRecordDao().load(docId);
		if (e != null) {
			if (e.getUp() == null) {
				e.setUp(false);
			}

			if (e.getDown() == null) {
				e.setDown(false);
			}

			result = (up) ? e.getUp() : e.getDown();
		}
		return result;
	}

	public boolean isExistFavorite(Long docId) {
		List<Favorite> list = daoSession.getFavoriteDao().queryBuilder()
				.where(FavoriteDao.Properties.DocId.eq(docId)).list();
		// True when one or more favorites reference docId.
		return (list.size() > 0) ? true : false;
	}

	public void saveAdImageInfos(List<AdImageInfo> list) {
		// Replaces the whole table: every stored ad image is removed, then each new one is
		// inserted.
		daoSession.getAdImageInfoDao().deleteAll();
		for (AdImageInfo e : list) {
			daoSession.getAdImageInfoDao().insert(e);
		}
	}

	public void saveAppInfo(AppInfo record) {
		daoSession.getAppInfoDao().insertOrReplace(record);
	}
	
	public void saveBrokeNews(News record) {
		// Overwrites any id set by the caller with a new random id and the current time, so saving
		// the same tip twice adds two rows.
		record.setId(UUID.randomUUID().toString());
		record.setCreateDate(new Date());
		daoSession.getNewsDao().insert(record);
	}

	public void saveDocDetail(DocDetail record) {
		daoSession.getDocDetailDao().insertOrReplace(record);
	}

	public void saveDocs(List<Doc> records) {
		// Writes all records in one transaction, overwriting rows with equal keys.
		daoSession.getDocDao().insertOrReplaceInTx(records);
	}

	public void saveIndexGroupedCategory(List<GroupedCategory> records) {
		// Clears grouped categories of every type, not only those present in records.
		daoSession.getGroupedCategoryDao().deleteAll();
		daoSession.getGroupedCategoryDao().insertOrReplaceInTx(records);
	}

	public void saveSubscribe(Subscibe record) {
		daoSession.getSubscibeDao().insertOrReplace(record);
	}

	public void saveTopListDocs(List<Doc> records) {
		// The old top list is removed first, and the new records are tagged CATALOG_TOP_LIST so
		// getIndexListData returns exactly these.
		List<Doc> lastTopDocs = getIndexListData();
		daoSession.getDocDao().deleteInTx(lastTopDocs);

		for (Doc e : records) {
			e.setCatalog("CATALOG_TOP_LIST");
		}
		daoSession.getDocDao().insertOrReplaceInTx(records);
	}

	public void setEvaluateDoc(boolean up, Long docId) {
		DocEvaluateRecordDao dao = daoSession.getDocEvaluateRecordDao();
		// Flags are only ever set to true, and setting one keeps the other. So up and then down on
		// the same doc ends with up=true and down=true.
		DocEvaluateRecord e = dao.load(docId);
		if (e != null) {
			if (e.getUp() == null) {
				e.setUp(false);
			}

			if (e.getDown() == null) {
				e.setDown(false);
			}
			// The new evaluation is recorded too.
			if (up) {
				e.setUp(true);
			} else {
				e.setDown(true);
			}
			dao.update(e);
		} else {
			// A first evaluation creates a record keyed by docId with only the chosen flag true.
			e = new DocEvaluateRecord();
			e.setDocId(docId);
			e.setUp(false);
			e.setDown(false);
			if (up) {
				e.setUp(true);
			} else {
				e.setDown(true);
			}

			dao.insert(e);
		}
	}
}
