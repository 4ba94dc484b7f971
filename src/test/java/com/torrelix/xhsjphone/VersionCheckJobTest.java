/*
 * Sets the stub server's version one above the installed version code, then checks the update
 * dialog, the download service's file and its finished notification. It then sets the version
 * equal to the installed one. The main screen must stay silent, while the personal center reports
 * being up to date. The server's version is saved first and restored in the finally block so later
 * tests see it unchanged.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.fragment.PersonalCenterFragment;
import com.torrelix.xhsjphone.model.VersionInfo;
import com.torrelix.xhsjphone.services.UpgradeDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** The version check on the main screen and in the personal center, and the update download. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckJobTest {

	@Test
	public void newerVersionIsDownloadedAndOfferedSameVersionIsUpToDate() throws Exception {
		StubServer server = Host.start();
		Application app = RuntimeEnvironment.getApplication();
		// The installed version code is read from the package manager so the served version can be
		// set relative to it.
		int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		int version = server.state.version;
		try {
			server.state.version = installed + 1;
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The check runs in the background, so the test waits for the alert to appear.
			Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("发现新版本，点击确定下载更新", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Lets posted work run so that the start of the download service is recorded.
			Host.pass(0);
			Intent start = shadowOf(main).getNextStartedService();
			assertEquals(UpgradeDownloadService.class.getName(), start.getComponent().getClassName());

			// Runs the intent service's work on this thread, so the file and the notification
			// exist when the call returns.
			Robolectric.buildIntentService(UpgradeDownloadService.class, start).create().handleIntent();
			File apk = new File(new VersionInfo().getAPKFileName());
			// Fetches the same download URL directly and compares its bytes with the saved APK.
			byte[] served = new URL(start.getStringExtra("down_url")).openStream().readAllBytes();
			assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
			NotificationManager nm = app.getSystemService(NotificationManager.class);
			Notification done = shadowOf(nm).getNotification(UpgradeDownloadService.NOTICE_ID);
			// at the target SDK the platform drops a notification without an existing channel and
			// refuses a PendingIntent that is neither mutable nor immutable
			assertNotNull("channel", done.getChannelId());
			assertNotNull(nm.getNotificationChannel(done.getChannelId()));
			// At least one of the two mutability flags must be set.
			assertTrue((shadowOf(done.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
			Intent install = shadowOf(done.contentIntent).getSavedIntent();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(apk), install.getData());
			// The notification opens the downloaded file as an Android package archive for
			// installation.
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The service also starts the install screen itself, from the application context.
			assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());

			server.state.version = installed;
			ShadowToast.reset();
			// Builds a second main screen, this time with the server's version equal to the
			// installed one.
			Robolectric.buildActivity(MainActivity.class).setup();
			// Waits until no dialog is showing, so any check in progress has ended.
			Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
			// When the app is up to date the main screen shows no toast; only the manual check
			// reports it.
			assertNull(ShadowToast.getTextOfLatestToast());
			ActionbarActivity center = Robolectric.buildActivity(ActionbarActivity.class,
					new Intent().putExtra("class", PersonalCenterFragment.class.getSimpleName())).setup().get();
			((ViewGroup) center.findViewById(R.id.container5)).getChildAt(0).findViewById(R.id.layout).performClick();
			Host.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.state.version = version;
		}
	}
}
