/*
 * Walks the tip-off flow from the cooperation tab through to the stub server and the local
 * database. It also walks the picture path from ImageCrop through FullScreenActivity and the
 * camera. Robolectric records started activities and results instead of running them, so each test
 * builds the next activity from the recorded intent and feeds results back with receiveResult. The
 * first test logs in a new user with a per-run phone number so its tip and saved record can be
 * told apart from others.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.activity.FullScreenActivity;
import com.torrelix.xhsjphone.activity.ImageCrop;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.fragment.main.CooperationFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.model.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.State;
import stubserver.StubServer;

/** The tip-off from the cooperation tab, and taking a picture through ImageCrop. */
@RunWith(RobolectricTestRunner.class)
public class TipOffTest {

	/** The 征集 row opens the form with the user's phone; phone and contact are required; a photo from ImageCrop is sent, stored and saved. */
	@Test
	public void collectTipWithPhoto() throws Exception {
		StubServer server = Host.start();
		// A number unique to this run is used to find this test's tip and saved news; a time
		// ending in 12345678, for example, gives 13812345678.
		String phone = "138" + (System.nanoTime() % 100000000);
		State.User u = AccountTest.newUser(server, "pass1234");
		u.phoneNum = phone;
		AccountTest.logIn(u.loginName, "pass1234");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_cooperation).performClick();
		// Scans the fragment manager's fragments for the cooperation page to reach its view.
		CooperationFragment coop = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof CooperationFragment)
				coop = (CooperationFragment) f;
		((ViewGroup) coop.getView().findViewById(R.id.container)).getChildAt(1).performClick();
		Intent toForm = shadowOf(main).getNextStartedActivity();
		assertEquals("collect", toForm.getStringExtra("target"));

		ActionbarActivity form = Robolectric.buildActivity(ActionbarActivity.class, toForm).setup().get();
		View page = form.getSupportFragmentManager().findFragmentByTag("actionbarFragment").getView();
		assertEquals(form.getString(R.string.label_zhengji), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		EditText phoneField = page.findViewById(R.id.et_phone);
		// The form starts with the logged-in user's phone number filled in.
		assertEquals(phone, phoneField.getText().toString());
		// Sending with an empty phone is refused with the phone hint first. The contact name is
		// checked only once a phone is present.
		phoneField.setText("");
		page.findViewById(R.id.btn_send).performClick();
		assertEquals(form.getString(R.string.hint_phone2), ShadowToast.getTextOfLatestToast());
		phoneField.setText(phone);
		page.findViewById(R.id.btn_send).performClick();
		assertEquals(form.getString(R.string.hint_author2), ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.et_author)).setText("王五");
		((EditText) page.findViewById(R.id.et_picturedesc)).setText("桥下积水");

		GridView grid = page.findViewById(R.id.grid);
		// The last grid cell is the add-picture cell, and clicking it starts ImageCrop for a
		// result.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(ImageCrop.class.getName(), crop.intent.getComponent().getClassName());
		// The support library packs a fragment index into the upper 16 bits of the request code,
		// so only the low 16 bits hold the code the form asked for.
		assertEquals(1, crop.requestCode & 0xffff);
		File photo = LocalDataTest.jpeg(40, 30);
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getPath()));
		// The grid now holds the photo as well as the add cell.
		assertEquals(2, grid.getAdapter().getCount());

		page.findViewById(R.id.btn_send).performClick();
		// The form finishes once the send succeeds, so waiting for it marks the end of the upload.
		Host.waitFor(form::isFinishing);
		State.Tip sent = null;
		// Keeps the last tip carrying this run's phone number.
		for (State.Tip t : server.state.tips)
			if (phone.equals(t.fields.get("phone_num")))
				sent = t;
		assertEquals("王五", sent.fields.get("provide_name"));
		assertEquals("桥下积水", sent.fields.get("content"));
		assertEquals(1, sent.files.size());
		// The uploaded file must be the photo's exact bytes.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), sent.files.get(0).data);
		News saved = null;
		for (News n : DBManager.getInstance().getNewsByCatalog("collect"))
			if (phone.equals(n.getPhone_num()))
				saved = n;
		assertEquals("王五", saved.getProvide_name());
		// The saved record stores its file paths as JSON array text.
		assertEquals(photo.getPath(), new org.json.JSONArray(saved.getFiles()).getString(0));
	}

	/** ImageCrop opens the take-picture screen; retake asks the camera for /tmp.jpg and shows it; use hands it back as a copy. */
	@Test
	public void takePictureThroughImageCrop() throws Exception {
		Host.start();
		// ImageCrop starts the take-picture screen for a result as soon as it is set up.
		Activity crop = Robolectric.buildActivity(ImageCrop.class).setup().get();
		IntentForResult toTake = shadowOf(crop).getNextStartedActivityForResult();
		assertEquals(FullScreenActivity.class.getName(), toTake.intent.getComponent().getClassName());
		Activity take = Robolectric.buildActivity(FullScreenActivity.class, toTake.intent).setup().get();

		take.findViewById(R.id.btn_re_take_picture).performClick();
		IntentForResult camera = shadowOf(take).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(out.getPath().endsWith("/tmp.jpg"));
		// The test plays the camera: it writes a JPEG to the path the capture intent named and
		// returns RESULT_OK with no data. A capture with EXTRA_OUTPUT delivers its picture through
		// that file.
		File shot = new File(out.getPath());
		shot.getParentFile().mkdirs();
		Files.copy(LocalDataTest.jpeg(80, 20).toPath(), shot.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Bitmap shown = ((BitmapDrawable) ((ImageView) take.findViewById(R.id.iv_take_picture)).getDrawable()).getBitmap();
		// The picture is 80 by 20, so a 4 to 1 ratio after integer division shows it was decoded,
		// and possibly scaled, without changing its shape.
		assertEquals(4, shown.getWidth() / shown.getHeight());

		take.findViewById(R.id.btn_use).performClick();
		assertTrue(take.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
		assertEquals(shot.getPath(), shadowOf(take).getResultIntent().getStringExtra("imagePath"));
		// Hands the take screen's result back to ImageCrop by hand, since the two activities were
		// built separately.
		shadowOf(crop).receiveResult(toTake.intent, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String copy = shadowOf(crop).getResultIntent().getStringExtra("imagePath");
		// ImageCrop returns a copy of the picture at a different path, which must still decode
		// with the same shape.
		assertNotEquals(shot.getPath(), copy);
		Bitmap copied = BitmapFactory.decodeFile(copy);
		assertEquals(4, copied.getWidth() / copied.getHeight());
	}
}
