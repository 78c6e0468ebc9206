/*
 * Checks the screenshot, share and store-rating buttons of a single-test result screen. Shots are
 * read back from the BirthCode/ScreenShot folder in external storage. Each shot is confirmed to be
 * a PNG by its first four bytes.
 */
package com.zenretra.personalitytest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ResultToolsTest extends AppTestCase {
	/**
	 * The first four bytes of the PNG file signature.
	 */
	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G' };

	private static File[] shots() {
		// listFiles gives null when the folder does not exist yet, which counts as no shots.
		File[] files = new File(Environment.getExternalStorageDirectory(), "BirthCode/ScreenShot").listFiles();
		return files == null ? new File[0] : files;
	}

	private static void assertPng(File file) throws Exception {
		assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
	}

	@Test
	public void shotSavesAPngAndToastsItsPath() throws Exception {
		SuperResult result = runSingleTest("Ann", R.id.rbrgFemale, 1990, 5, 23);
		// Counting before and after shows that one click adds exactly one file.
		int before = shots().length;
		result.OnShotClick(null);
		File[] after = shots();
		assertEquals(before + 1, after.length);
		File shot = after[after.length - 1];
		assertTrue(shot.getName().startsWith("BirthCode") && shot.getName().endsWith(".png"));
		assertPng(shot);
		// The toast gives the tips_save text followed by the shot's path relative to external
		// storage.
		assertEquals(result.getString(R.string.tips_save) + "/BirthCode/ScreenShot/" + shot.getName(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheShotAndEvaluateOpensTheStorePage() throws Exception {
		SuperResult result = runSingleTest("Ann", R.id.rbrgFemale, 1990, 5, 23);
		result.OnShareClick(null);
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, whose stream extra is a file URI inside the
		// shot folder.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shared.getParent().endsWith("BirthCode/ScreenShot"));
		assertPng(shared);

		result.OnEvaluateClick(null);
		Intent store = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is addressed by the app's own package name.
		assertEquals("market://details?id=com.zenretra.personalitytest", store.getDataString());
	}
}
