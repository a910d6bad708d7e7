/*
 * ArrayAdapter that shows an array of strings as rows inflated from list_item_iconable, keeping
 * each row's views in a ViewHolder stored as the row's tag.
 */
package com.ralnevo.shanzhuan.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevo.shanzhuan.R;

public class StringListAdapter extends ArrayAdapter<Object> {

	private final LayoutInflater inflater;

	public StringListAdapter(Context context) {
		// The getView override below does not use the simple_list_item_1 layout given to the
		// superclass.
		super(context, android.R.layout.simple_list_item_1);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(String[] items) {
		// setItems replaces the whole list, and null leaves it empty.
		clear();
		if (items != null) {
			for (String item : items) {
				this.add(item);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only when its tag holds a ViewHolder; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.list_item_iconable, parent, false);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		}
		
		String title = (String) getItem(position);
		holder.title.setText(title);
		return convertView;
	}

}
