/*
 * Fetches application version information with a GET to the app-info URL and parses the response
 * body into a VersionInfo through Util.parseSData. A response that is not ok is logged and turned
 * into a BizException, so callers get either the parsed result or an exception.
 */
package com.torrelix.xhsjphone.manager;

import android.util.Log;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.VersionInfo;
import com.torrelix.xhsjphone.util.Util;

public class UpdateManager {
	
	/**
	 * 获取应用版本信息
	 * @throws Exception
	 */
	public static VersionInfo requestAppInfo() throws Exception{
		XHttpRequest request=XHttpRequest.createGet(Config.getAppInfoURL());
		if(request.ok()){
			String json=request.body();
			Log.d("UpdateManager", "requestAppInfo->json:"+json);
			VersionInfo info=Util.parseSData(json, VersionInfo.class);
			return info;
		}else{
			Log.d("UpdateManager", "requestAppInfo->json error:"+request.body());
			throw new BizException("requestAppInfo error");
		}
	}

}
