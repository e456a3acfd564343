/*
 * Lists health records and adds a footer row that opens the add-record page. getCount adds one
 * slot for that footer in the empty-item, load-more, network-error and no-more states. In those
 * states getView returns a freshly inflated footer for the last slot and passes every other slot
 * to getRealView. The caller Activity is kept only to open the add-record page from the footer.
 */
package com.melvodor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.Record;
import com.melvodor.util.CommonUtils;

public class RecordAdapter extends ListBaseAdapter<Record> {
    protected class ViewHolder {
        protected TextView tvName;
        protected ImageView ivSex;
        protected TextView tvAge;
        protected TextView tvContent;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    private Activity caller;

    public RecordAdapter(Activity caller) {
        super();
        this.caller = caller;
    }

	/**
	 * For example, three records in STATE_LOAD_MORE give a count of 4, and position 3 becomes the
	 * footer. STATE_NO_DATA gives 1, and STATE_LESS_ONE_PAGE gives just the data size with no
	 * footer slot.
	 */
	@Override
    public int getCount() {
        int count;
        switch (getState()) {
            case STATE_EMPTY_ITEM:
                count = getDataSize() + 1;
                break;
            case STATE_LOAD_MORE:
            case STATE_NETWORK_ERROR:
                count = getDataSize() + 1;
                break;
            case STATE_NO_MORE:
                count = getDataSize() + 1;
                break;
            case STATE_NO_DATA:
                count = 1;
                break;
            case STATE_LESS_ONE_PAGE:
                count = getDataSize();
                break;
            default:
                count = getDataSize();
                break;
        }
        return count;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        // the last row is the footer for adding a record
        if (position == getCount() - 1
                && (getState() == STATE_LOAD_MORE || getState() == STATE_NO_MORE || state == STATE_EMPTY_ITEM
                || getState() == STATE_NETWORK_ERROR)) {
            // The footer is inflated anew on every call rather than recycled, and stored in
            // mFooterView; its add button opens the record-add page with the caller Activity.
            mFooterView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_view_record_footer, null);
            mFooterView.findViewById(R.id.rl_add_dangan).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyPageHelper.accountRecordAdd.showMyPage(caller);
                }
            });
            mView = mFooterView;

        } else {

            // A negative position is clamped to 0 before binding.
            mView = getRealView(position < 0 ? 0 : position, convertView, parent);
        }
        return mView;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_view_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Record record = mDatas.get(position);
        if (null != record) {
            // The record's sex is passed one higher, so a stored 0 reaches convertSex as 1 and a 1
            // as 2.
            CommonUtils.convertSex(record.getSex() + 1, holder.ivSex);
            holder.tvName.setText(record.getName());
            // Age is shown with the 岁 suffix appended; for example, 30 becomes "30岁".
            holder.tvAge.setText(record.getAge() + "岁");
            holder.tvContent.setText(record.getIllness());
        }
        return convertView;
    }

}
