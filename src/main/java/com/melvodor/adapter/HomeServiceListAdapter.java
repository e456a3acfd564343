/*
 * Row adapter for the home page services. The constructor loads the whole list. getRealView
 * inflates a row once and caches its icon and title views in a ViewHolder stored as the row's tag,
 * then fills them from the HomeService at that position, loading the icon through ImageUtils.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.HomeService;
import com.melvodor.util.ImageUtils;

import java.util.List;

/**
 * Lists the home page's services, each row with its icon and name.
 */
public class HomeServiceListAdapter extends ListBaseAdapter<HomeService> {

    public HomeServiceListAdapter(List<HomeService> services) {
        addData(services);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        // A view without a tag was not built by this adapter, so a new row is inflated instead of
        // casting a missing holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.listview_home_service_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        HomeService item = mDatas.get(position);
        if (item != null) {
            ImageUtils.load(holder.icon, item.getIcon());
            holder.name.setText(item.getName());
        }
        return convertView;
    }

    /**
     * Holds the row's two child views, so rebinding a recycled row skips findViewById.
     */
    protected class ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.id_main_home_service_item_img);
            name = (TextView) view.findViewById(R.id.id_main_home_service_item_title);
        }
    }
}
