/*
 * Draws the view's drawable as a circle. On every onDraw it turns the drawable into a bitmap,
 * scales it to cover the circle's diameter, centers it with a shader matrix, fills a circle with
 * it and then strokes a border ring around it. The border radius is recomputed from the current
 * size on each draw and kept in a protected field, which subclasses can read along with the border
 * paint.
 */
package com.torrelix.xhsjphone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片，图片按居中裁剪填满圆内，外面画一圈边框
 */
public class CircleImageView extends ImageView {
	/** 边框画笔，子类也用它画线 */
	protected Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 边框圆的半径（边框线的中心），像素 */
	protected float mBorderRadius;
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	/**
	 * Called from every constructor so the border paint is set up however the view is created.
	 */
	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.LTGRAY);
		// 边框宽一个dp
		mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float borderWidth = mBorderPaint.getStrokeWidth();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The stroke is centered on the radius, so subtracting its width keeps the whole ring
		// inside the view: a 100 px view with a 2 px stroke gives a radius of 49, which reaches
		// out to 50.
		mBorderRadius = (Math.min(getWidth(), getHeight()) - borderWidth) / 2f;
		// The image ends at the inner edge of the ring, 48 px in that example.
		float radius = mBorderRadius - borderWidth / 2f;
		Drawable drawable = getDrawable();
		// When there is no drawable, or the view is too small for the ring, only the border is
		// drawn.
		if (drawable != null && radius > 0) {
			Bitmap bitmap = toBitmap(drawable);
			// 居中裁剪：短边缩放到直径
			float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			// Moves the scaled bitmap so its center is on the view center; the circle crops
			// whatever hangs past it on the longer side.
			matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(matrix);
			mBitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, radius, mBitmapPaint);
		}
		canvas.drawCircle(cx, cy, mBorderRadius, mBorderPaint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size is rendered at the view's size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
