/*
 * Refreshes home-page data from the network in the background, first the index pictures and then
 * the index grouped categories. A short toast appears if either request throws.
 */
package com.torrelix.xhsjphone.task;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.manager.IndexPageManager;

import java.util.List;

/**
 * 获取首页数据
 * 
 */
public class GetIndexDataTask extends BaseAsyncTask<Void, Void, Message>{

	public GetIndexDataTask(Context context){
		super(context);
		// Runs a database query on the constructing thread and switches the dialog on only when no
		// index categories are stored yet.
		List<?> groupedCatList = DBManager.getInstance().getGroupedCategoryByType(GroupedCategoryManager.TYPE_INDEX);
		if(groupedCatList.size() == 0){
			setShowDialog(true);
		}
	}
	
	@Override
	protected Message doInBackground(Void... params) {
		// what defaults to 0, so an exception from either request leaves it unequal to 1 and
		// onPostExecute reports failure.
		Message msg = new Message();
		try{
			IndexPageManager.tryRequestIndexPicsJSON();
			IndexPageManager.requestIndexGroupedCategoryJSON();
			msg.what = 1;
		}catch(Exception e){
			e.printStackTrace();
		}
		return msg;
	}

	@Override
	protected String getDialogMessage() {
		return "正在加载数据,请稍等...";
	}
	
	@Override
	protected void onPostExecute(Message msg) {
		super.onPostExecute(msg);
		if (msg.what != 1) {
			Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
		}
	}

}
