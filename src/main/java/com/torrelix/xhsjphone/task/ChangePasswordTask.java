/*
 * Asks the server to change the password with a GET to the URL Config builds from the first
 * parameter, and returns true only when the answer is 200 with a JSON body whose "success" is
 * true; every other outcome returns false.
 */
package com.torrelix.xhsjphone.task;

import android.content.Context;
import android.util.Log;

import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;

import org.json.JSONObject;

/**
 * 修改密码异步处理
 *
 */
public class ChangePasswordTask extends BaseAsyncTask<String, Void, Boolean>{

    public ChangePasswordTask(Context context) {
        // The dialog stays off by default, so getDialogMessage is used only if the caller enables
        // it.
        super(context);
    }

    @Override
    protected String getDialogMessage() {
        return "正在修改密码...";
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean result = false;
        try {
            // params[0] is required; executing with no arguments throws
            // ArrayIndexOutOfBoundsException, which the catch turns into false.
            XHttpRequest request = XHttpRequest.createGet(Config.getUpdatePasswordUrl(params[0]));
            int  status= request.code();
            if(status == 200){
                String content = request.body();
                Log.d("update password", "update password->json:" + content);
                JSONObject json = new JSONObject(content);
                // optBoolean yields false when "success" is missing or not a boolean.
                result = json.optBoolean("success");
            }else if(status == 404){
                result = false;
            }else{
                Log.d("update password", "update password->json error:" + request.body());
                // Thrown only to reach the catch below, so the caller sees false just as for 404.
                throw new BizException("update password error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
