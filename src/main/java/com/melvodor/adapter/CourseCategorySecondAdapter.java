/*
 * List adapter that binds CourseCategory items to the course item layout, showing logo, name and
 * description. Rows are reused through a ViewHolder stored as the view's tag.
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

public class CourseCategorySecondAdapter extends ListBaseAdapter<CourseCategory> {

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled view without a tag is treated as unusable and re-inflated, so the cast below
        // only ever sees ViewHolder tags.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.list_course_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseCategory item = mDatas.get(position);

        // A null item leaves the row as it was last bound.
        if (item != null) {
            // A blank logo removes the image with GONE, so the text takes its space.
            if (StringUtils.isNotBlank(item.getLogo())) {
                holder.ivCourseItem.setVisibility(View.VISIBLE);
                ImageUtils.load(holder.ivCourseItem, item.getLogo());
            } else {
                holder.ivCourseItem.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(item.getName())) {
                holder.tvTitle.setText(item.getName());
            } else {
                holder.tvTitle.setText("");
            }

            // A blank description uses INVISIBLE, keeping the row height the same as rows that
            // have text.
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
     * Caches the three child views so findViewById runs once per inflated row instead of on every
     * bind.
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
