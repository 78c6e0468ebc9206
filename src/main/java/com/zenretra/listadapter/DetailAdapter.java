/*
 * Binds a list of DetailEntity rows to a list view, inflating each row from the layout that row's
 * entity names. The adapter holds the caller's list by reference, so the count and items always
 * reflect that list.
 */
package com.zenretra.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretra.personalitytest.R;

import java.util.ArrayList;

/**
 * Shows each entity in its own layout, its title in detail_name and its content in detail_content.
 */
public class DetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<DetailEntity> entities;

	public DetailAdapter(Context context, ArrayList<DetailEntity> entities) {
		this.inflater = LayoutInflater.from(context);
		this.entities = entities;
	}

	public int getCount() {
		return entities.size();
	}

	public Object getItem(int position) {
		return entities.get(position);
	}

	public long getItemId(int position) {
		// The id is only the position, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Every layoutId used must hold TextViews with ids detail_name and detail_content;
		// otherwise findViewById returns null and setText throws. The note field is never shown.
		DetailEntity entity = entities.get(position);
		// Rows of several layouts share one list, so each row is inflated in its own layout.
		View view = inflater.inflate(entity.layoutId, parent, false);
		((TextView) view.findViewById(R.id.detail_name)).setText(entity.name);
		((TextView) view.findViewById(R.id.detail_content)).setText(entity.content);
		return view;
	}
}
