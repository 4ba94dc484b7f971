/*
 * Shows stored news tips as ListView rows, each with a provider name and a relative creation time,
 * sorted by ascending creation date. load pulls the tips for a catalog from DBManager, and
 * updateData sorts them and copies them into the adapter. Each row wires a delete button, which
 * removes the tip from the database and the list. It also wires an item area that opens
 * NewsDetailFragment inside ActionbarActivity with the tip attached.
 */
package com.torrelix.xhsjphone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.extension.XQuery;
import com.torrelix.xhsjphone.fragment.NewsDetailFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.model.News;
import com.torrelix.xhsjphone.util.DateTimeUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class NewsListAdpater extends BaseAdapter {
	// 按创建时间升序
	private static final Comparator<News> COMPARATOR = new Comparator<News>() {
		@Override
		public int compare(News lhs, News rhs) {
			return lhs.getCreateDate().compareTo(rhs.getCreateDate());
		}
	};
	
	private Activity activity;

	private List<News> data = new LinkedList<News>();

	public NewsListAdpater(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public News getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_news, parent, false);
			
			holder = new ViewHolder();
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Views are looked up and the holder is re-tagged on every bind, not only on inflation, so
		// the holder is always filled for this row.
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.time = (TextView) convertView.findViewById(R.id.tv_time);
		convertView.setTag(holder);
		XQuery q = new XQuery(convertView);
		final News news = getItem(position);
		// Both listeners capture this bind's position and News; they are rebuilt on each bind, so
		// they match the row after notifyDataSetChanged shifts positions.
		View.OnClickListener delete = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(news.getId(), position);
			}
		};
		
		View.OnClickListener itemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDetail(position);
			}
		};
		
		convertView.setOnClickListener(delete);
		convertView.setOnClickListener(itemClick);
		((Button)convertView.findViewById(R.id.delete)).setOnClickListener(delete);
		((RelativeLayout)convertView.findViewById(R.id.item)).setOnClickListener(itemClick);
		
		// Title and time are set first, so a files value that is not a valid JSON array can't
		// leave a recycled row showing another tip's.
		q.id(holder.title).text(news.getProvide_name());
		q.id(holder.time).text(DateTimeUtil.prettyTime(news.getCreateDate()));
		try {
			// files holds a JSON array of path strings, each converted to an absolute path; a
			// value that fails to parse, or that holds a non-string, is printed and the row is
			// still returned.
			JSONArray files = new JSONArray(news.getFiles());
			List<String> urls = new LinkedList<String>();
			for (int i = 0; i < files.length(); i++) {
				File file = new File((String) files.get(i));
				urls.add(file.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	//去详细
	public void gotoDetail(int position){
		News news = data.get(position);
		Intent intent = new Intent(activity, ActionbarActivity.class);
		// The receiving activity gets the fragment's simple class name under "class" and the tip
		// itself under "news".
		intent.putExtra("class", NewsDetailFragment.class.getSimpleName());
		intent.putExtra("news", news);
		activity.startActivity(intent);
	}
	
	public void delete(String newsId, int position){
		// The database delete runs first, then the removal by list index; position must be the
		// index of newsId in the current data.
		DBManager.getInstance().deleteNewsById(newsId);
		data.remove(position);
		NewsListAdpater.this.notifyDataSetChanged();
	}
	
	
	public void load(String catalog){
		List<News> newsList = DBManager.getInstance().getNewsByCatalog(catalog);
		updateData(newsList);
	}

	public void updateData(List<News> nlist) {
		// The caller's list is sorted in place before its elements are copied, so the caller sees
		// the new order too.
		Collections.sort(nlist, COMPARATOR);
		data.clear();
		data.addAll(nlist);
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView time;
	}
}
