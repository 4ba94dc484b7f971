/*
 * Keeps the local subscription table in step with the server. A channel counts as subscribed when
 * the database holds a record for its id, and requestSubscibe writes or deletes that record only
 * after the server request succeeds, throwing BizException otherwise.
 */
package com.torrelix.xhsjphone.manager;

import android.util.Log;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.Subscibe;

import java.util.Date;

public class SubscibeManager {
	
	/**
	 * 是否已订阅
	 * @param channelId
	 */
	public static boolean isSubscibed(Long channelId){
		return DBManager.getInstance().getSubscibeById(channelId)!=null;
	}
	
	
	public static void requestSubscibe(Long channelId,boolean isSubscibe) throws Exception{
		
		Config.getsubscibeURL(channelId, isSubscibe);
		XHttpRequest request=XHttpRequest.createGet(Config.getsubscibeURL(channelId, isSubscibe));
		if(request.ok()){
			if(isSubscibe){
				Subscibe subscibe=new Subscibe(channelId, new Date());
				DBManager.getInstance().saveSubscribe(subscibe);
			}else{
				DBManager.getInstance().deleteSubscribeById(channelId);
			}
		}else{
			// On failure the local record is left as it was, so isSubscibed keeps reporting the
			// previous state.
			Log.e("SubscibeManager", "requestSubscibe->json error:"+request.body());
			throw new BizException("requestSubscibe error");
		}
		
		
	}

}
