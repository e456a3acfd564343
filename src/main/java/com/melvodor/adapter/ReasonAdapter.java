/*
 * Grid adapter for cancel reasons. Each cell shows a reason's name with a background chosen from
 * that reason's choose flag.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.CancelReason;

import java.util.List;

/**
 * The cancel reasons of the cancel page's grid; a picked reason (choose 1) shows blue, the others
 * green.
 */
public class ReasonAdapter extends ListBaseAdapter<CancelReason> {

	public ReasonAdapter(List<CancelReason> reasons) {
		addData(reasons);
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.gridview_reason_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_reason);

		CancelReason item = mDatas.get(position);
		if (item != null) {
			name.setText(item.getName());
			// Only choose == 1 gets the blue outline, and any other value, such as 0, gets the
			// green one. The background is set on every bind, so a recycled cell never keeps the
			// previous reason's colour.
			name.setBackgroundResource(item.getChoose() == 1 ? R.drawable.sl_common_btn_blue_line
					: R.drawable.sl_common_btn_green_line);
		}
		return convertView;
	}
}
