/*
 * Backs the favorites list, drawing each doc with the same row layout as the news list plus a
 * delete checkbox. Selection state lives in the deleteList map shared with the caller and keyed by
 * doc id: getView gives unseen ids false, restores the checkbox from the map and records each
 * toggle in it. setDeleteStatus decides whether checkboxes appear on rows built afterwards.
 * deleteItem removes a favorite from the database through DBManager and from the adapter's list.
 * Otherwise rows bind like the news list, with positions kept in view tags for the detail and like
 * click handlers.
 */
package com.torrelix.xhsjphone.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.extension.XQuery;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.DocManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.util.ActivityUtil;
import com.torrelix.xhsjphone.util.DateTimeUtil;
import com.torrelix.xhsjphone.util.DisplayUtil;
import com.torrelix.xhsjphone.util.Util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 收藏详情列表
 * 
 */
public class FavoriteDocListAdapter extends BaseAdapter {

	/**
	 * Displayed docs; filled by updateData and shrunk by clear and deleteItem.
	 */
	List<Doc> docs = new LinkedList<Doc>();
	int screenWidthInPx = 0;
	Activity activity;
	/**
	 * Read only in getView, so a change shows only once rows are drawn again.
	 */
	private boolean deleteStatus = false;
	/**
	 * Map supplied by the constructor's caller and written here; an id maps to true while its
	 * checkbox is checked.
	 */
	private Map<Long, Boolean> deleteList;

	/**
	 * @param context
	 */
	public FavoriteDocListAdapter(Activity context, Map<Long, Boolean> deleteList) {
		this.activity = context;
		screenWidthInPx = DisplayUtil.getScreenWidthInPx(context);
		this.deleteList = deleteList;
	}

	// 设置点击收藏时候是否编辑状态
	public void setDeleteStatus(boolean Status) {
		this.deleteStatus = Status;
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
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The doc is fetched first because its id is captured by the checkbox listener below.
		Doc doc = docs.get(position);
		final Long id = doc.getDocId();

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new row is inflated on every call, even when convertView is given; only the holder
		// object is reused from a recycled row.
		convertView = activity.getLayoutInflater().inflate(
				R.layout.item_list_doc, parent, false);

		viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Integer position = (Integer) v.getTag();
				// Opens the detail screen with the full docs list and the position read from the
				// clicked view's tag.
				ActivityUtil.goDocDetial(activity, docs, position);
			}
		};
		// Same 16:9 rule as the news list, e.g. a 720 px wide screen gives 720*9/16 = 405 px.
		viewHolder.image.getLayoutParams().height = screenWidthInPx * 9 / 16;
		viewHolder.image.setOnClickListener(clickListener);

		viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		viewHolder.tvTitle.setOnClickListener(clickListener);

		viewHolder.tvGood = (TextView) convertView.findViewById(R.id.tv_good);
		viewHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
		viewHolder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);

		viewHolder.iv_del_select = (CheckBox) convertView
				.findViewById(R.id.btn_favorite_del_select);

		final ViewHolder holder = viewHolder;
		viewHolder.iv_good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer position = (Integer) v.getTag();
				if (DocManager.tryEvaluateDoc(true, getItem(position)
						.getDocId())) {
					Toaster.showShort(activity, "已赞");
					TextView tv_good = holder.tvGood;
					CharSequence goodNum = tv_good.getText();
					if (goodNum == null || goodNum.equals("")) {
						goodNum = "1";
					} else {
						// Parses the shown count and adds one, so "7" becomes "8"; empty text was
						// already turned into "1" above.
						Integer num = new Integer(goodNum.toString());
						num += 1;
						goodNum = num.toString();
					}
					tv_good.setText(goodNum);

				} else {
					Toaster.showShort(activity, "您已赞过了");
				}
			}
		});
		convertView.setTag(viewHolder);

		XQuery query = new XQuery(convertView);

		query.id(viewHolder.tvTime).text(
				DateTimeUtil.prettyTime(doc.getCreateDate()));

		query.id(viewHolder.image).image(doc.getMiddleImageHref(), false, true,
				screenWidthInPx, 0, new BitmapAjaxCallback() {
					@Override
					protected void callback(String url, ImageView iv,
							Bitmap bm, AjaxStatus status) {
						super.callback(url, iv, bm, status);
						if (bm != null && status.getCode() == 200) {
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}
				}).tag(position);

		query.id(viewHolder.iv_good).tag(position);

		query.id(viewHolder.tvTitle).text(doc.getTopic()).tag(position);
		if (!DocManager.TYPE_VIDEO.equals(doc.getType())) {
			query.id(viewHolder.iv_play).gone();
		} else {
			query.id(viewHolder.iv_play).visible();
		}
		query.id(viewHolder.tvGood).text(
				Util.getNotNullIntegerValue(doc.getGoodNum()));

		/**
		 * 初始化时默认不选择checkBox
		 */
		if (deleteList.get(id) == null) {
			// An id seen for the first time starts unselected, so the lookup passed to setChecked
			// below never yields null.
			deleteList.put(id, false);
		}
		// State is restored before the listener is attached, so restoring it does not run the
		// listener's color and alpha changes.
		viewHolder.iv_del_select.setChecked(deleteList.get(id));

		// 设置checkBox点击监听
		viewHolder.iv_del_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Each toggle is written to the shared map; a checked box gets a gray
						// background at 0.4 alpha and an unchecked one alpha 0.
						deleteList.put(id, isChecked);
						buttonView.setBackgroundColor(Color.GRAY);
						if (isChecked) {
							buttonView.setAlpha(0.4f);
						} else {
							buttonView.setAlpha(0f);
						}

					}
				});
		// When false, the checkbox keeps the visibility set in the layout; this branch only ever
		// makes it visible.
		if (deleteStatus) {
			viewHolder.iv_del_select.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Deletes from the database and then removes by index, so position must be the doc's current
	 * index in docs.
	 */
	public void deleteItem(Long docId, int position) {
		DBManager.getInstance().delFavoriteById(docId);
		docs.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Deletes from the database and removes every doc whose id equals docId; a null docId matches
	 * only docs with a null id. It does not notify observers itself.
	 */
	public void deleteItem(Long docId) {
		DBManager.getInstance().delFavoriteById(docId);
		Doc doc;
		Iterator<Doc> it = docs.iterator();
		while (it.hasNext()) {
			doc = it.next();
			if (docId != null ? docId.equals(doc.getDocId()) : doc.getDocId() == docId) {
				it.remove();
			}
		}

	}

	/**
	 * @param listDocs
	 */
	public void updateData(List<Doc> listDocs) {
		// Sorts only the incoming batch, then appends it after what is already shown.
		DocManager.sort(listDocs);
		docs.addAll(listDocs);
		notifyDataSetChanged();

	}

	/**
	 * Holds the row's child views, including the delete checkbox.
	 */
	private final class ViewHolder {
		public TextView tvTime;
		public TextView tvTitle;
		public TextView tvGood;
		public ImageView iv_good;
		public ImageView image;
		public CheckBox iv_del_select;
		public ImageView iv_play;

	}
}
