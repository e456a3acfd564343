/*
 * Adapter for home-service health items: each row shows icon, name, slogan, a struck-through
 * market price and the price, plus an order button. The button reads the stored login state
 * through AccessTokenKeeper. When logged in it opens the order form for that row's item, otherwise
 * the login page. The Activity passed to the constructor is used for both navigations.
 */
package com.melvodor.adapter;

import android.app.Activity;
import android.graphics.Paint;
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

public class HealthListViewAdapter extends ListBaseAdapter<HomeRoomServiceItem> {
    /**
     * Context for reading the token and starting the next page; kept for the adapter's whole life.
     */
    private Activity act;

    public HealthListViewAdapter(Activity act) {
        this.act = act;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Reuses a view only when it carries a ViewHolder tag; anything else is inflated fresh.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.listview_home_service_health_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        //设置删除线
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Strike-through is added to the paint's other flags, and it runs on every bind, so reused
        // rows keep the line too.
        holder.marketPriceTitle.getPaint().setFlags(holder.marketPriceTitle.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Declared final so the click listener can capture it; a new listener replaces the old one
        // on each bind, so a reused row always orders its current item.
        final HomeRoomServiceItem item = mDatas.get(position);
        if (item != null) {
            ImageUtils.load(holder.img, item.getIcon());
            holder.title.setText(item.getName());
            holder.slogan.setText(item.getSlogan());

            holder.marketPrice.setText(item.marketPrice());
            holder.price.setText(item.price());

            holder.orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(act);

                    // Login is checked at click time, not at bind time, so logging in later takes
                    // effect without rebinding.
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
     * Caches the seven child views of the health item layout, including the market price title
     * that also gets struck through.
     */
    protected class ViewHolder {
        ImageView img;
        TextView title;
        TextView slogan;
        TextView marketPriceTitle;
        TextView marketPrice;
        TextView price;
        TextView orderBtn;

        public ViewHolder(View view) {
            this.img = (ImageView) view.findViewById(R.id.id_main_home_service_item_img);
            this.title = (TextView) view.findViewById(R.id.id_main_home_service_item_title);
            this.slogan = (TextView) view.findViewById(R.id.id_main_home_service_item_slogan);
            this.marketPriceTitle = (TextView) view.findViewById(R.id.id_main_home_service_item_market_price_title);
            this.marketPrice = (TextView) view.findViewById(R.id.id_main_home_service_item_market_price);
            this.price = (TextView) view.findViewById(R.id.id_main_home_service_item_price);
            this.orderBtn = (TextView) view.findViewById(R.id.id_main_home_service_item_order_btn);
        }
    }
}
