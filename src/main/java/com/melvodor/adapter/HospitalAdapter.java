/*
 * Adapter for the hospital list. Row 0 is a special entry that shows only a name, and every other
 * row shows name, level, address and distance from the stored location. One inflated layout holds
 * both blocks, and each bind toggles which one is visible, so recycled views switch correctly
 * between the two.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.common.AppContextData;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.util.MapUtils;

/**
 * 医院adapter
 */
public class HospitalAdapter extends ListBaseAdapter<Hospital> {

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A view without a ViewHolder tag is inflated fresh rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.listview_hospital_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Hospital item = mDatas.get(position);

        if (item != null) {

            // Both visibilities are set on every bind, because a view recycled from row 0 may come
            // back as a normal row and the reverse.
            if (position == 0) { //"全部"项
                holder.all.setVisibility(View.VISIBLE);
                holder.common.setVisibility(View.GONE);

                holder.nameAll.setText(item.getName());
            } else {
                holder.common.setVisibility(View.VISIBLE);
                holder.all.setVisibility(View.GONE);

                holder.name.setText(item.getName());
                holder.level.setText(item.getLevel());
                holder.address.setText(item.getAddress());

                // Distance from the location stored in AppContextData to the hospital's latitude
                // and longitude, worked out anew on every bind.
                double distance = MapUtils.getDistance(AppContextData.getLocationBean().latitude.doubleValue(),
                        AppContextData.getLocationBean().longitude.doubleValue(), item.getLatitude(), item.getLongitude());

                // Example: 2345.6 from getDistance becomes 2.3456 here and is shown as "2.35km".
                distance = distance / 1000; //转化为km

                // Formats with two decimals using the default locale.
                holder.distance.setText(String.format("%.2f",distance) + "km");
            }
        }
        return convertView;
    }

    protected class ViewHolder {
        TextView name;
        TextView level;
        TextView address;
        TextView distance;

        LinearLayout common;
        LinearLayout all;
        TextView nameAll;

        public ViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.id_tv_name);
            this.level = (TextView) view.findViewById(R.id.id_tv_level);
            this.address = (TextView) view.findViewById(R.id.id_tv_address);
            this.distance = (TextView) view.findViewById(R.id.id_tv_distance);

            this.common = (LinearLayout) view.findViewById(R.id.ll_common);
            this.all = (LinearLayout) view.findViewById(R.id.ll_all);
            this.nameAll = (TextView) view.findViewById(R.id.id_tv_name_all);
        }
    }
}
