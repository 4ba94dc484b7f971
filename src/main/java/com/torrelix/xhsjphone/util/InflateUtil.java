/*
 * Inflates a layout resource into a LinearLayout found through the given AQuery, appends it, and
 * returns a new AQuery bound to the inflated view. Shorter overloads supply defaults and delegate:
 * R.id.container as parent, empty content, or content read from a string resource. The titled
 * variants set R.id.tv_title from a string resource and R.id.tv_content from text. The image
 * variant also sets R.id.image.
 */
package com.torrelix.xhsjphone.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;

public class InflateUtil {
	
	public static AQuery addChildView(Activity activity, AQuery $, int viewId) {
		// The view with id container must be a LinearLayout, or the cast throws.
		LinearLayout container = (LinearLayout) $.id(R.id.container).getView();
		// attachToRoot is false so the container's layout params apply, but the view is only added
		// by the explicit addView below.
		View view = activity.getLayoutInflater().inflate(viewId, container, false);
		AQuery childAq = new AQuery(view);
		container.addView(view);
		return childAq;
	}
	
	public static AQuery addChildView(Activity activity, AQuery $, int viewId, int keyId) {
		// Resolves to the (…, int, int, String) overload below, which targets R.id.container.
		return addChildView(activity, $, viewId, keyId,"");
	}
	
	public static AQuery addChildView(Activity activity, AQuery $, int viewId, int keyId, int v) {
		return addChildView(activity, $, viewId, keyId,activity.getString(v));
	}
	
	public static AQuery addChildView(Activity activity, AQuery $, int parent, int viewId, int keyId, String v) {
		LinearLayout container = (LinearLayout) $.id(parent).getView();
		View view = activity.getLayoutInflater().inflate(viewId, container, false);
		AQuery childAq = new AQuery(view);
		childAq.id(R.id.tv_title).text(keyId);
		childAq.id(R.id.tv_content).text(v);
		container.addView(view);
		return childAq;
	}
	
	public static AQuery addChildView(Activity activity, AQuery $, int parent, int viewId, int keyId, String v, int imgId) {
		LinearLayout container = (LinearLayout) $.id(parent).getView();
		View view = activity.getLayoutInflater().inflate(viewId, container, false);
		AQuery childAq = new AQuery(view);
		childAq.id(R.id.tv_title).text(keyId);
		childAq.id(R.id.tv_content).text(v);
		childAq.id(R.id.image).image(imgId);
		// Gravity is set on the whole container, so it affects every child already added, not just
		// this one.
		container.setGravity(android.view.Gravity.CENTER_HORIZONTAL|android.view.Gravity.CENTER);
		container.addView(view);
		return childAq;
	}
	
	public static AQuery addChildView(Activity activity, AQuery $, int viewId, int keyId, String v) {
		return addChildView(activity, $, R.id.container, viewId, keyId,v);
	}
	
	public static AQuery addChildViewWithImage(Activity activity, AQuery $, int viewId, int keyId, int imgResId) {
		return addChildView(activity, $, R.id.container, viewId, keyId,"", imgResId);
	}
}
