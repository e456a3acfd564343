/*
 * Feeds a fixed string array to a list, inflating the platform single choice row for each item. It
 * ticks the row whose position equals the index given at construction, so an index outside the
 * array ticks nothing.
 */
package com.veltador.framework.base.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of a single choice list; the row at the checked position shows as ticked.
 */
public class DialogAdapter extends BaseAdapter {

	private final String[] items;
	private final int checked;

	public DialogAdapter(String[] items, int checked) {
		this.items = items;
		this.checked = checked;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and then re-ticked below, because it may still carry the
		// checked state of the row it showed before.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(
						android.R.layout.simple_list_item_single_choice, parent, false));
		row.setText(items[position]);
		row.setChecked(position == checked);
		return row;
	}
}
