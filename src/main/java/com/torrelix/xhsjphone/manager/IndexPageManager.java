/*
 * Supplies the home page with its top-list docs and its grid of grouped categories, both from the
 * database and from the server. Each source ends in a sticky IndexListUpdateEvent or
 * IndexGroupedCategoryUpdateEvent, so a subscriber that registers after the post still receives
 * the latest data. Cached posts and the top-list request run on the application thread pool, while
 * requestIndexGroupedCategoryJSON runs on the caller's thread and throws on failure.
 */
package com.torrelix.xhsjphone.manager;

import android.app.Activity;
import android.util.Log;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.event.IndexGroupedCategoryUpdateEvent;
import com.torrelix.xhsjphone.event.IndexListUpdateEvent;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.task.GetIndexDataTask;
import com.torrelix.xhsjphone.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexPageManager {


	/**
	 * Publishes cached data first so the page can show something before any network result
	 * arrives.
	 */
	public static void postCacheIndexPageData() {
		Application.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				DBManager db = DBManager.getInstance();
				IndexListUpdateEvent listEvent = new IndexListUpdateEvent();
				listEvent.getData().addAll(db.getIndexListData());
				EventBus.getDefault().postSticky(listEvent);
				IndexGroupedCategoryUpdateEvent gridEvent = new IndexGroupedCategoryUpdateEvent();
				gridEvent.getData().addAll(db.getHomeGridGroupedCategory());
				EventBus.getDefault().postSticky(gridEvent);
			}
		});

	}

	/**
	 * Saves every parsed category, but the posted event carries only those with homeShow set;
	 * getHomeShow is unboxed, so a missing value would throw.
	 */
	public static void requestIndexGroupedCategoryJSON() throws Exception {
		XHttpRequest request = XHttpRequest.createGet(Config
				.getIndexGroupedCategoryJsonURL());
		if (!request.ok()) {
			String body = request.body();
			Log.d("IndexPageManager",
					"requestIndexGroupedCategoryJSON->json error:" + body);
			throw new BizException("requestIndexGroupedCategoryJSON error");
		}
		String json = request.body();
		Log.d("IndexPageManager", "requestIndexGroupedCategoryJSON->json:"
				+ json);
		List<GroupedCategory> gridData = Util.parseArrayData(json,
				GroupedCategory.class);
		DBManager.getInstance().saveIndexGroupedCategory(gridData);
		IndexGroupedCategoryUpdateEvent event = new IndexGroupedCategoryUpdateEvent();
		for (GroupedCategory groupedCategory : gridData) {
			if (groupedCategory.getHomeShow()) {
				event.getData().add(groupedCategory);
			}
		}
		EventBus.getDefault().postSticky(event);
	}

	public static void requestIndexJSON(Activity activity) {
		GetIndexDataTask task = new GetIndexDataTask(activity);
		// Runs the task on the application thread pool rather than AsyncTask's default executor.
		task.executeOnExecutor(Application.getThreadPool());
	}

	/**
	 * Failures here never reach the caller: a non-200 code or any exception during the request or
	 * parsing is logged and the runnable returns without saving or posting.
	 */
	public static void tryRequestIndexPicsJSON() throws Exception {
		Application.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<Doc> indexPics;
				try {
					XHttpRequest request = XHttpRequest.createGet(Config
							.getTopListURL());
					int code = request.code();

					if (code != 200) {
						String body = request.body();
						Log.d("IndexPageManager",
								"tryRequestIndexPicsJSON->json error:" + body);
						return;
					}
					String json = request.body();
					Log.d("IndexPageManager", "tryRequestIndexPicsJSON->json:"
							+ json);
					// Unlike the category lists, this body is a single JSON object holding the
					// "content" array.
					JSONObject obj = new JSONObject(json);
					JSONArray content = obj.getJSONArray("content");
					List<Doc> newIndexPics = Util.parseArrayData(
							content.toString(), Doc.class);
					indexPics = new ArrayList<Doc>();
					for (Doc pic : newIndexPics) {
						indexPics.add(pic);
					}
				} catch (Exception e) {
					Log.e("IndexPageManager", "tryRequestIndexPicsJSON error",
							e);
					return;
				}
				// Saving and posting sit outside the try, so they run only after a successful
				// parse and their own errors are not caught here.
				DBManager.getInstance().saveTopListDocs(indexPics);
				IndexListUpdateEvent event = new IndexListUpdateEvent();
				event.getData().addAll(indexPics);
				EventBus.getDefault().postSticky(event);

			}
		});
	}

}
