/*
 * Runs a search within a grouped category and returns the matching docs straight to the caller
 * without storing them. Relative image paths in the results are made absolute with APIHost, and
 * only docs of type 2 are kept. A 404 yields an empty list; any other non-200 code throws
 * BizException.
 */
package com.torrelix.xhsjphone.manager;

import android.util.Log;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;
import com.torrelix.xhsjphone.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupedCategorySearchManager {

	private static String HEAD = "http://news-app.example/";
	/**
	 * Base prefixed to image paths that carry no scheme.
	 */
	private static final String APIHost = "http://news-app.example/xhjxphone/aicnew";
	public static List<Doc> getGroupedCategorySearchList(String searchString,
			GroupedCategoryWrapper groupedCategoryWrapper) throws Exception {
		XHttpRequest request = XHttpRequest.createGet(Config.getGroupCategorySearchURL(searchString,groupedCategoryWrapper));
		request.getConnection();
		int code = request.code();
		List<Doc> result;
		if (code == 200) {
			String json = request.body();
			Log.d("GroupedCategorySearchManager",
					"getGroupedCategorySearchList->json:" + json);
			JSONArray jsonArr = new JSONArray(json);
			// Only the first element of the top-level array is read, under its "content" key.
			JSONObject jsonObj = jsonArr.getJSONObject(0);
			String content = jsonObj.getJSONArray("content").toString();
			result = Util.parseArrayData(content, Doc.class);
			// Relative image paths get APIHost prepended, e.g. "/img/a.jpg" becomes APIHost +
			// "/img/a.jpg". Full addresses, HEAD's or any other, stay as they are. The iterator's
			// remove avoids a ConcurrentModificationException.
			for(Iterator<Doc> itr=result.iterator();itr.hasNext();){
				Doc doc=itr.next();
				if(doc.getMiddleImageHref()!=null&&!doc.getMiddleImageHref().contains("://")){
					doc.setMiddleImageHref(APIHost + doc.getMiddleImageHref());
				}
				if(doc.getSmallImageHref()!=null&&!doc.getSmallImageHref().contains("://")){
					doc.setSmallImageHref(APIHost + doc.getSmallImageHref());
				}
				// getType is unboxed to int, so a doc with no type would throw here; docs of any
				// type other than 2 are dropped, e.g. types 2, 5, 2 leave two docs.
				int type=doc.getType();
				if(type!=2){
					itr.remove();
				}
			}
		} else if (code == 404) {
			// 404 means no results, so an empty list is returned.
			result = new ArrayList<Doc>(0);
		} else {
			String body = request.body();
			Log.d("GroupedCategorySearchManager",
					"getGroupedCategorySearchList->json error:" + body);
			throw new BizException("getGroupedCategorySearchList error");
		}
		return result;
	}

}
