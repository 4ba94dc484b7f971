/*
 * Splash screen. It starts a background fetch of ad images and restores the database schema for a
 * logged-in user. It then shows a random cached ad image, or the bundled background when there is
 * none, and slides it left over two seconds. The end of the animation or any touch calls toMain,
 * which opens MainActivity once. Cached index-page data is posted, and a fresh index fetch runs
 * silently on the shared pool.
 */
package com.torrelix.xhsjphone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.HomeAdImageManager;
import com.torrelix.xhsjphone.manager.IndexPageManager;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.task.GetIndexDataTask;
import com.torrelix.xhsjphone.task.HomeAdImageInfoTask;
import com.torrelix.xhsjphone.util.DisplayUtil;
import com.torrelix.xhsjphone.util.LoginHelper;

public class AppStartActivity extends BaseActivity {
	/**
	 * Both the touch listener and the animation end call toMain, and this flag makes sure only the
	 * first call navigates.
	 */
	private boolean isOver;
	private ImageView splash;
	/**启动图向左平移的最大距离(像素)*/
	private int move = 100;

	private void computeLayout(Bitmap bitmap) {
		DisplayUtil.getScreenHeightInPx(this);
		int adRawWidth = bitmap.getWidth();
		int adRawHeight = bitmap.getHeight();
		// The view is made `move` pixels wider than the bitmap so there is extra image to slide
		// into view.
		splash.getLayoutParams().width = adRawWidth + move;
		// Keeps the aspect ratio with integer math. For a 720x1280 bitmap and move 100, the width
		// is 820 and the height is 820*1280/720 = 1457.
		splash.getLayoutParams().height = (adRawWidth + move)*adRawHeight/adRawWidth;
		splash.setImageBitmap(bitmap);
		// Half of how far the scaled image is wider than the screen. With width 820 on a 720-pixel
		// screen, the offset is 50, so move shrinks to 50. move stays unchanged when the offset is
		// zero or less, or at least move.
		int offset = (splash.getLayoutParams().width-DisplayUtil.getScreenWidthInPx(this))/2;
		if(offset < move && offset > 0) {
			move = offset;
		}
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, -move, 0.0f, 0.0f);
		translateAnimation.setDuration(2000);
		// Keeps the image at its shifted position until the activity finishes.
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				toMain();
			}
		});
		splash.startAnimation(translateAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
		} catch (Exception ex){
			
		}
		//获取启动页、欢迎页广告图
		new HomeAdImageInfoTask().executeOnExecutor(Application.getThreadPool());
		UserCertificate certificate = LoginHelper.getCertificate();
		if(certificate != null){
			String username = certificate.getUsername();
			DBManager.setSchame(username);
		}
		setContentView(R.layout.activity_appstart);
		splash = (ImageView) findViewById(R.id.splash);
		Bitmap bitmap = HomeAdImageManager.getRandomAdImage();
		if(bitmap==null)
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_app);
		computeLayout(bitmap);
		splash.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toMain();
				// Consuming the touch stops it from being handled again.
				return true;
			}
		});
		//缓存上次首页数据
		IndexPageManager.postCacheIndexPageData();
		//获取最新首页数据
		GetIndexDataTask task = new GetIndexDataTask(this);
		task.setShowDialog(false);
		task.executeOnExecutor(Application.getThreadPool());
	}
	
	protected void toMain() {
		if(!isOver){
			// Set before starting the activity so that a second call arriving while this one runs
			// does nothing.
			isOver = true;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.alpha_out, R.anim.hold);
			}
	}

}
