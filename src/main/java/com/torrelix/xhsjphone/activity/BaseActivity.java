/*
 * Base for the app's activities. It keeps every live instance in a static list, adding it in
 * onCreate and removing it in onDestroy, so that onExit can finish them all with no transition
 * animation. A static flag is set true in onResume and false in onPause by whichever subclass ran
 * those callbacks last.
 */
package com.torrelix.xhsjphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.LinkedList;

public class BaseActivity extends FragmentActivity {

	private static LinkedList<Activity> activitys = new LinkedList<Activity>();
	
	public static LinkedList<Activity> getActivitys() {
		return activitys;
	}
	
	public static void onExit() {
		// poll removes the head, so the loop ends once the list is empty. The later onDestroy
		// removals then find nothing left to remove.
		while(true) {
			Activity activity = activitys.poll();
			if(activity == null) {
				break;
			}
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}
	
	private static boolean _isVisible=false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public static boolean isVisible()
	{
		return _isVisible;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activitys.offer(this);
	}
	@Override
	protected void onDestroy() {
		activitys.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_isVisible=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		_isVisible=true;
	}
}
