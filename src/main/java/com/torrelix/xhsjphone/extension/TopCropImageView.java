/*
 * Image view that scales its drawable to cover the whole view while keeping the top edge fixed,
 * and centers it horizontally when it is wider than the view. The matrix is recomputed in setFrame
 * each time the frame changes, before the new bounds are applied. The constructors switch the
 * scale type to MATRIX so that this matrix is what gets drawn.
 */
package com.torrelix.xhsjphone.extension;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {

		// With no drawable there is nothing to fit.
		if (getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		}

		final Matrix matrix = getImageMatrix();

		// A zero intrinsic size would divide by zero, so the matrix is left as it is.
		if (getDrawable().getIntrinsicWidth() != 0
				&& getDrawable().getIntrinsicHeight() != 0) {
			// Calculate scale to fill view, from the new frame: getWidth and getHeight still give
			// the old one here.
			float scale = (float) (r - l)
					/ (float) getDrawable().getIntrinsicWidth();
			float scaleHeight = (float) (b - t)
					/ (float) getDrawable().getIntrinsicHeight();
			// The larger factor is kept so the image covers both directions, and a tie picks the
			// height factor. For example, a 200x100 image in a 300x300 view gives 1.5 and 3, so
			// the scale is 3 and the image is 600 wide. It is then shifted left by (600-300)/2 =
			// 150.
			if (!(scale > scaleHeight))
				scale = scaleHeight;
			// Scaling around (0,0) keeps the image's top edge on the view's top edge, so any
			// overflow is cropped from the bottom.
			matrix.setScale(scale, scale, 0.0f, 0.0f);

			// Calculate horizontal translate
			float dImageWidth = scale
					* (float) (getDrawable().getIntrinsicWidth());

			// ImageView的宽度比图片缩放之后的宽度大说明图片需要适应控件宽度，即dx = 0;高度反之
			if (scale == scaleHeight)
				matrix.postTranslate(-((dImageWidth - (float) (r - l)) / 2.0f), 0.0f);

			// Update matrix
			this.setImageMatrix(matrix);
		}

		return super.setFrame(l, t, r, b);
	}

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public TopCropImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}
}
