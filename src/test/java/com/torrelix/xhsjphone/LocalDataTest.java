/*
 * Exercises the app's local storage through DBManager and the screens built on it. Each test
 * switches DBManager to a fresh user name so it works on its own database file, then restores the
 * previous name. The tests cover the baoliao tips list with delete and detail, and the favorites
 * list with its delete mode. They also cover per-user databases, upgrading an old file,
 * DBManager's query rules, and DBUpgradeManager running registered upgraders in version order.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.db.DBUpgradeManager;
import com.torrelix.xhsjphone.manager.db.DBUpgrader;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDao;
import com.torrelix.xhsjphone.model.Favorite;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.model.News;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** My tips, my favorites, the local database, and the rules of DBManager and DBUpgradeManager. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	/**
	 * These are the tables expected in every user database, as reported by tables(), which leaves
	 * out SQLite's own bookkeeping tables.
	 */
	private static final List<String> TABLES = Arrays.asList("DOC_EVALUATE_RECORD", "AD_IMAGE_INFO", "APP_INFO",
			"DOC", "DOC_DETAIL", "GROUPED_CATEGORY", "NEWS", "SUBSCIBE", "FAVORITE");
	/**
	 * Built from nanoTime so each test instance gets its own database file.
	 */
	private final String user = "d" + System.nanoTime();
	private String schemaBefore;

	@Before
	public void ownUser() throws Exception {
		// Reads DBManager's private static schema name so restoreUser can switch back to it.
		Field f = DBManager.class.getDeclaredField("schame");
		f.setAccessible(true);
		schemaBefore = (String) f.get(null);
		DBManager.setSchame(user);
	}

	@After
	public void restoreUser() {
		DBManager.setSchame(schemaBefore);
	}

	/** Tips of the catalog (baoliao with collect, not invite) oldest first; delete; a row opens its detail. */
	@Test
	public void myTipsListDeleteAndDetail() throws Exception {
		// a photo wider than twice the screen is shown scaled down; a tip without files (an old row) still shows
		File photo = jpeg(1600, 800);
		// The first tip has null files, like an old row. The second links the 1600 by 800 photo
		// through a JSON array of paths. The invite tip must stay out of the baoliao list.
		News baoliao = tip("baoliao", "甲", null);
		News collect = tip("collect", "乙", "[\"" + photo.getPath() + "\"]");
		tip("invite", "丙", "[]");
		Activity list = Robolectric.buildActivity(ActionbarActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ActionbarActivity.class).putExtra("class", "NewsFragment").putExtra("catalog", "baoliao")).setup().get();
		ListView lv = list.findViewById(R.id.lv_news);
		// The list shows the baoliao and collect tips oldest first, and nothing else.
		assertEquals(Arrays.asList("甲", "乙"), Arrays.asList(title(row(lv, 0)), title(row(lv, 1))));
		assertEquals(2, lv.getCount());

		row(lv, 0).findViewById(R.id.delete).performClick();
		// Deleting removes the tip from the database and from the adapter, leaving the collect tip
		// on top.
		assertTrue(DBManager.getInstance().getNewsByID(baoliao.getId()).isEmpty());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("乙", title(row(lv, 0)));

		row(lv, 0).findViewById(R.id.item).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("NewsDetailFragment", next.getStringExtra("class"));
		Activity detail = Robolectric.buildActivity(ActionbarActivity.class, next).setup().get();
		ViewGroup container = detail.findViewById(R.id.container);
		List<String> shown = new ArrayList<>();
		ImageView image = null;
		// The detail container mixes image views and text rows. Each text row's content is
		// gathered in order, and the last image view is kept.
		for (int i = 0; i < container.getChildCount(); i++) {
			View c = container.getChildAt(i);
			if (c instanceof ImageView)
				image = (ImageView) c;
			else
				shown.add(((TextView) c.findViewById(R.id.tv_content)).getText().toString());
		}
		// Text rows must show the phone number, then the name, then the description.
		assertEquals(Arrays.asList(collect.getPhone_num(), "乙", "描述乙"), shown);
		Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The 2:1 photo keeps its ratio, and its width must be at most twice the screen width.
		assertEquals(2, bm.getWidth() / bm.getHeight());
		assertTrue(bm.getWidth() <= 2 * detail.getResources().getDisplayMetrics().widthPixels);
	}

	/** Favorites newest first; delete mode shows boxes; confirm deletes the checked one; cancel keeps. */
	@Test
	public void myFavoritesDeleteAndCancel() {
		// Creates three favorites one second apart, starting 100 s in the past, with doc ids
		// base+1 to base+3.
		long base = System.currentTimeMillis() - 100000;
		List<Long> ids = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			Doc doc = new Doc(base + i, "收藏" + i, 1, 1L, true, new Date(base + i * 1000), null, null, null, 1, 0, 0, 0, 0,
					2, 0, null, null, null, null, null, null, null);
			DBManager.getInstance().addFavorite(new Favorite(doc, new Date(base + i * 1000)));
			ids.add(doc.getDocId());
		}
		Activity a = Robolectric.buildActivity(ActionbarActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ActionbarActivity.class).putExtra("class", "MyFavoriteFragment")).setup().get();
		ListView lv = a.findViewById(R.id.list);
		Host.waitFor(() -> lv.getAdapter().getCount() == 3);
		// The list is newest first, so it reverses the insertion order, and the check boxes stay
		// hidden until delete mode.
		assertEquals(Arrays.asList("收藏3", "收藏2", "收藏1"), Arrays.asList(title(row(lv, 0)), title(row(lv, 1)), title(row(lv, 2))));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_favorite_del_select).getVisibility());

		a.findViewById(R.id.iv_del).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_favorite_delete).getVisibility());
		View box = row(lv, 0).findViewById(R.id.btn_favorite_del_select);
		assertEquals(View.VISIBLE, box.getVisibility());
		// Row 0 is 收藏3, which is ids.get(2), and confirming deletes only that favorite.
		box.performClick();
		a.findViewById(R.id.btn_favorite_del_sure).performClick();
		assertFalse(DBManager.getInstance().isExistFavorite(ids.get(2)));
		assertEquals(Arrays.asList("收藏2", "收藏1"), Arrays.asList(title(row(lv, 0)), title(row(lv, 1))));

		// Row 1 is now 收藏1, which is ids.get(0). Cancel keeps it, leaves delete mode and hides the
		// boxes again.
		row(lv, 1).findViewById(R.id.btn_favorite_del_select).performClick();
		a.findViewById(R.id.btn_favorite_del_cancel).performClick();
		assertTrue(DBManager.getInstance().isExistFavorite(ids.get(0)));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_del).getVisibility());
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_favorite_del_select).getVisibility());
	}

	/** One database per user with all tables; opening an old database upgrades it and keeps its rows. */
	@Test
	public void databasePerUserAndUpgrade() {
		News mine = tip("baoliao", "甲", "[]");
		// Saving the tip created the database named after the user, with every table. A second
		// user name sees none of these rows, and switching back sees them again.
		assertEquals(new HashSet<>(TABLES), tables(RuntimeEnvironment.getApplication().getDatabasePath(user)));
		DBManager.setSchame(user + "-other");
		assertTrue(DBManager.getInstance().getNewsByID(mine.getId()).isEmpty());
		DBManager.setSchame(user);
		assertEquals(1, DBManager.getInstance().getNewsByID(mine.getId()).size());

		File old = RuntimeEnvironment.getApplication().getDatabasePath(user + "-old");
		old.getParentFile().mkdirs();
		// Builds a version 1 file by hand with only a NEWS table and one invite row. Opening it
		// through DBManager must add every table and keep that row.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
		db.execSQL("CREATE TABLE NEWS ('ID' TEXT PRIMARY KEY NOT NULL ,'CONTENT' TEXT,'PHONE_NUM' TEXT,"
				+ "'PROVIDE_NAME' TEXT,'CATALOG' TEXT,'FILES' TEXT,'CREATE_DATE' INTEGER)");
		db.execSQL("INSERT INTO NEWS (ID, CATALOG) VALUES ('old', 'invite')");
		db.setVersion(1);
		db.close();
		DBManager.setSchame(user + "-old");
		assertEquals(1, DBManager.getInstance().getNewsByCatalog("invite").size());
		assertEquals(new HashSet<>(TABLES), tables(old));
	}

	/** DBManager: docs of a category newest first, a type gives its first category by sortFlag, top list is replaced, invite alone. */
	@Test
	public void docAndCatalogRules() {
		DBManager m = DBManager.getInstance();
		// Two categories share type 77, with 12 carrying 1 and 11 carrying 2, so the type resolves
		// to category 12. Its docs come newest first: 2 (t-1000), 3 (t-2000), then 1 (t-3000); doc
		// 4 of category 11 is left out.
		m.saveIndexGroupedCategory(Arrays.asList(new GroupedCategory(11L, "b", 2, "77", true, null),
				new GroupedCategory(12L, "a", 1, "77", true, null)));
		long t = System.currentTimeMillis();
		m.saveDocs(Arrays.asList(doc(1L, 12L, t - 3000, "c12"), doc(2L, 12L, t - 1000, "c12"), doc(3L, 12L, t - 2000, "c12"),
				doc(4L, 11L, t, "c11")));
		assertEquals(Arrays.asList(2L, 3L, 1L), docIds(m.getDocsByGroupedCategoryType("77")));

		// The second top-list save replaces the first, leaving only doc 1. Once doc 1 is saved as
		// a top doc it no longer counts under catalog c12, which leaves 2 and 3.
		m.saveTopListDocs(Arrays.asList(doc(5L, 0L, t, null), doc(6L, 0L, t, null)));
		m.saveTopListDocs(Arrays.asList(doc(1L, 12L, t - 3000, "c12")));
		assertEquals(Arrays.asList(1L), docIds(m.getIndexListData()));
		assertEquals(Arrays.asList(2L, 3L), docIds(m.getDocs(DocDao.Properties.Catalog.eq("c12"))));

		// an evaluation the other way round is recorded too
		m.setEvaluateDoc(false, 9L);
		m.setEvaluateDoc(true, 9L);
		assertTrue(m.isEvaluateDoc(true, 9L));

		// Of the collect and invite tips, only the invite one comes back for the invite catalog.
		tip("collect", "乙", "[]");
		tip("invite", "丙", "[]");
		List<News> invites = m.getNewsByCatalog("invite");
		assertEquals(1, invites.size());
		assertEquals("丙", invites.get(0).getProvide_name());
	}

	/** DBUpgradeManager: the schema helper first, then the upgraders of (old, new] in version order. */
	@Test
	public void upgradeRunsUpgradersOfTheInterval() throws Exception {
		Method register = DBUpgradeManager.class.getDeclaredMethod("registerUpgrader", DBUpgrader.class);
		register.setAccessible(true);
		List<String> ran = new ArrayList<>();
		// Registers 9003, 9002 and 9001 in reverse order, so the result shows the upgrade sorts by
		// version. Each upgrader records its version and whether FAVORITE exists yet.
		for (int v = 9003; v >= 9001; v--) {
			final int version = v;
			register.invoke(null, new DBUpgrader() {
				public Integer targetVersion() {
					return version;
				}

				public void upgrade(SQLiteDatabase db) {
					ran.add(version + ":" + tables(db).contains("FAVORITE"));
				}
			});
		}
		try {
			File f = RuntimeEnvironment.getApplication().getDatabasePath(user + "-up");
			f.getParentFile().mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
			// Going from 9001 to 9003 runs 9002 then 9003 but not 9001. Each sees FAVORITE, which
			// the schema helper creates first.
			new DBUpgradeManager(db).upgrade(9001, 9003);
			db.close();
			assertEquals(Arrays.asList("9002:true", "9003:true"), ran);
		} finally {
			// Takes the three test versions out of the static upgraders map so they stay out of
			// later upgrades.
			Field f = DBUpgradeManager.class.getDeclaredField("upgraders");
			f.setAccessible(true);
			((Map<?, ?>) f.get(null)).keySet().removeAll(Arrays.asList(9001, 9002, 9003));
		}
	}

	private static News tip(String catalog, String name, String files) {
		// The phone number is 139 followed by up to eight digits of nanoTime. The 5 ms sleep keeps
		// tips saved back to back apart in time.
		News n = new News(null, "描述" + name, "139" + (System.nanoTime() % 100000000), name, catalog, files, null);
		DBManager.getInstance().saveBrokeNews(n);
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return n;
	}

	private static Doc doc(long id, long gc, long time, String catalog) {
		return new Doc(id, "doc" + id, 1, gc, true, new Date(time), null, null, null, 1, 0, 0, 0, 0, 2, 0, null, null,
				null, catalog, null, null, null);
	}

	private static List<Long> docIds(List<Doc> docs) {
		List<Long> ids = new ArrayList<>();
		for (Doc d : docs)
			ids.add(d.getDocId());
		return ids;
	}

	/**
	 * Calling getView with no recycled view inflates a fresh row from the adapter, without needing
	 * a layout pass.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	private static Set<String> tables(File file) {
		// Opens the file read-only and closes it once the names are listed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return tables(db);
		} finally {
			db.close();
		}
	}

	private static Set<String> tables(SQLiteDatabase db) {
		Set<String> names = new HashSet<>();
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
			while (c.moveToNext())
				names.add(c.getString(0));
		}
		// android_metadata and sqlite_sequence belong to Android and SQLite themselves, not to the
		// app's schema.
		names.remove("android_metadata");
		names.remove("sqlite_sequence");
		return names;
	}

	/**
	 * Writes a blank w by h bitmap as a quality-90 JPEG to a uniquely named file in the cache
	 * directory.
	 */
	static File jpeg(int w, int h) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}
}
