/*
 * Fills the home grid with grouped categories, each cell showing a category image above its name.
 * updateData replaces the whole list and sorts it with GroupedCategoryManager. Tapping a cell
 * starts ActionbarActivity with DocListFragment's simple name and the tapped GroupedCategory as
 * extras. invalidateCache drops each category's image from AQuery's cache and redraws, so the
 * images load again.
 */
package com.torrelix.xhsjphone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.extension.XQuery;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.util.DisplayUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 首页列表Adapter
 * 
 */
public class HomeGridAdapter extends BaseAdapter {
	/**
	 * Kept sorted: updateData is its only writer and sorts after copying.
	 */
	private List<GroupedCategory> data = new LinkedList<GroupedCategory>();
	private int screenWidthInPx;
	private Activity activity;

	/**
	 * @param activity
	 */
	public HomeGridAdapter(Activity activity) {
		this.activity = activity;

		screenWidthInPx = DisplayUtil.getScreenWidthInPx(activity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public GroupedCategory getItem(int position) {
		return data.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new cell is inflated on every call; a recycled cell's holder object is reused, but its
		// views are looked up again.
		convertView = activity.getLayoutInflater().inflate(
				R.layout.item_grid_home, parent, false);
		convertView.findViewById(R.id.layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cell position comes from the layout view's tag set below and is used
						// to index data when the click happens.
						int position = (Integer) v.getTag();
						Intent intent = new Intent(activity,
								ActionbarActivity.class);
						intent.putExtra("class",
								DocListFragment.class.getSimpleName());
						// The whole GroupedCategory goes into the intent, and the receiver reads
						// it under the key "groupedCategory".
						intent.putExtra("groupedCategory", data.get(position));
						activity.startActivity(intent);
					}
				});
		viewHolder.ivTop = (ImageView) convertView.findViewById(R.id.iv_top);
		viewHolder.tvBottom = (TextView) convertView
				.findViewById(R.id.tv_bottom);
		
		convertView.setTag(viewHolder);
		XQuery query = new XQuery(convertView);

		// Tagging the clickable layout with the position is what the click listener above reads
		// back.
		query.id(R.id.layout).tag(position);
		GroupedCategory gc = data.get(position);
		// Images are requested with the loading drawable passed as the placeholder resource.
		query.id(viewHolder.ivTop).image(gc.getUrl(), true, true, 0,
				R.drawable.loading, new BitmapAjaxCallback());
		query.id(viewHolder.tvBottom).text(gc.getName());

		return convertView;
	}

	/**
	 * Invalidates the cached image for every current category URL, then redraws so getView
	 * requests them again.
	 */
	public void invalidateCache() {
		AQuery aq = new AQuery(activity);
		for (GroupedCategory gc : data) {
			aq.invalidate(gc.getUrl());
		}
		notifyDataSetChanged();
	}

	/**
	 * @param groupedCategories
	 */
	public void updateData(List<GroupedCategory> groupedCategories) {
		// Clearing first makes this a full replacement, so an empty argument empties the grid.
		this.data.clear();
		data.addAll(groupedCategories);
		GroupedCategoryManager.sort(data);
		notifyDataSetChanged();
	}

	private final class ViewHolder {

		public ImageView ivTop;
		public TextView tvBottom;

	}

}
