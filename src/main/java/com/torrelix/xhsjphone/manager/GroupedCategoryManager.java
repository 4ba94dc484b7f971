/*
 * Loads paged Doc lists for a grouped category or a dynamic catalog from the server and keeps
 * DBManager's copy in step, replacing the stored docs on page 1 and appending on later pages. Both
 * request methods treat 200 as data, 404 as an empty page with the cache untouched, and any other
 * code as a BizException. Cached catalog docs can be pushed to subscribers with
 * postDynamicCacheData, and categories are looked up by type code or ordered by sort flag.
 */
package com.torrelix.xhsjphone.manager;

import android.util.Log;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.event.DynamicTabDataEvent;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDao;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;
import com.torrelix.xhsjphone.model.PageWrapper;
import com.torrelix.xhsjphone.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupedCategoryManager {
	public static final String TYPE_INDEX = "1";
	public static final String TYPE_INDEX_TOP = "6";
	public static final String DYNAMIC_CATALOG_HOT = "dynamic.hot";
	public static final String DYNAMIC_CATALOG_NEWEST = "dynamic.newest";
	public static final String DYNAMIC_CATALOG_SUBSCIBE = "dynamic.subcribe";
	public static final String TYPE_PUSH = "9";
	public static final String TYPE_PRESSRELEASE = "106001";
	public static final String TYPE_SELFMEDIA = "108001";

	/**
	 * Ascending by sort flag; e.g. flags 3, 1, 2 end up as 1, 2, 3.
	 */
	private static final Comparator<GroupedCategory> COMPARATOR = new Comparator<GroupedCategory>() {

		public int compare(GroupedCategory lhs, GroupedCategory rhs) {

			return lhs.getSortFlag().compareTo(rhs.getSortFlag());
		}
	};

	/**
	 * The response is a JSON array whose first element carries the docs under "content"; any
	 * further elements are ignored.
	 */
	public static List<Doc> getGroupedCategoryList(
			GroupedCategoryWrapper groupedCategoryWrapper) throws Exception {
		XHttpRequest request = XHttpRequest.createGet(Config
				.getGroupedCategoryListURL(groupedCategoryWrapper));
		request.getConnection();
		int code = request.code();
		List<Doc> result;
		if (code == 200) {
			String json = request.body();
			Log.d("GroupedCategoryManager",
					"getGroupedCategoryList->json:" + json);
			JSONArray jsonArr = new JSONArray(json);
			JSONObject jsonObj = jsonArr.getJSONObject(0);
			String content = jsonObj.getJSONArray("content").toString();
			result = Util.parseArrayData(content, Doc.class);
			// Page 1 means a fresh load, so the category's stored docs are deleted first and the
			// cache then holds only this result plus pages appended after it.
			if (groupedCategoryWrapper.getNumber() == 1) {
				DBManager.getInstance().deleteDocsByGCId(
						groupedCategoryWrapper.getId());
			}
			DBManager.getInstance().saveDocs(result);
		} else if (code == 404) {
			// A 404 is taken as no more data: an empty list is returned and the database is not
			// touched.
			result = new ArrayList<Doc>(0);
		} else {
			String body = request.body();
			Log.d("GroupedCategoryManager",
					"getGroupedCategoryList->json error:" + body);
			throw new BizException("getGroupedCategoryList error");
		}
		return result;
	}

	/**
	 * Wraps the id of the first stored category of the given type, or returns null when none of
	 * that type is stored.
	 */
	private static GroupedCategoryWrapper getGroupedCategoryWrapper(String type) {
		List<GroupedCategory> gcs = DBManager.getInstance()
				.getGroupedCategoryByType(type);
		GroupedCategoryWrapper result;
		if (gcs.size() == 0) {
			result = null;
		} else {
			result = new GroupedCategoryWrapper(gcs.get(0).getId());
		}
		return result;
	}

	public static GroupedCategoryWrapper getPressReleaseCategoryWrapper() {
		return getGroupedCategoryWrapper(TYPE_PRESSRELEASE);
	}

	public static List<GroupedCategory> getSelfmediaGroupedCategory() {
		return DBManager.getInstance().getGroupedCategoryByType(TYPE_SELFMEDIA);

	}

	/**
	 * Runs on the calling thread and posts whatever is stored for the catalog, which may be an
	 * empty list.
	 */
	public static void postDynamicCacheData(String catalog) {

		List<Doc> cache = DBManager.getInstance().getDocs(
				DocDao.Properties.Catalog.eq(catalog));
		EventBus.getDefault().post(
				new DynamicTabDataEvent(catalog, cache, false));
	}

	/**
	 * Same flow as getGroupedCategoryList but keyed by catalog; page 1 clears that catalog's
	 * stored docs before saving.
	 */
	public static List<Doc> requestDynamicDocList(PageWrapper pageWrapper,
			String catalog) throws Exception {
		Log.i("GroupedCategoryManager",
				"requestDynamicDocList->url:"
						+ Config.getDynamicDocListURL(catalog, pageWrapper));
		XHttpRequest request = XHttpRequest.createGet(Config.getDynamicDocListURL(catalog, pageWrapper));
		int code = request.code();
		List<Doc> result;
		if (code == 200) {
			String json = request.body();
			Log.d("GroupedCategoryManager", "requestDynamicDocList->json:"
					+ json);
			JSONArray jsonArr = new JSONArray(json);
			JSONObject jsonObj = jsonArr.getJSONObject(0);
			String content = jsonObj.getJSONArray("content").toString();
			result = Util.parseArrayData(content, Doc.class);
			if (pageWrapper.getNumber() == 1) {
				DBManager.getInstance().deleteDocsByCatalog(catalog);
			}
			// Each doc is tagged with the catalog before saving so the Catalog query in
			// postDynamicCacheData finds it.
			for (Doc doc : result) {
				doc.setCatalog(catalog);
			}
			DBManager.getInstance().saveDocs(result);
		} else if (code == 404) {
			result = new ArrayList<Doc>(0);
		} else {
			String body = request.body();
			Log.d("GroupedCategoryManager", "requestDynamicDocList->json error:"
					+ body);
			throw new BizException("requestDynamicDocList error");
		}
		return result;
	}

	public static void sort(List<GroupedCategory> gcList) {
		Collections.sort(gcList, COMPARATOR);
	}


}
