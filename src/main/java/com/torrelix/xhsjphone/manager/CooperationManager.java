/*
 * Sends a news tip with its photos as a multipart POST and, if the server accepts it, stores a
 * copy through DBManager.
 */
package com.torrelix.xhsjphone.manager;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.News;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description: 合作
 */
public class CooperationManager {
	
	/**
	 * 爆料
	 * @param news
	 * @throws Exception 
	 */
	public static void brokeTheNews(News news) throws Exception {
		XHttpRequest hr = XHttpRequest.createPost(Config.getBrokeTheNewsURL());
		hr.part("site_id", "161");
		hr.part("methodName", "saveMulNewMater");
		hr.part("provide_name", news.getProvide_name());
		hr.part("phone_num", news.getPhone_num());
		hr.part("title", news.getContent());
		hr.part("content", news.getContent());
		
		List<String> photos = news.getPhotos();
		JSONArray ja = new JSONArray();
		// Each photo path becomes a file part named file, typed image/jpeg, and is added to the
		// JSON array. With photos a.jpg and b.jpg, files becomes a two-element JSON array of those
		// paths, set on news before the request runs.
		for(String photoPath : photos) {
			File f = new File(photoPath);
			hr.part("file", f.getName(), "image/jpeg", f);
			ja.put(photoPath);
		}
		news.setFiles(ja.toString());
		
		//响应状态码
		int code = hr.code();
		//响应数据体
		String body = null;
		// Success needs status 200 and a JSON code equal to success. Anything else throws with the
		// status and body, and body stays null when the status was not 200.
		if(code == 200) {
			body = hr.body();
			JSONObject json = new JSONObject(body);
			if("success".equals(json.getString("code"))) {
				//爆料成功，保存到本地
				DBManager.getInstance().saveBrokeNews(news);
				return;
			}
		}
		throw new Exception("brokeTheNews error:code=" + code + ";body=" + body);
	}
}
