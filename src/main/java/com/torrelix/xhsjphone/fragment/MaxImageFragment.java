/*
 * Shows one image full-screen. It loads the URL from the "imageurl" argument into the image view
 * while the progress view is visible. When a bitmap arrives, pinch and zoom is turned on through
 * PhotoViewAttacher; otherwise a centered loading drawable is shown.
 */
package com.torrelix.xhsjphone.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.extension.XQuery;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片放大fragment
 * */
public class MaxImageFragment extends BaseFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_maximage, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		XQuery xq = new XQuery(view);
		final String imgurl = getArguments().getString("imageurl");
		// The image view and its progress view come from fragment_maximage; the callback decides
		// what the view shows once loading ends.
		xq.id(R.id.maximg_img).progress(R.id.maximgprogress)
				.image(imgurl, false, true, 0, 0, new BitmapAjaxCallback()
				{

					@Override
					public void callback(String url, ImageView iv,
							Bitmap bitmap, AjaxStatus status)
					{
						if (bitmap != null)
						{
							iv.setImageBitmap(bitmap);
							// The attacher is added only after the bitmap is set, so zooming
							// applies to the loaded image and never to the placeholder.
							new PhotoViewAttacher(iv);
						} else
						{
							// CENTER shows the placeholder at its own size instead of stretching
							// it to the view.
							iv.setScaleType(ImageView.ScaleType.CENTER);
							iv.setImageResource(R.drawable.bg_loading);
						}
					}

				});
	}
}
