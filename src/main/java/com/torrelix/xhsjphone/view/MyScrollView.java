/*
 * ScrollView that, on each scroll change, tells an optional listener how far its content still
 * reaches below the visible area, then passes the change to the base class.
 */
package com.torrelix.xhsjphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		// heightDiff:滚动控件内容距离,小于等于0代表滚动内容已经小于控件高度，滑动到底部
		void onScrollToBottom(int heightDiff);
	}

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public OnScrollListener getOnScrollListener() {
		return onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		/**
		 * getScrollY()：表示ScrollView已滚动的距离 getHeight()：表示ScrollView控件的高度
		 */
		View contentView = getChildAt(getChildCount() - 1);
		// This is content bottom minus visible bottom: with top 0, bottom 2000, height 800 and
		// scroll 1200 the result is 0, so the end has been reached.
		int heightDiff = contentView.getBottom()
				- (getHeight() + getScrollY() + contentView.getTop());
		if (onScrollListener != null) {
			onScrollListener.onScrollToBottom(heightDiff);
		}
		super.onScrollChanged(l, t, oldl, oldt);

	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
}
