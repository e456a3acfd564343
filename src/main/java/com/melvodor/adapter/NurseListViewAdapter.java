/*
 * Adapter for home-service nurse items: each row shows icon, name, description, duration and
 * price, plus an order button. A click reads the stored login state through AccessTokenKeeper. If
 * logged in it opens the order form with the item's id, service type and name, otherwise the login
 * page. Both navigations use the Activity from the constructor.
 */
package com.melvodor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.fragment.PurchaseOrderFillFragment;
import com.melvodor.http.bean.part.HomeRoomServiceItem;
import com.melvodor.util.ImageUtils;

public class NurseListViewAdapter extends ListBaseAdapter<HomeRoomServiceItem> {
    /**
     * Context for the token lookup and for starting either follow-up page.
     */
    private Activity act;

    public NurseListViewAdapter(Activity act) {
        this.act = act;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view is reused only when its tag is set; otherwise the nurse item layout is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.listview_home_service_nurse_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Final so the listener can capture it; each bind installs a new listener, so a recycled
        // row orders the item it currently shows.
        final HomeRoomServiceItem item = mDatas.get(position);
        if (item != null) {
            ImageUtils.load(holder.img, item.getIcon());
            holder.title.setText(item.getName());

            holder.desc.setText(item.getDesc());
            holder.duration.setText(item.getDuration());
            holder.price.setText(item.price());

            holder.orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(act);

                    // The login state is read when the button is clicked, so no rebinding is
                    // needed after the user logs in.
                    if (tokenKeeper.isLogin()) {
                        PurchaseOrderFillFragment.go(act, item.getServiceItemId() ,
                                item.getServiceType(), item.getName());
                    } else {
                        AccountLoginFragment.go(act);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the six child views of the nurse item layout for reuse across binds.
     */
    protected class ViewHolder {
        ImageView img;
        TextView title;
        TextView desc;
        TextView duration;
        TextView price;
        TextView orderBtn;

        public ViewHolder(View view) {
            this.img = (ImageView) view.findViewById(R.id.id_main_home_service_item_img);
            this.title = (TextView) view.findViewById(R.id.id_main_home_service_item_title);
            this.desc = (TextView) view.findViewById(R.id.id_main_home_service_item_desc);
            this.duration = (TextView) view.findViewById(R.id.id_main_home_service_item_service_duration);
            this.price = (TextView) view.findViewById(R.id.id_main_home_service_item_price);
            this.orderBtn = (TextView) view.findViewById(R.id.id_main_home_service_item_order_btn);
        }
    }
}
