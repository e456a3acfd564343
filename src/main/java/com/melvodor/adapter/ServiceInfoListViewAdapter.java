/*
 * Binds a service's comment entries to rows showing the commenter's portrait, name, star rating,
 * text and time. getRealView reuses a row's cached ViewHolder when the recycled view carries one;
 * otherwise it inflates the comment item layout. It then fills the holder from the
 * PurchasePayComment at that position.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartavo.utils.DateUtils;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.AccountUser;
import com.melvodor.http.bean.part.PurchasePayComment;
import com.melvodor.util.ImageUtils;

public class ServiceInfoListViewAdapter extends
        ListBaseAdapter<PurchasePayComment> {
    protected class ViewHolder {
        ImageView icon;
        TextView name;
        RatingBar star;
        TextView content;
        TextView time;

        public ViewHolder(View view) {
            icon = (ImageView) view
                    .findViewById(R.id.id_main_home_service_item_info_comment_icon);
            name = (TextView) view
                    .findViewById(R.id.id_main_home_service_item_info_comment_user_name);
            star = (RatingBar) view
                    .findViewById(R.id.id_main_home_service_item_info_comment_star);
            content = (TextView) view
                    .findViewById(R.id.id_main_home_service_item_info_comment_content);

            time = (TextView) view
                    .findViewById(R.id.id_main_home_service_item_info_comment_time);
        }
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.listview_home_service_info_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PurchasePayComment item = mDatas.get(position);
        if (item != null) {
            ImageUtils.load(holder.icon, item.getUser().getPortrait());
            AccountUser accountUser = item.getUser();

            // When the user name equals the phone number, the name shows as telSecurity() rather
            // than the raw value; otherwise the user name itself is shown. The user name must be
            // non-null, since equals is called on it.
            if (accountUser.getUserName().equals(accountUser.getTel())) {
                holder.name.setText(item.getUser().telSecurity());
            } else {
                holder.name.setText(item.getUser().getUserName());
            }
            // The total score is given to the rating bar directly, with no scaling.
            holder.star.setRating(item.getScoreTotal());
            holder.content.setText(item.getContent());
            holder.time.setText(DateUtils.formatDay(item.getTime()));
        }

        return convertView;
    }
}
