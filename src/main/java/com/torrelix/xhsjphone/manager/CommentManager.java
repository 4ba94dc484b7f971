/*
 * Posts a comment on a document to the discussion endpoint, tagged with the login name from
 * LoginHelper. Before that it sends a statistics GET for the document and ignores its status. A
 * non-OK HTTP response, or a JSON reply whose success flag is false, ends in a BizException.
 */
package com.torrelix.xhsjphone.manager;

import android.util.Log;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.util.LoginHelper;

import org.json.JSONObject;

/**
 * @Description: 评论管理类
 */
public class CommentManager {
	
	private static final String TAG = CommentManager.class.getSimpleName();

	/**
	 * 发送评论
	 * @param docId
	 * @param comment
	 * @throws Exception
	 * @throws BizException 
	 */
	public static void requestSendComment(long docId ,String comment) throws Exception, BizException{
		//记录用户行为
		XHttpRequest.createGet(Config.getStatisticsMeterialURL("165",docId)).code();
		
		XHttpRequest hr = XHttpRequest.createPost(Config.getAddDiscussURL());
		// The login name comes from the current certificate and is sent with the document id and
		// comment text.
		hr.part("loginName", LoginHelper.getCertificate().getUsername());
		hr.part("docId", docId);
		hr.part("comment", comment);
		//响应失败
		if(!hr.ok()){
			Log.d(TAG, "requestSendComment->json error:" + hr.body());
			throw new BizException("requestSendComment error");
		}
		String json = hr.body();
		Log.d(TAG, "requestSendComment->json:" + json);
		// A body that is not a JSON object, or has no boolean success field, makes org.json throw
		// JSONException, which leaves through the declared Exception.
		JSONObject jo = new JSONObject(json);
		//如果返回非成功的标记
		if(!jo.getBoolean("success")){
			throw new BizException("result not success");
		}
		return;
	}
	
}
