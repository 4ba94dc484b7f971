/*
 * Shows one news item, taken from the launching intent's "news" extra, as labelled text rows
 * followed by a column of images. onViewCreated sets up the action bar and picks label strings by
 * the item's catalog. It then appends phone, person and content rows to the container through
 * InflateUtil. Finally it decodes each local file path in the item's JSON file list and adds it as
 * a screen-wide ImageView below the rows. The private ImageAdapter loads each string through
 * AQuery into a reused row view.
 */
package com.torrelix.xhsjphone.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.model.News;
import com.torrelix.xhsjphone.util.InflateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewsDetailFragment extends BaseFragment {

	/**
	 * AQuery calls this by name from the back button, so the name must match the string passed to
	 * clicked.
	 */
	public void onBackClicked() {
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_news_detail);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		News news = (News) getActivity().getIntent().getSerializableExtra("news");

		// set actionbar
		ActionBar bar = getActivity().getActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		// set custom views
		View actionBarView = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_title_rightbtn, null);
		AQuery aq_title = new AQuery(actionBarView);
		aq_title.id(R.id.iv_back).clicked(this, "onBackClicked");
		aq_title.id(R.id.tv_title).text("详情");
		aq_title.id(R.id.tv_right).invisible();
		aq_title.id(R.id.line_right).invisible();
		bar.setCustomView(actionBarView);

		// add children
		try {
			// Only the exact catalog "baoliao" switches to the author and event labels. Any other
			// value, null included, uses the connector and description labels.
			boolean baoliao = "baoliao".equals(news.getCatalog()) ? true : false;
			int auther = baoliao ? R.string.label_author : R.string.label_connector;
			int desc = baoliao ? R.string.label_event : R.string.label_desc;
			// 电话
			InflateUtil.addChildView(getActivity(), $, R.id.container, R.layout.layout_tv_label, R.string.label_phone2,
					news.getPhone_num());
			// 报料人/联系人
			InflateUtil.addChildView(getActivity(), $, R.id.container, R.layout.layout_tv_label, auther,
					news.getProvide_name());
			// 事件/描述
			InflateUtil.addChildView(getActivity(), $, R.id.container, R.layout.layout_tv_label, desc,
					news.getContent());

			// getFiles must hold JSON array text. Each element is cast to String and used as a
			// file path, so a non-string element throws and is handled by the catch below.
			JSONArray jsonArray = new JSONArray(news.getFiles());
			for(int i=0;i<jsonArray.length();i++){
				String path=(String)jsonArray.get(i);
				ImageView image = new ImageView(getActivity());

				DisplayMetrics dm = new DisplayMetrics();    //获取分辨率
		        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		        // The screen width in pixels serves both as the sampling target and as the width
		        // of each ImageView.
		        int width= dm.widthPixels;
				// Decoded at no more than about twice the screen width, so full-size camera photos
				// don't run out of memory; a file that can't be decoded is skipped.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				// For example, a 4000-pixel-wide photo on a 1080-pixel screen gives 4000 / 1080 =
				// 3. A failed bounds pass leaves outWidth at -1, so the division gives 0 and max
				// falls back to 1.
				opts.inSampleSize = Math.max(1, opts.outWidth / width);
				opts.inJustDecodeBounds = false;
				Bitmap bm = BitmapFactory.decodeFile(path, opts);
				if (bm == null) continue;
				
				// Keeps the aspect ratio at screen width. A 2000 x 1500 bitmap on a 1080-pixel
				// screen gets a height of 1080 * 1500 / 2000 = 810.
				int height=width*bm.getHeight()/bm.getWidth();

				image.setImageBitmap(bm); 
				((ViewGroup) $.id(R.id.container).getView()).addView(image, new LinearLayout.LayoutParams(width,height));
				
			}
			
			

		} catch (Exception e) {
			// Any exception in the block (bad JSON, a missing extra) is only logged. Rows and
			// images added before the failure stay on screen.
			e.printStackTrace();
		}

	}

	/**
	 * Each item is an image address string handed to AQuery's image loader. getView reuses
	 * convertView when the list supplies one.
	 */
	private class ImageAdapter extends BaseAdapter {
		private List<String> lists = new ArrayList<String>();

		public void add(List<String> list) {
			lists.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_image, parent, false);
			}

			AQuery aq = new AQuery(convertView);

			aq.id(R.id.image).image(lists.get(position));

			return convertView;
		}

	}

}
