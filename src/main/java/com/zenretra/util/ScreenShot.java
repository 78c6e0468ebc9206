/*
 * Renders an activity's whole window into a bitmap and writes it as a PNG file. SharePhoto
 * separately offers a saved file to other apps through the system chooser.
 */
package com.zenretra.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.zenretra.personalitytest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏并保存为PNG，或分享截屏
 */
public class ScreenShot {

	public static void shoot(String path, Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Math.max keeps each side at least one pixel, because createBitmap throws on a zero size,
		// as before the window has been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			FileOutputStream fos = new FileOutputStream(path);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// recycle releases the pixels at once, so the bitmap must not be used after this line.
		bitmap.recycle();
	}

	public static void SharePhoto(String path, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
