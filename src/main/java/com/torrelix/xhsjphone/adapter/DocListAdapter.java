/*
 * Backs a list of news docs where each row shows a 16:9 image, a title, a pretty-printed creation
 * time, a like count and, for video docs, a play icon. updateData appends batches of docs, sorted
 * by DocManager unless told otherwise, and clear empties the list; both refresh the view. getView
 * rebinds every row and stores the row position in the tags of the image, title and like icon, so
 * the shared click listeners know which doc was hit. Those listeners open the detail screen with
 * the whole docs list and that position.
 */
package com.torrelix.xhsjphone.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.extension.XQuery;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.manager.DocManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.util.ActivityUtil;
import com.torrelix.xhsjphone.util.DateTimeUtil;
import com.torrelix.xhsjphone.util.DisplayUtil;
import com.torrelix.xhsjphone.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * 视频新闻列表
 */
public class DocListAdapter extends BaseAdapter {

	/**
	 * Backing list in display order; it grows only through updateData and is emptied by clear.
	 */
	List<Doc> docs = new LinkedList<Doc>();
	/**
	 * Read once in the constructor; it sets the 16:9 height of every row's image and is passed to
	 * the image loader.
	 */
	int screenWidthInPx = 0;
	Activity activity;
	/**
	 * Null when the one-argument constructor is used; handed to DocListFragment just before the
	 * detail screen opens.
	 */
	private DocListFragment fragment;

	/**
	 * @param context
	 */
	public DocListAdapter(Activity context) {
		this.activity = context;
		screenWidthInPx = DisplayUtil.getScreenWidthInPx(context);
	}

	public DocListAdapter(Activity context, DocListFragment fragment) {
		this(context);
		this.fragment = fragment;

	}

	public void clear() {
		docs.clear();
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return docs.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Doc getItem(int position) {
		return docs.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it does not follow a doc across clear or a sorted
		// batch.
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
		// A recycled row carries its ViewHolder in its tag, set further down, so only a fresh
		// inflate needs a new holder; the child views are looked up again below either way.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_list_doc, parent, false);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores this adapter's fragment in DocListFragment's static field right before
				// navigating, so the field holds the fragment of the list clicked last.
				DocListFragment.docListFragment = fragment;
				// The position comes from the clicked view's tag, set during binding below, not
				// from getView's argument.
				Integer position = (Integer) v.getTag();
				ActivityUtil
						.goDocDetial(DocListFragment.class.getSimpleName(),
								activity, docs, position);
			}
		};
		
		// Height is 16:9 of the screen width, e.g. 1080 px wide gives 1080*9/16 = 607 px after
		// integer division.
		viewHolder.image.getLayoutParams().height = screenWidthInPx * 9 / 16;
		viewHolder.image.setOnClickListener(clickListener);

		viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		viewHolder.tvTitle.setOnClickListener(clickListener);

		viewHolder.tvGood = (TextView) convertView.findViewById(R.id.tv_good);
		viewHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
		viewHolder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);

		final ViewHolder holder = viewHolder;
		viewHolder.iv_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer position = (Integer) v.getTag();
				// Only a successful evaluation bumps the number on screen; the Doc object's own
				// count is not changed here.
				if (DocManager.tryEvaluateDoc(true, getItem(position)
						.getDocId())) {
					TextView tv_good = holder.tvGood;
					CharSequence goodNum = tv_good.getText();
					// Count text cases: empty becomes "1", "12" becomes "13", and text that fails
					// to parse falls back to 1.
					if (goodNum == null || goodNum.equals("")) {
						goodNum = "1";
					} else {
						Integer newNum;
						try {
							newNum = Integer.valueOf(goodNum.toString()) + 1;
						} catch (Exception e) {
							e.printStackTrace();
							newNum = 1;
						}
						goodNum = newNum.toString();
					}
					tv_good.setText(goodNum);
					Toaster.showShort(activity, "已赞");
				} else {
					Toaster.showShort(activity, "您已赞过了");
				}
			}
		});
		// Tagging the row with its holder lets the next getView call that receives this
		// convertView reuse the holder.
		convertView.setTag(viewHolder);

		XQuery query = new XQuery(convertView);

		Doc doc = docs.get(position);

		query.id(viewHolder.tvTime).text(
				DateTimeUtil.prettyTime(doc.getCreateDate()));

		query.id(viewHolder.image).image(doc.getMiddleImageHref(), false, true,
				screenWidthInPx, 0, new BitmapAjaxCallback() {
					@Override
					protected void callback(String url, ImageView iv,
							Bitmap bm, AjaxStatus status) {
						super.callback(url, iv, bm, status);
						// The image is cropped to fill only after a real bitmap arrives with HTTP
						// 200; otherwise it keeps the scale type from the layout.
						if (bm != null && status.getCode() == 200) {
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}
				}).tag(position);

		query.id(viewHolder.iv_good).tag(position);

		query.id(viewHolder.tvTitle).text(doc.getTopic()).tag(position);
		// The play icon shows only for docs whose type equals DocManager.TYPE_VIDEO; both branches
		// set visibility because rows are recycled.
		if (!DocManager.TYPE_VIDEO.equals(doc.getType())) {
			query.id(viewHolder.iv_play).gone();
		} else {
			query.id(viewHolder.iv_play).visible();
		}
		query.id(viewHolder.tvGood).text(
				Util.getNotNullIntegerValue(doc.getGoodNum()));
		return convertView;
	}

	/**
	 * @param listDocs
	 */
	public void updateData(List<Doc> listDocs) {
		// Only the incoming batch is sorted before it is appended, so order holds within each
		// batch but not across the whole list.
		DocManager.sort(listDocs);
		docs.addAll(listDocs);
		notifyDataSetChanged();
	}

	/**
	 * @param listDocs
	 * @param needReSort
	 */
	public void updateData(List<Doc> listDocs, boolean needReSort) {
		// Passing false appends the batch in the order the caller gave.
		if (needReSort) {
			updateData(listDocs);
		} else {
			docs.addAll(listDocs);
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's child views and is kept in the row's tag.
	 */
	private final class ViewHolder {
		public TextView tvTime;
		public TextView tvTitle;
		public TextView tvGood;
		public ImageView iv_good;
		public ImageView image;
		public ImageView iv_play;

	}

}
