/*
 * List adapter that draws each Dept as a single text row. With no constructor, items arrive
 * through ListBaseAdapter's addData.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.Dept;

/**
 * The departments of a hospital, one name a row.
 */
public class DeptAdapter extends ListBaseAdapter<Dept> {

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.listview_dept_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.id_tv_name);

        Dept item = mDatas.get(position);
        // For a null entry the row's text is left unchanged.
        if (item != null) {
            name.setText(item.getName());
        }
        return convertView;
    }
}
