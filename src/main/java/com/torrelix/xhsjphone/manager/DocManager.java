/*
 * Fetches document details and evaluation (like or dislike) requests from the server, stores the
 * results through DBManager, republishes cached details on the EventBus, and orders Doc lists.
 * requestDocDetail and requesetEvaluateDoc make their HTTP calls on the calling thread and throw
 * on failure. postCacheData and tryEvaluateDoc hand their work to the application thread pool
 * instead, and tryEvaluateDoc checks DBManager first so a recorded evaluation is not sent again.
 */
package com.torrelix.xhsjphone.manager;

import android.util.Log;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.event.DocDetailUpdateEvent;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDetail;
import com.torrelix.xhsjphone.util.Util;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class DocManager {
	/**
	 * Orders by sort type ascending, then top stick ascending, then creation date newest first;
	 * e.g. sort types 1 and 2 put the 1 first, and with both fields equal a doc created later
	 * comes before an earlier one.
	 */
	private static final Comparator<Doc> COMPARATOR = new Comparator<Doc>() {
		public int compare(Doc lhs, Doc rhs) {
			// A missing sort type is written back into the Doc as 2, so sorting also changes the
			// list's items.
			if (lhs.getSortType() == null) {
				lhs.setSortType(2);
			}
			if (rhs.getSortType() == null) {
				rhs.setSortType(2);
			}
			int r = lhs.getSortType().compareTo(rhs.getSortType());
			if (r == 0) {
				r = lhs.getTopStick().compareTo(rhs.getTopStick());
			}
			if (r == 0) {
				// Arguments are swapped here so later dates sort first.
				r = rhs.getCreateDate().compareTo(lhs.getCreateDate());
			}
			return r;
		}
	};

	// 5：视频
	public static final Integer TYPE_VIDEO = 5;

	/**
	 * Reads the stored detail on a pool thread and posts it only if one exists; on a cache miss
	 * nothing is posted.
	 */
	public static void postCacheData(final Long docId) throws Exception {
		Application.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				DocDetail docDetail = DBManager.getInstance()
						.getDocDetail(docId);
				if (docDetail != null) {
					EventBus.getDefault().post(
							new DocDetailUpdateEvent(docDetail));
				}
			}
		});
	}

	public static void requesetEvaluateDoc(final boolean evaluate,
			final Long docId) throws Exception {
		// Statistics hit with action "164"; its response code is read but not checked, so a failed
		// hit does not stop the evaluation request.
		XHttpRequest.createGet(Config
				.getStatisticsMeterialURL("164", docId)).code();

		XHttpRequest request = XHttpRequest.createGet(Config.getEvaluateDocURL(
				evaluate, docId));
		int code = request.code();
		if (code != 200) {
			String body = request.body();
			throw new BizException("requesetPraise error:code=" + code
					+ ";body=" + body);
		}
		String json = request.body();
		Log.d("DocManager", "getDocDetail->json:" + json);
		JSONObject jsonObj = new JSONObject(json);
		boolean result = jsonObj.getBoolean("success");
		// The local record is only set when the server reports success, so a false "success"
		// leaves tryEvaluateDoc free to send it again later.
		if (result) {
			DBManager.getInstance().setEvaluateDoc(evaluate, docId);
		}
	}

	public static DocDetail requestDocDetail(Long groupedCategoryId, Long docId)
			throws Exception {
		XHttpRequest request = XHttpRequest.createGet(Config.getDocDetailURL(
				groupedCategoryId, docId));
		// Any non-OK response logs the body and URL and throws BizException, so nothing is saved.
		if (!request.ok()) {
			String body = request.body();
			Log.d("IndexPageManager", "requestIndexGroupedCategoryJSON->json error:"
					+ body);
			String url = Config.getDocDetailURL(groupedCategoryId, docId);
			Log.d("IndexPageManager", "requestIndexGroupedCategoryJSON->url :"
					+ url);
			throw new BizException("requestIndexGroupedCategoryJSON error");
		}
		String json = request.body();
		Log.d("DocManager", "getDocDetail->json:" + json);
		JSONObject jsonObj = new JSONObject(json);
		// Copies the values of videoURL and videoImageURL under the names videoUrl and
		// videoImageUrl before parsing; org.json's getString throws if either key is absent.
		jsonObj.put("videoUrl", jsonObj.getString("videoURL"));
		jsonObj.put("videoImageUrl", jsonObj.getString("videoImageURL"));
		DocDetail docDetail = Util.parseSData(jsonObj.toString(),
				DocDetail.class);
		// Saved before returning so postCacheData can later serve this detail from the database.
		DBManager.getInstance().saveDocDetail(docDetail);

		return docDetail;
	}

	public static void sort(List<Doc> list) {
		Collections.sort(list, COMPARATOR);
	}

	/**
	 * Returns true when a request was scheduled because DBManager has no record of this
	 * evaluation; true does not mean the server accepted it, since the call runs later and its
	 * errors are only printed.
	 */
	public static boolean tryEvaluateDoc(final boolean evaluate,
			final Long docId) {
		boolean result = false;
		if (!DBManager.getInstance().isEvaluateDoc(evaluate, docId)) {
			Application.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						requesetEvaluateDoc(evaluate, docId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			result = true;

		}
		return result;
	}

}
