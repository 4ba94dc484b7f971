/*
 * Registers a new account by posting a multipart form to the register URL. The result is true only
 * when the server answers HTTP 200 with a JSON "success" field equal to "true". Any other
 * response, a missing field or any exception yields false.
 */
package com.torrelix.xhsjphone.task;

import android.content.Context;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.extension.XHttpRequest;

import org.json.JSONObject;

/**
 * 注册任务 
 * 
 */
public class RegisterTask extends BaseAsyncTask<String, Void, Boolean>{

	public RegisterTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean doInBackground(String[] params) {
		try {
			// Sends a statistics request with code "141" and the app id; only the call completes,
			// and its status is ignored.
			XHttpRequest.createGet(Config.getStatisticsMeterialURL("141",Config.getAppId())).code();
			// params must hold seven values in this order: login name, password, code number,
			// question, answer, email and phone number.
			XHttpRequest request = XHttpRequest.createPost(Config.getRegisterUrl());
			                     request.part("loginName", params[0])
                                        .part("password", params[1])
                                        .part("appId", Config.getAppId())
                                        .part("codeNum", params[2])
			                            .part("question", params[3])
    			                        .part("answer", params[4])
			                            .part("email", params[5])
                                        .part("phoneNum", params[6]);
            if(request.code() == 200){
            	JSONObject jso = new JSONObject(request.body());
                if("true".equals(jso.getString("success")))
                    return true;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected String getDialogMessage() {
		return "正在注册...";
	}
}
