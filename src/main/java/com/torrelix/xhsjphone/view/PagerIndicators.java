/*
 * Row or column of small image indicators for a paged view, driven by a listener that supplies the
 * page count and receives drag selections. Callers set the listener, call clear, then call addPage
 * for each index in order. Only indices below maxIndicatorNum get an indicator; later ones
 * reselect instead, so one indicator may stand for several pages. The selected indicator is
 * disabled, and a drag that starts on it maps the finger position back to a page number.
 */
package com.torrelix.xhsjphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.util.DisplayUtil;

import java.util.Stack;

/**
 * 分页器
 */
public class PagerIndicators extends LinearLayout {

	/**
	 * 分页器监听器
	 */
	public interface PagerIndicatorsListener {
		/**
		 * 拖动选择指示器结束时，回调这个方法
		 */
		void onIndicatorSelectEnd(int index);

		void onIndicatorSelected(int index);

		/**
		 * 获得分页控件（如：viewPager）的总分页数
		 */
		int getTotalPage();
	}

	/** 正常状态下的指示器宽度，像素 */
	private int normalIndicatorWidthInPx;

	/** 正常状态下的指示器高度，像素 */
	private int normalIndicatorHeightInPx;

	/** 指示器之间的边距，像素 */
	private int marginInPx;

	/** 最多添加多少个指示器，超过的分页不再添加指示器 */
	private int maxIndicatorNum = 8;

	/** 选中的指示器的序号， */
	private int selectedIndicatorNo;

	/** 当前分页位置 */
	private int nowPage;

	/** 刚刚选中指示器的时候的分页位置，之后手指滑动的时候会根据当前位置和这个位置计算页码 */
	private int selectedPage;

	/** 是否已在选中的指示器上开始拖动 */
	private boolean isBeginSelecte = false;
	/** 分页器监听器 */
	private PagerIndicatorsListener pagerIndicatorsListener;

	/**
	 * 重用的view，使用Stack结构情况比较简单，列表结构往往需要控制指针，而Stack结构操作起来比较简洁
	 */
	private Stack<View> viewCache;

	public PagerIndicators(Context context) {
		super(context);
		init();
	}

	public PagerIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Reuses a view left by clear when one exists, and resets its image, visibility and padding
	 * because cached views keep their old state.
	 */
	private void addIndicator(int index) {
		ImageView imageView;
		if (viewCache.empty()) {
			imageView = new ImageView(getContext());
		} else {
			imageView = (ImageView) viewCache.pop();
		}
		imageView.setImageResource(R.drawable.page_indicator_bg);
		imageView.setVisibility(View.VISIBLE);
		imageView.setPadding(0, 0, 0, 0);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = marginInPx;
		layoutParams.rightMargin = marginInPx;
		layoutParams.width = normalIndicatorWidthInPx;
		layoutParams.height = normalIndicatorHeightInPx;
		if (index != nowPage) {
			imageView.setEnabled(true);
		} else {
			// Here index equals nowPage, so the page number also serves as the indicator number.
			selectedIndicatorNo = nowPage;
			imageView.setEnabled(false);
		}
		addView(imageView, layoutParams);
	}

	/**
	 * Maps a page to its indicator: with 2 pages per indicator, page 7 gives indicator 3. Returns
	 * -1 when there are no indicators or no pages.
	 */
	private int calculateSelectedIndicator(int index) {
		int pagesPerIndicator = getPagesPerIndicator();
		return pagesPerIndicator == 0 ? -1 : (index / pagesPerIndicator);
	}

	/**
	 * 获得手指按压的位置代表的指示器是第几页
	 * 
	 * @param x
	 *            手指按压的位置
	 */
	private int getPage(float x) {
		int pagesPerIndicator = getPagesPerIndicator();
		if (pagesPerIndicator == 0) {
			return 0;
		} else {
			// 因为只有选中状态图标显示最大，大于普通状态的宽度，所以先剔除选中状态图标宽度，再求普通状态指示器宽度
			int commonWidth = normalIndicatorWidthInPx + (marginInPx << 1);
			int currIndicator = 0;
			// With 7px indicators and 3px margins, commonWidth is 13. If indicator 2 is selected,
			// x 10 gives 0, x 30 falls inside the selected one, and x 40 gives (40-26-13)/13 = 0
			// plus 3, so indicator 3.
			if (x < selectedIndicatorNo * commonWidth) {
				// （左侧）
				currIndicator = (int) (x / commonWidth);
			} else if (x > selectedIndicatorNo * commonWidth
					+ normalIndicatorWidthInPx) {
				// （右侧）
				currIndicator = (int) ((x - selectedIndicatorNo * commonWidth - commonWidth) / commonWidth)
						+ selectedIndicatorNo + 1;
			} else {
				currIndicator = selectedIndicatorNo;
			}
			return currIndicator * pagesPerIndicator;
		}
	}

