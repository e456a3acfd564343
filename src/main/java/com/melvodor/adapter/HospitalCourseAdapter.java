package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.HospitalCourse;

/**
 * List adapter for the courses of a hospital: each row of list_course_item shows the course name
 * and its code; the row has no image.
 */
public class HospitalCourseAdapter extends ListBaseAdapter<HospitalCourse> {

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

        HospitalCourse item = mDatas.get(position);
        if (item != null) {
            holder.tvTitle.setText(item.getName());
            holder.tvContent.setText(parent.getContext().getString(R.string.str_course_code_value, item.getCode()));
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
