/*
 * Launches the splash activity with a launcher intent, waits through Host.pass and saves it as a
 * PNG. It then builds MainActivity from the intent the splash started and saves it once its grid
 * has children. The Config qualifiers give a 360x640 dp screen at xhdpi, so the images are
 * 720x1280 px, and native graphics mode makes drawing produce real pixels.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torrelix.xhsjphone.Host;
import com.torrelix.xhsjphone.activity.AppStartActivity;
import com.torrelix.xhsjphone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on its host, Robolectric, as a launcher would, against the stand-in servers,
 * and saves screenshots of the splash and of the main screen under target/screens/.
 * Not a test: run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.start();
		Activity splash = Robolectric.buildActivity(AppStartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Host.pass(500);
		save(splash, "splash");
		Host.pass(2000);
		// Robolectric only records the activity the splash starts, so the main screen is built
		// from that intent here.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Host.pass(3000);
		// Waits until the grid has at least one child so the capture shows loaded content and not
		// an empty grid.
		Host.waitFor(() -> ((android.view.ViewGroup) main.findViewById(com.torrelix.xhjxphone.R.id.grid)).getChildCount() > 0);
		save(main, "main");
	}

	private static void save(Activity activity, String name) throws Exception {
		// The decor view includes window chrome such as the action bar, not only the content.
		View root = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// Measures and lays out the view tree at the exact screen size so it has real bounds
		// before it is drawn into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// Creates target/screens and any missing parents; a directory that already exists is fine.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
	}
}
