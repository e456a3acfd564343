package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavo.utils.StringUtils;
import com.melvodor.control.R;

/**
 * Base of the guide's text lists: each row of list_course_item shows a title and, when set, a
 * second line; the row's image is hidden.
 */
public abstract class CourseRowAdapter<T> extends ListBaseAdapter<T> {

    /** The row's title. */
    protected abstract String title(T item);

    /** The row's second line, hidden when blank. */
    protected abstract String content(T item, ViewGroup parent);

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_course_item, null);
            convertView.findViewById(R.id.iv_course_item_image).setVisibility(View.GONE);
            convertView.setTag(new TextView[] {(TextView) convertView.findViewById(R.id.tv_title),
                    (TextView) convertView.findViewById(R.id.tv_content)});
        }
        TextView[] views = (TextView[]) convertView.getTag();
        T item = mDatas.get(position);
        if (item != null) {
            String content = content(item, parent);
            views[0].setText(title(item));
            views[1].setVisibility(StringUtils.isBlank(content) ? View.INVISIBLE : View.VISIBLE);
            views[1].setText(content);
        }
        return convertView;
    }
}
