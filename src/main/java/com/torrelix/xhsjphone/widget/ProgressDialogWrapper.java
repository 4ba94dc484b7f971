/*
 * Progress dialog whose only constructor fixes the light Holo theme.
 */
package com.torrelix.xhsjphone.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogWrapper extends ProgressDialog {

	public ProgressDialogWrapper(Context context) {
		super(context, THEME_HOLO_LIGHT);
	}
}
