/*
 * Subscribes to or unsubscribes from one grouped category, identified by gcId, in the background.
 * isSubscribe selects both the request direction and the wording of the dialog and result toasts.
 * what = 1 marks success; an exception leaves -1 and produces a failure toast.
 */
package com.torrelix.xhsjphone.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhsjphone.manager.SubscibeManager;

/**
 * 訂閱任务 
 * 
 */
public class SubscribeTask extends BaseAsyncTask<Void, Void, Message>{

	private Long gcId;
	private boolean isSubscribe;
	/**
	 * The context is later cast to Activity for the toasts, so it must be one.
	 */
	public SubscribeTask(Context context,Long gcId,boolean isSubscribe ) {
		super(context);
		this.gcId = gcId;
		this.isSubscribe = isSubscribe;
		setShowDialog(true);
	}

	@Override
	protected Message doInBackground(Void... params) {
		Message msg = new Message();
		msg.what = -1;
		try {
			SubscibeManager.requestSubscibe(gcId,isSubscribe);
			msg.what = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	protected String getDialogMessage() {
		return isSubscribe ? "正在订阅，请稍候..." : "正在取消订阅，请稍候..." ;
	}

	@Override
	protected void onPostExecute(Message msg) {
		super.onPostExecute(msg);
		
		if (msg.what == 1) {
			Toaster.showShort((Activity)context,  (isSubscribe?"已订阅":"已退订"));
		} else {
			Toaster.showShort((Activity)context,  (isSubscribe?"订阅失败":"退订失败"));
		}
	}
}
