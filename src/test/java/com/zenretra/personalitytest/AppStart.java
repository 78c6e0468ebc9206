/*
 * Drives a full launch, printing what it sees instead of asserting. A BannerServer serving
 * stubs/bannerserver becomes the proxy, and Splash starts and prints its texts. The looper then
 * idles so Splash starts its next activity, and Main is built from that intent. Background tasks
 * then run to fill the image cache, and each grid cell's label is printed.
 */
package com.zenretra.personalitytest;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import bannerserver.BannerServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher, Splash, as a user would, and prints what it shows.
 * Run it with the README's start command; plain `mvn test` leaves it out.
 */
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		BannerServer server = new BannerServer(new File("stubs/bannerserver"));
		// The proxy is set before Splash is built, so requests made during startup reach this
		// server.
		server.useAsProxy();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.publicity)).getText()
				+ " / " + ((TextView) splash.findViewById(R.id.versionNumber)).getText());
		// Advancing the main looper two seconds runs Splash's pending posts. Only after that is
		// its next started activity read.
		idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Main main = (Main) Robolectric.buildActivity(Main.class, next).setup().get();
		System.out.println("Reached: " + main.getClass().getSimpleName());
		// runAll executes the paused AsyncTasks, and idling the looper then delivers their
		// results, so the cache is filled before it is printed.
		background.runAll();
		idleMainLooper();
		// A TreeSet sorts the cached paths, so the printed order does not depend on the map.
		System.out.println("Banner images cached: " + new TreeSet<String>(Main.imagesCache.values()));
		ListAdapter cells = ((GridView) main.findViewById(R.id.gridview)).getAdapter();
		for (int i = 0; i < cells.getCount(); i++) {
			// getView with a null convertView inflates a fresh cell for each label.
			TextView label = (TextView) cells.getView(i, null, null).findViewById(R.id.chooseText);
			System.out.println("Cell " + (i + 1) + ": " + label.getText());
		}
		server.stop();
	}
}
