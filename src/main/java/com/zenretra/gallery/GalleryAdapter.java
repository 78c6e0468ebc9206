/*
 * Fills the banner Gallery with one full-size image per position. The number of positions comes
 * from Main.imageCount. Each image is looked up in Main.imagesCache under the key
 * LoadImageTask.images[position]. A cached path is decoded from disk, and the bundled show1
 * drawable is shown when no path is cached yet.
 */
package com.zenretra.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenretra.personalitytest.Main;
import com.zenretra.personalitytest.R;

/**
 * 广告栏图片：显示缓存中的图片，没有缓存时显示默认图片
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return Main.imageCount;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		// The position indexes LoadImageTask.images, so Main.imageCount must never exceed that
		// array's length.
		String path = Main.imagesCache.get(LoadImageTask.images[position]);
		if (path != null)
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		else
			imageView.setImageResource(R.drawable.show1);
		// FIT_XY stretches the bitmap to fill the whole cell and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
