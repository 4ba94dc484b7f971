/*
 * Lists grouped categories in a ListView, each row with an icon, a name and a subscribe or
 * unsubscribe button. load reads visible categories from DBManager, and updateData sorts them with
 * GroupedCategoryManager before replacing the rows. A button tap looks up the current subscription
 * state for the category id stored on the button and runs SubscribeTask to flip it. When the task
 * reports success the list redraws, so the labels are read again.
 */
package com.torrelix.xhsjphone.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.extension.XQuery;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.manager.SubscibeManager;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.task.SubscribeTask;

import java.util.LinkedList;
import java.util.List;

public class MySubcriptionAdpater extends BaseAdapter {
	private Activity activity;
	private List<GroupedCategory> data = new LinkedList<GroupedCategory>();

	public MySubcriptionAdpater(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GroupedCategory getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_mysubcription, parent, false);
			
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.btn = (Button) convertView.findViewById(R.id.btn_subcribe);
			// The listener is attached once, when the row is inflated; it still works for recycled
			// rows because the category id is read from the button tag, which every bind resets.
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Long categoryId = (Long) v.getTag();
					boolean subscribed = SubscibeManager.isSubscibed(categoryId);
					SubscribeTask task = new SubscribeTask(activity, categoryId, !subscribed);
					task.setListener(task.new AsyncTaskListener(){
						@Override
						public void onPostExecute(Message msg) {
							super.onPostExecute(msg);
							// A msg.what of 1 is treated as success; any other result leaves the
							// list as it was.
							if(msg.what==1){
								notifyDataSetChanged();
							}
						}
					}).execute();
				}
			});
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		XQuery q = new XQuery(convertView);
		GroupedCategory gcategory = getItem(position);
		
		((XQuery) q.id(holder.icon)).image(gcategory.getUrl(),true, true, 0, R.drawable.loading);
		q.id(holder.title).text(gcategory.getName());
		
		// The label is chosen from SubscibeManager at bind time: 订阅 (subscribe) when not
		// subscribed, 退订 (unsubscribe) when subscribed.
		if(!SubscibeManager.isSubscibed(gcategory.getId())){
			q.id(holder.btn).text("订阅").tag(gcategory.getId());
		}else{
			q.id(holder.btn).text("退订").tag(gcategory.getId());
		}
		return convertView;
	}
	
	public void load(){
		List<GroupedCategory> list = DBManager.getInstance().getAllVisibeGroupedCategorys();
		updateData(list);
	}
	
	public void updateData(List<GroupedCategory> list){
		GroupedCategoryManager.sort(list);
		data.clear();
		data.addAll(list);
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		public ImageView icon;
		public TextView  title;
		public Button btn;
	}
	
}
