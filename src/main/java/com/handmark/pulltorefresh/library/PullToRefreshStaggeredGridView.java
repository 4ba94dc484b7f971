package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.etsy.android.grid.StaggeredGridView;

/**
 * Pull-to-refresh wrapper of the etsy StaggeredGridView, written like PullToRefreshGridView.
 * ExtendableListView handles its own touch scrolling and never calls overScrollBy, so no
 * overscroll hook is needed.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs carry the grid's own attributes (e.g. column_count) from the layout
		final StaggeredGridView gv = new StaggeredGridView(context, attrs);

		// Use Generated ID (from res/values/ids.xml)
		gv.setId(R.id.gridview);
		return gv;
	}
}
