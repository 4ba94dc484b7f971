/*
 * Resets a password through three dependent requests. It fetches the question stored for the login
 * name, then posts the answer for checking, then calls the find-password URL with the new password
 * Base64-encoded and the value returned by the answer check. Each step runs only after an HTTP 200
 * from the previous one. A question mismatch, a non-200 code or an exception ends with false.
 */
package com.torrelix.xhsjphone.task;

import android.content.Context;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.util.StringUtil;

import org.json.JSONObject;

/**
	 * 重置密码任务 
	 * 
	 */
	public class ResetPasswordTask extends BaseAsyncTask<String, Void, Boolean>{

		public ResetPasswordTask(Context context) {
			super(context);
		}

		/**
		 *  "登录名" "问题" "答案" "新密码"
		 *  
		 *  错误 返回 false
		 */
		@Override
		protected Boolean doInBackground(String[] params) {
			String loginName = params[0];
			String question = params[1];
			String answer = params[2];
			String pwd = params[3];
			try {
                XHttpRequest request = XHttpRequest.createGet(Config.getQuestionUrl(loginName));
                if(request.code() == 200){
					// Double quotes are stripped before an exact, case-sensitive comparison with
					// the question the user entered.
					String loginQuestion= request.body().replace("\"", "");
              if(!loginQuestion.equals(question)){
                	   return false;
                   }

					request = XHttpRequest.createPost(Config.regexAnswerUrl());
					request.part("loginName", loginName);
					request.part("answer", answer);
					if(request.code() == 200){
						// The quote-stripped answer-check body becomes the third argument of the
						// find-password URL.
						String respose = request.body().replace("\"", "");
					if(respose == null){
						  return false;
					  }
						
					 Config.findPasswordUrl(loginName, StringUtil.base64Encode(pwd),respose);
					 request =  XHttpRequest.createGet(Config.findPasswordUrl(loginName, StringUtil.base64Encode(pwd),respose));
					 if(request.code() == 200){
						 
						 JSONObject jso = new JSONObject(request.body());
						 return "true".equals(jso.getString("success")) ? true : false;
					 }
					}
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected String getDialogMessage() {
			return "正在重置密码...";
		}
	}
