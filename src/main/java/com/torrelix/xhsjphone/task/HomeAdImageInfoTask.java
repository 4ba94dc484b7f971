/*
 * Fetches the home-page ad list and pre-downloads each ad image into the AQuery cache directory,
 * skipping images already cached there. There is no UI callback, and an exception ends the loop
 * with only a stack trace.
 */
package com.torrelix.xhsjphone.task;

import android.os.AsyncTask;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.manager.HomeAdImageManager;
import com.torrelix.xhsjphone.model.AdImageInfo;

import java.io.File;
import java.util.List;

/**
	 * 获取首页广告数据 
	 * 
	 */
	public class HomeAdImageInfoTask extends AsyncTask<Void, Void, Void>{
        
	    @Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				List<AdImageInfo> infos = HomeAdImageManager.requestAdImageList();
				
				Application app = Application.getInstance();
				AQuery aquery = new AQuery(app);
				for(AdImageInfo info : infos){
				    String url = info.getImageUrl();
				    File cacheFile = AQUtility.getExistedCacheByUrl(AQUtility.getCacheDir(app), url);
				    if(cacheFile == null){
				        // The download target is the cache file derived from the same URL, which
				        // is the file the existence check above finds on later runs.
				        aquery.download(url, AQUtility.getCacheFile(AQUtility.getCacheDir(app), url), new AjaxCallback<File>());
				    }}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
