package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavo.utils.StringUtils;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.Favourite;

/**
 * List adapter for the user's favourites: each row of list_course_item shows the title and, when set, the
 * description; the row has no image.
 */
public class FavouriteAdapter extends ListBaseAdapter<Favourite> {

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.list_course_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Favourite item = mDatas.get(position);
        if (item != null) {
            holder.tvTitle.setText(item.getName());
            if (StringUtils.isBlank(item.getDesc())) {
                holder.tvContent.setVisibility(View.INVISIBLE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(item.getDesc());
            }
        }
        return convertView;
    }

    /**
     * Holds the row's text views; the image is hidden once when the row is made.
     */
    protected class ViewHolder {
        protected TextView tvTitle;
        protected TextView tvContent;

        public ViewHolder(View view) {
            view.findViewById(R.id.iv_course_item_image).setVisibility(View.GONE);
            this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            this.tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
