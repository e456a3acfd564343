/*
 * Adapter for the message list: each row shows a type label, the formatted time, the content and a
 * read or unread icon, with child views cached in a ViewHolder tag.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.Message;
import com.melvodor.util.CommonUtils;

public class MessageAdapter extends ListBaseAdapter<Message> {

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A view without a ViewHolder tag is inflated again instead of being cast.
		if(convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.listview_message_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        Message item = mDatas.get(position);

        if (item != null) {
            // getMessageType "1" gives the system label; failing that, getType "8" gives the
            // question label, and every other case falls back to the system label.
            if ("1".equals(item.getMessageType())) {
                holder.messageType.setText("系统消息");
            } else if ("8".equals(item.getType())){
                holder.messageType.setText("问题消息");
            } else {
                holder.messageType.setText("系统消息");
            }

            // The time string must parse as a long; a non-numeric value throws
            // NumberFormatException during binding.
            holder.time.setText(CommonUtils.convertDate(Long.parseLong(item.getTime())));
            holder.content.setText(item.getContent());

            // Only isRead 0 shows the unread icon; any other value counts as read.
            if (item.getIsRead() == 0) {  //未读
                holder.read.setImageResource(R.drawable.ic_message_unread);
            } else {                      //已读
                holder.read.setImageResource(R.drawable.ic_message_read);

            }
        }
		return convertView;
	}

	protected class ViewHolder {
        ImageView read;
        TextView messageType;
        TextView time;
        TextView content;

		public ViewHolder(View view) {
            this.read = (ImageView) view.findViewById(R.id.iv_read);
            this.messageType = (TextView) view.findViewById(R.id.tv_message_type);
            this.time = (TextView) view.findViewById(R.id.tv_time);
            this.content = (TextView) view.findViewById(R.id.tv_content);
		}
	}
}
