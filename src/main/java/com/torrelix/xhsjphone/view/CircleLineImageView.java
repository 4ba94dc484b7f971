/*
 * Draws the inherited circular image, then, when each flag is set, a vertical line above and below
 * it along the horizontal center. The lines stop mBorderRadius short of the vertical center and
 * use mBorderPaint; onDraw reads both flags every time it runs.
 */
package com.torrelix.xhsjphone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CircleLineImageView extends CircleImageView {
	// 是否显示顶部和底部垂直线
	private boolean isTopLineVisible;
	private boolean isBottomLineVisible;

	public CircleLineImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleLineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleLineImageView(Context context) {
		super(context);
	}

	public boolean isBottomLineVisible() {
		return isBottomLineVisible;
	}

	public boolean isTopLineVisible() {
		return isTopLineVisible;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 线宽为一个dp对应的像素数
		int borderWidth = (int) getResources().getDisplayMetrics().density;
		for (int i = 0; i < borderWidth; i++) {
			// 线宽大于两个像素时跳过最后一列
			if (i == borderWidth - 1 && i > 1) {
				// Density 3 draws columns 0 and 1 only, while density 2 keeps both of its columns.
				continue;
			}
			int x = getWidth() / 2 - borderWidth / 2 + i;
			if (isTopLineVisible) {
				canvas.drawLine(x, 0, x, getHeight() / 2 - mBorderRadius,
						mBorderPaint);
			}
			if (isBottomLineVisible) {
				canvas.drawLine(x, getHeight() / 2 + mBorderRadius, x,
						getHeight(), mBorderPaint);
			}
		}
	}

	public void setBottomLineVisible(boolean isBottomLineVisible) {
		this.isBottomLineVisible = isBottomLineVisible;
	}

	public void setTopLineVisible(boolean isTopLineVisible) {
		this.isTopLineVisible = isTopLineVisible;
	}
}
