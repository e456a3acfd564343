/*
 * List adapter that binds CourseCategory items to the course item layout, reusing rows through a
 * ViewHolder kept as the view tag. It shows the logo only when one is set, always writes the name,
 * and hides a blank description.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavo.utils.StringUtils;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.CourseCategory;
import com.melvodor.util.ImageUtils;

public class EducationAdapter extends ListBaseAdapter<CourseCategory> {

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled view without a tag is re-inflated, so only views carrying a ViewHolder are
        // reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.list_course_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseCategory item = mDatas.get(position);

        if (item != null) {
            // A blank logo collapses the image with GONE; otherwise ImageUtils loads it into the
            // reused ImageView.
            if (StringUtils.isNotBlank(item.getLogo())) {
                holder.ivCourseItem.setVisibility(View.VISIBLE);
                ImageUtils.load(holder.ivCourseItem, item.getLogo());
            } else {
                holder.ivCourseItem.setVisibility(View.GONE);
            }

            // The name is written on every bind, even when null or blank, so a reused row never
            // shows the previous item's name.
            holder.tvTitle.setText(item.getName());
            // INVISIBLE rather than GONE keeps the row height steady when the description is
            // blank.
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
     * Holds the row's child views so each bind avoids new findViewById lookups.
     */
    protected class ViewHolder {
        ImageView ivCourseItem;
        protected TextView tvTitle;
        protected TextView tvContent;

        public ViewHolder(View view) {
            this.ivCourseItem = (ImageView) view.findViewById(R.id.iv_course_item_image);
            this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            this.tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
