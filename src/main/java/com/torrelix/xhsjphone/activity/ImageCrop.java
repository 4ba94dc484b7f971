/*
 * Launches the full-screen camera page for a result, then gives the caller the path of a fresh
 * copy of the captured image and finishes. Every other outcome finishes with RESULT_CANCELED.
 */
package com.torrelix.xhsjphone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.torrelix.xhsjphone.fragment.TakePictureFragment;
import com.torrelix.xhsjphone.util.Util;

import java.io.File;
import java.io.IOException;

/**
 * 拍照取图：打开拍照页（FullScreenActivity + TakePictureFragment），
 * 把拍到的图片另存为一个新的临时文件，以imagePath返回其路径；取消时返回RESULT_CANCELED。
 */
public class ImageCrop extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 重建时拍照页仍在，不再重复打开
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, FullScreenActivity.class);
			intent.putExtra("class", TakePictureFragment.class.getSimpleName());
			// Request code 1 is not checked in onActivityResult, so any result that arrives there
			// is handled as the camera page's.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set first so that a cancelled page, missing data, an undecodable file or a failed save
		// all reach finish() as cancelled.
		setResult(RESULT_CANCELED);
		if (resultCode == RESULT_OK && data != null) {
			// 拍照页总是写同一个文件，复制一份，每张照片各有自己的文件
			Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("imagePath"));
			if (bitmap != null) {
				try {
					File f = Util.save2File(bitmap, Util.getTempImageFile());
					setResult(RESULT_OK, new Intent().putExtra("imagePath", f.getAbsolutePath()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		finish();
	}
}
