/*
 * Supplies the six cells of the main grid, pairing each icon with the label at the same index and
 * reusing a cell view the grid hands back.
 */
package com.zenretra.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretra.personalitytest.R;

/**
 * 主界面六个功能按钮，顺序与Main.onGridViewItmeClickListener一致
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * icons and labels are parallel arrays, so index i of one belongs with index i of the other.
	 * getCount reads only icons, so both arrays must keep the same length.
	 */
	private static final int[] icons = { R.drawable.navigation_single, R.drawable.navigation_double,
			R.drawable.navigation_history, R.drawable.navigation_setting, R.drawable.navigation_help,
			R.drawable.navigation_quit };
	private static final int[] labels = { R.string.grid1, R.string.grid2, R.string.grid3, R.string.grid4,
			R.string.grid5, R.string.grid6 };
	private Context context;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return icons.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already carries the sub_gridview layout, so only its image and text are
		// reset.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.sub_gridview, parent, false);
		((ImageView) convertView.findViewById(R.id.chooseImage)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.chooseText)).setText(labels[position]);
		return convertView;
	}
}
