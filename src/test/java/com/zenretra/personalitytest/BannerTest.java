/*
 * Checks the path banners take from a BannerServer to the home screen gallery. Each test starts a
 * server over the parent of SERVED and calls useAsProxy on it. It then starts Main, drains the
 * queued background work and idles the main looper so downloaded results reach the views.
 * Downloaded files are compared byte for byte with the served ones in the app cache, and gallery
 * cells are checked for the file their bitmap was decoded from. The cached version number decides
 * whether anything downloads at all. Two tests call LoadImageTask directly for its sample-size and
 * version-parsing rules.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenretra.gallery.LoadImageTask;

import bannerserver.BannerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BannerTest extends AppTestCase {
	/**
	 * Folder whose files the server offers; the server is given its parent, so the served files
	 * sit in a folder named android.
	 */
	private static final File SERVED = new File("stubs/bannerserver/android");
	private BannerServer server;

	@Before
	public void startServer() throws Exception {
		// A new server for every test; stopServer ends it after each one, including tests that
		// swap in a server of their own.
		server = new BannerServer(SERVED.getParentFile());
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Where the app keeps downloaded banner files and version.txt; tests also write here to seed
	 * the cached version.
	 */
	private static File cached(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	private static byte[] bytes(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Builds Main, runs the background download work it queued, then idles the main looper so what
	 * that work posts back is applied to the gallery before the caller asserts.
	 */
	private Main startMainAndLoad() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		background.runAll();
		idleMainLooper();
		return main;
	}

	/**
	 * Asks the gallery's adapter for the cell view at position and returns the file path its
	 * bitmap was decoded from, or null while the cell holds no BitmapDrawable.
	 */
	private String imageShown(Main main, int position) {
		Gallery gallery = (Gallery) main.findViewById(R.id.banner_gallery);
		ImageView view = (ImageView) gallery.getAdapter().getView(position, null, gallery);
		if (!(view.getDrawable() instanceof BitmapDrawable))
			return null;
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void newerServerVersionDownloadsTheBannerAndTheGalleryShowsIt() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Right after setup no download has run yet, so the first cell has no decoded bitmap.
		assertNull(imageShown(main, 0));

		background.runAll();
		idleMainLooper();
		for (String name : new String[] { "1.jpg", "2.jpg", "3.jpg", "version.txt", "birthday.txt" })
			assertArrayEquals(name, bytes(new File(SERVED, name)), bytes(cached(name)));
		// Cell i shows the cached file named i + 1, so cell 0 shows 1.jpg and cell 2 shows 3.jpg.
		for (int i = 0; i < Main.imageCount; i++)
			assertEquals(cached((i + 1) + ".jpg").getAbsolutePath(), imageShown(main, i));
	}

	@Test
	public void equalVersionDownloadsNothing() throws Exception {
		// Seeding the cache with version 2, which the served version.txt is expected to match,
		// makes the app skip every download.
		Files.write(cached("version.txt").toPath(), "2".getBytes(StandardCharsets.UTF_8));
		Main main = startMainAndLoad();
		assertFalse(cached("1.jpg").exists());
		assertFalse(cached("birthday.txt").exists());
		assertNull(imageShown(main, 0));
	}

	@Test
	public void failedImageKeepsTheOldVersionSoTheNextStartDownloadsAgain() throws Exception {
		// A served folder without 2.jpg makes the second image fail while 1.jpg and 3.jpg still
		// succeed.
		File served = new File(Files.createTempDirectory("banner").toFile(), "android");
		served.mkdirs();
		for (String name : new String[] { "1.jpg", "3.jpg", "version.txt", "birthday.txt" })
			Files.copy(new File(SERVED, name).toPath(), new File(served, name).toPath());
		// The default server is replaced by one over the copy; passing the parent keeps the files
		// in a folder named android, as before.
		server.stop();
		server = new BannerServer(served.getParentFile());
		server.useAsProxy();

		startMainAndLoad();
		// Images fetched before the failure stay cached, but version.txt is not written, so the
		// cached version still reads as older and the next start fetches again.
		assertArrayEquals(bytes(new File(SERVED, "1.jpg")), bytes(cached("1.jpg")));
		assertFalse(cached("2.jpg").exists());
		assertFalse(cached("version.txt").exists());
	}

	@Test
	public void focusDotFollowsTheSelectedImage() {
		Main main = startMainAndLoad();
		Gallery gallery = (Gallery) main.findViewById(R.id.banner_gallery);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_focus_indicator_container);
		// Selecting the third image must move the selected dot to index 2; dots are looked up by
		// an id equal to their index.
		gallery.setSelection(2);
		idleMainLooper();
		for (int i = 0; i < Main.imageCount; i++) {
			ImageView dot = (ImageView) dots.findViewById(i);
			int expected = i == 2 ? R.drawable.ic_focus_select : R.drawable.ic_focus;
			assertEquals(expected, shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tapOpensTheTestThatItsBirthdayLineDescribes() throws Exception {
		Main main = startMainAndLoad();
		Gallery gallery = (Gallery) main.findViewById(R.id.banner_gallery);

		// Position 0's birthday line names one person, so SingleTest starts with that person's
		// name, sex and birth date as extras.
		gallery.performItemClick(null, 0, 0);
		Intent single = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleTest.class.getName(), single.getComponent().getClassName());
		assertEquals("小明", single.getStringExtra("name"));
		assertEquals(1, single.getIntExtra("sex", 0));
		assertEquals(1990, single.getIntExtra("year", 0));
		assertEquals(5, single.getIntExtra("month", 0));
		assertEquals(23, single.getIntExtra("day", 0));

		// Position 1 describes a pair and opens ConpleTest with the second person's fields under
		// names ending in 2, plus success set.
		gallery.performItemClick(null, 1, 1);
		Intent conple = shadowOf(main).getNextStartedActivity();
		assertEquals(ConpleTest.class.getName(), conple.getComponent().getClassName());
		assertEquals("小红", conple.getStringExtra("name2"));
		assertEquals(2, conple.getIntExtra("sex2", 0));
		assertEquals(1992, conple.getIntExtra("year2", 0));
		assertEquals(8, conple.getIntExtra("day2", 0));
		assertEquals(true, conple.getBooleanExtra("success", false));

		// The third banner has no test to open, so nothing starts.
		gallery.performItemClick(null, 2, 2);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sampleSizeIsAPowerOfTwoUpToEightThenAMultipleOfEight() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 1024;
		options.outHeight = 768;
		assertEquals(8, LoadImageTask.computeSampleSize(options, -1, 128 * 128));
		options.outWidth = 300;
		options.outHeight = 300;
		assertEquals(4, LoadImageTask.computeSampleSize(options, -1, 128 * 128));
		options.outWidth = 1300;
		options.outHeight = 1300;
		assertEquals(16, LoadImageTask.computeSampleSize(options, -1, 128 * 128));
		assertEquals(1, LoadImageTask.computeSampleSize(options, -1, -1));
	}

	@Test
	public void cachedVersionReadsAsZeroUnlessItIsANumber() throws Exception {
		// A missing version.txt and one whose text is not a number both read as 0; only a numeric
		// text is taken as the version.
		LoadImageTask task = new LoadImageTask(RuntimeEnvironment.getApplication());
		assertEquals(0, task.GetNativeImageVersion());
		Files.write(cached("version.txt").toPath(), "v2".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, task.GetNativeImageVersion());
		Files.write(cached("version.txt").toPath(), "7".getBytes(StandardCharsets.UTF_8));
		assertEquals(7, task.GetNativeImageVersion());
	}
}
