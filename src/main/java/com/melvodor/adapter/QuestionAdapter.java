/*
 * Binds question entries to list rows that show the asker's portrait, name, sex icon and city,
 * along with the question's city, hospital, text, time and reply count. getRealView reuses a row's
 * cached ViewHolder when the recycled view has one, then fills every field from the Question at
 * that position.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavo.utils.StringUtils;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.Question;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

public class QuestionAdapter extends ListBaseAdapter<Question> {
    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    protected class ViewHolder {
        ImageView portrait;
        TextView nickname;
        ImageView sex;
        TextView address;
        TextView hospitalName;
        TextView content;
        TextView time;
        TextView commentCount;
        TextView personAddress;

        public ViewHolder(View view) {
            portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            nickname = (TextView) view.findViewById(R.id.tv_nickname);
            sex = (ImageView) view.findViewById(R.id.iv_sex);
            address = (TextView) view.findViewById(R.id.tv_address);
            hospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
            content = (TextView) view.findViewById(R.id.tv_content);
            time = (TextView) view.findViewById(R.id.tv_time);
            commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            personAddress = (TextView) view.findViewById(R.id.tv_person_address);
        }
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.listview_question_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each question must carry a user object, since its portrait, name, sex and city are read
        // without a null check.
        Question item = mDatas.get(position);

        if (null != item) {
            ImageUtils.load(R.drawable.ic_default_portrait, holder.portrait, item.getUser().getPortrait());
            holder.nickname.setText(CommonUtils.convertUserName(item.getUser().getUserName()));
            // 性别
            CommonUtils.convertSex(item.getUser().getSex(), holder.sex);
            // The city line is hidden when blank and shown otherwise, so a recycled row never
            // keeps a stale visibility.
            if (StringUtils.isBlank(item.getCity())) {
                holder.address.setVisibility(View.GONE);
            } else {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(item.getCity());
            }
            // Without a hospital, the text is cleared rather than left over from a recycled row.
            if(null!=item.getHospital()){
            holder.hospitalName.setText(item.getHospital().getName());
            }else{
                holder.hospitalName.setText("");
            }
            holder.content.setText(item.getContent());
            // The question time arrives as a numeric string; Long.parseLong turns it into the long
            // that convertDate takes, and a non-numeric value throws NumberFormatException.
            holder.time.setText(CommonUtils.convertDate(Long.parseLong(item.getQuestionTime())));
            holder.commentCount.setText(item.getReplyCount());
            holder.personAddress.setText(item.getUser().getCity());
        }
        return convertView;
    }

}
