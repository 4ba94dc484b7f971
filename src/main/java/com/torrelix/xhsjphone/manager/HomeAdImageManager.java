/*
 * Downloads the list of home-screen ad images, stores it through DBManager, and picks a random
 * stored ad to show. requestAdImageList fills the database that getRandomAdImage later reads, and
 * the bitmap itself comes from AQuery's image cache at the screen's width in pixels.
 */
package com.torrelix.xhsjphone.manager;

import android.graphics.Bitmap;
import android.util.Log;

import com.androidquery.AQuery;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.AdImageInfo;
import com.torrelix.xhsjphone.util.DisplayUtil;
import com.torrelix.xhsjphone.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAdImageManager {

	/**
	 * Returns null when no ads are stored; otherwise returns what AQuery's cache lookup yields for
	 * a randomly chosen ad's URL.
	 */
	public static Bitmap getRandomAdImage() {
		List<AdImageInfo> cache = DBManager.getInstance().getAdImageInfos();
		Bitmap result;
		if (cache.size() == 0) {
			result = null;
		} else {
			Random rand = new Random();
			// nextInt(size) gives 0 to size - 1, e.g. 3 ads give 0, 1 or 2; the size check above
			// avoids nextInt(0), which throws.
			int index = rand.nextInt(cache.size());
			AdImageInfo ad = cache.get(index);
			Application application = Application.getInstance();
			AQuery aq = new AQuery(application);
			result = aq.getCachedImage(ad.getImageUrl(),
					DisplayUtil.getScreenWidthInPx(application));
		}
		return result;
	}

	/**
	 * Unlike the other list endpoints, the body is parsed directly as an array with no "content"
	 * wrapper; results are saved only on 200.
	 */
	public static List<AdImageInfo> requestAdImageList() throws Exception {

		XHttpRequest request = XHttpRequest.createGet(Config.getHomeAdImageInfoUrl());

		int code = request.code();
		List<AdImageInfo> result;
		if (code == 200) {

			String json = request.body();
			Log.d("HomeAdImageManager", "getAdImageList->json:" + json);
			result = Util.parseArrayData(json, AdImageInfo.class);
			DBManager.getInstance().saveAdImageInfos(result);

		} else if (code == 404) {
			// 404 returns an empty list and leaves the stored ads as they are.
			result = new ArrayList<AdImageInfo>(0);
		} else {
			String body = request.body();
			Log.d("HomeAdImageManager", "getAdImageList->json error:" + body);
			throw new BizException("HomeAdImageManager error");
		}
		return result;
	}

}
