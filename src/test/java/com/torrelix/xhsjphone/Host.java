package com.torrelix.xhsjphone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.util.LoginHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The host's part in the tests: the stand-in servers, the installer's permission grant and waiting for the app. */
public class Host {

	/**
	 * Starts the stand-in servers and grants the permissions that the manifest asks for, with a device id.
	 * Each test is a new process: the database is opened anew on its files, named as at a process start.
	 */
	public static StubServer start() throws Exception {
		StubServer server = StubServer.start();
		Field me = DBManager.class.getDeclaredField("me");
		me.setAccessible(true);
		me.set(null, null);
		DBManager.setSchame(LoginHelper.getCertificate().getUsername());
		android.app.Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		return server;
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Lets the given time pass on the main looper's clock, running what falls due. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}
}
