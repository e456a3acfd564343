/*
 * Grid adapter for choosing a city. The constructor fills ListBaseAdapter's item list once, and
 * each cell shows the name of the AddressCity at its position.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.AddressCity;

import java.util.List;

/**
 * The service cities of the city popup's grid, one name a cell.
 */
public class ChooseCityAdapter extends ListBaseAdapter<AddressCity> {

    public ChooseCityAdapter(List<AddressCity> cities) {
        addData(cities);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only its text is reset. Without a holder, the
        // TextView is looked up again on every bind.
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.gridview_choose_city_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        name.setText(mDatas.get(position).getName());
        return convertView;
    }
}