	/**
	 * 20 pages over 8 indicators gives 2 pages each; 5 pages over 8 indicators rounds down to 0
	 * and is raised to 1.
	 */
	private int getPagesPerIndicator() {
		int totalPage = pagerIndicatorsListener.getTotalPage();
		if (getChildCount() == 0 || totalPage == 0) {
			return 0;
		} else {
			int result = (totalPage / getChildCount());
			return result == 0 ? 1 : result;
		}
	}

	private void init() {
		normalIndicatorWidthInPx = DisplayUtil.dp2px(getContext(), 7);
		normalIndicatorHeightInPx = DisplayUtil.dp2px(getContext(), 7);
		marginInPx = DisplayUtil.dp2px(getContext(), 3);
		viewCache = new Stack<View>();
	}

	/**
	 * 添加新的分页
	 */
	public void addPage(int index) {

		int totalPage = pagerIndicatorsListener.getTotalPage();
		// An out-of-range current page is pulled back to the last page, or to -1 when there are no
		// pages.
		if (nowPage >= totalPage) {
			nowPage = totalPage - 1;
		}
		if (index < maxIndicatorNum) {
			addIndicator(index);
		} else {
			// Past the indicator limit no view is added; the selection is recomputed instead,
			// since pages per indicator may have changed.
			setSelectedIndicator(nowPage);
		}
	}

	/**
	 * 清除所有的分页指示器，为重新加载分页资源做准备
	 */
	public void clear() {
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View v = getChildAt(index);
			// Children are cached before removal so addIndicator can reuse them instead of
			// creating new views.
			viewCache.push(v);
		}
		removeAllViews();
	}

	public int getMaxIndicatorNum() {
		return maxIndicatorNum;
	}

	/**
	 * 获得当前分页页码
	 */
	public int getNowPage() {
		return nowPage;
	}

	/**
	 * 获得分页器监听器
	 */
	public PagerIndicatorsListener getPagerIndicatorsListener() {
		return pagerIndicatorsListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x;
		if (getOrientation() == HORIZONTAL) {
			x = event.getX();
		} else {
			x = event.getY();
		}
		int currPage = getPage(x);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 触摸的是否是选中的控件
			if (selectedIndicatorNo == calculateSelectedIndicator(currPage)) {
				// Without this flag, MOVE and UP events are ignored, so a drag that starts
				// elsewhere selects nothing.
				isBeginSelecte = true;
				// 记录当前位置
				selectedPage = currPage;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Reports only in-range pages that differ from the last one reported, so each page
			// change is sent once.
			if (pagerIndicatorsListener != null
					&& currPage >= 0
					&& currPage < pagerIndicatorsListener.getTotalPage()
					&& isBeginSelecte && currPage != selectedPage) {
				selectedPage = currPage;
				pagerIndicatorsListener.onIndicatorSelected(currPage);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeginSelecte && pagerIndicatorsListener != null) {
				pagerIndicatorsListener.onIndicatorSelectEnd(selectedPage);
				isBeginSelecte = false;
			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	public void setMaxIndicatorNum(int maxIndicatorNum) {
		this.maxIndicatorNum = maxIndicatorNum;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	/**
	 * 设置分页器监听器
	 */
	public void setPagerIndicatorsListener(
			PagerIndicatorsListener pagerIndicatorsListener) {
		this.pagerIndicatorsListener = pagerIndicatorsListener;
	}

	/**
	 * 设置选中的指示器
	 * 
	 * @param index
	 *            希望选中的指示器代表的页面编号
	 */
	public void setSelectedIndicator(int index) {
		int tempIndicatorNo = calculateSelectedIndicator(index);
		// -1 means there are no indicators or no pages, and then nothing changes.
		if (tempIndicatorNo >= 0) {
			// 更新记录
			nowPage = index;
			selectedIndicatorNo = tempIndicatorNo;
			// 最后一个指示器
			if (selectedIndicatorNo > getChildCount() - 1) {
				// Page 19 with 2 pages per indicator and 8 indicators gives 9, which is clamped to
				// 7.
				selectedIndicatorNo = getChildCount() - 1;
			}
			// 选择的是这个指示器，就禁用，显示放大图标
			for (int i = 0; i < getChildCount(); i++) {
				ImageView iv = (ImageView) getChildAt(i);
				if (i == selectedIndicatorNo) {
					iv.setEnabled(false);
				} else {
					iv.setEnabled(true);
				}
			}
		}
	}
}
