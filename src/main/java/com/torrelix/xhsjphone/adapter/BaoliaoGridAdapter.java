/*
 * Backs a photo grid from a list of local paths or URLs that always ends with an "add_btn" entry,
 * drawn as an add cell. addPhoto inserts ahead of that entry, so it stays last. getPhotos returns
 * every entry except that one. The last position uses view type 1 and the other positions use type
 * 0.
 */
package com.torrelix.xhsjphone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaoliaoGridAdapter extends BaseAdapter {
	/**
	 * Marker entry for the add cell. A real entry with this exact text would also be skipped by
	 * getPhotos and drawn without an image.
	 */
	private static final String ADD_BTN = "add_btn";
	final class ViewHolder {
		public ImageView image;
	}
	private List<String> data;
	public BaoliaoGridAdapter() {
		data = new LinkedList<String>();
		data.add(ADD_BTN);
	}
	
	public void addPhoto(String path){
		// Inserts at size-1, just before the marker. For example, [a, add_btn] becomes [a, b,
		// add_btn].
		data.add(data.size()-1,path);
		notifyDataSetChanged();
	}
	
	/**
	 * Resets the list to the marker alone. It does not call notifyDataSetChanged, so the caller
	 * must refresh the grid.
	 */
	public void clear(){
		data.clear();
		data.add(ADD_BTN);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the marker, so it gets type 1. Other positions get
		// BaseAdapter's default of 0.
		if(data.size()-1 == position){
			return 1;
		}
		return super.getItemViewType(position);
	}

	public List<String> getPhotos() {
		// The capacity is size-1 because the marker is left out.
		ArrayList<String> photos = new ArrayList<String>(data.size()-1);
		for( String p : data){
			if(!p.equals(ADD_BTN)){
				photos.add(p);
			}
		}
		return photos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// A new view is inflated on every call, whatever convertView held, so no image carries
		// over from a recycled cell.
		if (getItemViewType(position) == 0) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_baoliao, parent, false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		}else{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_baoliao_add, parent, false);
		}
		AQuery aq = new AQuery(convertView);
		String url = data.get(position);
		if(!ADD_BTN.equals(url)){
			// Entries starting with "/" are loaded as local files. Anything else is passed to
			// AQuery as a URL.
			if(url.startsWith("/")){
				aq.id(R.id.image).image(new File(url),0);
			}else{
				aq.id(R.id.image).image(url);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Adds one to the base count, giving two view types that match the values getItemViewType
		// returns.
		return super.getViewTypeCount()+1;
	}
}
