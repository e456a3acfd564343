/*
 * Shows the replies to one question and, for the question's author, a per-reply button that sends
 * a thanks or accept request. The constructor takes the reply list from the QuestionInfoPage and
 * works out once whether the logged-in user asked the question (isMine) and whether the first
 * reply has status 1 or 2 (isAlReady). getView combines these flags with each reply's status to
 * choose how the button looks. Requests go through ApiRequest with the QuestionDetailFragment as
 * target, and the adapter itself never changes a reply's status.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.adapter.BaseCommonAdapter;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.fragment.QuestionDetailFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.QuestionInfoPage;
import com.melvodor.http.bean.part.QuestionReply;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

import java.util.List;

public class QuestionReplyAdapter extends BaseCommonAdapter {
    /**
     * Read once at construction; getView compares its open id with each reply author's uid.
     */
    AccessTokenKeeper tokenKeeper;
    private List<QuestionReply> list;
    private QuestionDetailFragment frag;
    private QuestionInfoPage info;
    private int padding;
    /**
     * True only when a user is logged in and their open id equals the question author's uid; in
     * every other case, rows hide the button.
     */
    private boolean isMine;
    /**
     * Set from the first reply alone: true when its status is 1 or 2. The reply list must hold at
     * least one entry, since list.get(0) is read unconditionally.
     */
    private boolean isAlReady;

    public QuestionReplyAdapter(QuestionDetailFragment frag, QuestionInfoPage info) {
        list = info.getReplyList();
        this.frag = frag;
        this.info = info;
        tokenKeeper = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
        if (tokenKeeper.isLogin() && tokenKeeper.getOpenId().equals(info.getQuestionInfo().getUser().getUid())) {
            isMine = true;
        } else {
            isMine = false;
        }
        // The space_5 dimension, truncated to whole pixels, used as the button's padding on all
        // four sides.
        padding = (int) frag.getResources().getDimension(R.dimen.space_5);
        isAlReady = list.get(0).getStatus() == 1 || list.get(0).getStatus() == 2;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    protected class ViewHolder {
        ImageView portrait;
        TextView content;
        TextView button;
        LinearLayout status;
        TextView name;
        TextView time;
        TextView hospitalName;
        ImageView job;

        public ViewHolder(View view) {
            portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            content = (TextView) view.findViewById(R.id.tv_content);
            button = (TextView) view.findViewById(R.id.tv_button);
            status = (LinearLayout) view.findViewById(R.id.ll_status);
            name = (TextView) view.findViewById(R.id.tv_name);
            time = (TextView) view.findViewById(R.id.tv_time);
            hospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
            job = (ImageView) view.findViewById(R.id.iv_job);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.listview_question_reply_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionReply item = list.get(position);
        if (item != null) {
            ImageUtils.load(R.drawable.ic_default_portrait, holder.portrait, item.getUser().getPortrait());
            holder.content.setText(item.getContent());
            holder.name.setText(CommonUtils.convertUserName(item.getUser().getUserName()));
            holder.time.setText(CommonUtils.convertDate(item.getReplyTime()));
            holder.hospitalName.setText(item.getUser().getHospital());
            int job = CommonUtils.getJobImage(item.getUser().getJob());
            if (job == 0) {
                holder.job.setVisibility(View.GONE);
            } else {
                holder.job.setVisibility(View.VISIBLE);
                holder.job.setImageResource(job);
            }

            // For the author, the button state is chosen in order: status 1 gives the thanks
            // button, status 2 hides it, any other reply is hidden once isAlReady holds, the
            // author's own replies are hidden, and the rest get the accept button. For example,
            // with the first reply at status 1, a second reply at status 0 reaches the isAlReady
            // branch and shows no button.
            if (isMine) {
                holder.button.setVisibility(View.VISIBLE);
                if (item.getStatus() == 1) {
                    holder.button.setText("感谢");
                    holder.button.setTextColor(frag.getResources().getColor(R.color.cl_white));
                    holder.button.setBackgroundResource(R.color.cl_orange_2);
                } else if (item.getStatus() == 2) {
                    holder.button.setVisibility(View.GONE);
                } else if (isAlReady) {
                    holder.button.setVisibility(View.GONE);
                } else if (tokenKeeper.getOpenId().equals(item.getUser().getUid())) {
                    holder.button.setVisibility(View.GONE);
                } else {
                    holder.button.setTextColor(frag.getResources().getColor(R.color.cl_common_text_grey_3));
                    holder.button.setText("采纳");
                    holder.button.setBackgroundResource(R.drawable.bg_line_corner_gray);
                }
                // Padding is set again after the background, because setting a background can
                // replace a view's padding.
                holder.button.setPadding(padding, padding, padding, padding);
                holder.button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The token is read fresh at click time instead of taken from the field.
                        AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(AppContext.getInstance());

                        // The click re-checks the status: status 1 sends questionThanks, status 0
                        // sends questionAccept only while isAlReady is false, and any other status
                        // sends nothing.
                        if (item.getStatus() == 1) {
                            RequestParams params = new RequestParams();
                            params.put("question_id", info.getQuestionInfo().getQuestionId());
                            params.put("uid", tokenKeeper.getOpenId());
                            params.put("answer_id", item.getReplyId());
                            ApiRequest.questionThanks.request(frag, params, MyBaseHttpResponseHandler.HandlerType.waitting);
                        } else if (item.getStatus() == 0 && !isAlReady) {
                            RequestParams params = new RequestParams();
                            params.put("question_id", info.getQuestionInfo().getQuestionId());
                            params.put("uid", tokenKeeper.getOpenId());
                            params.put("answer_id", item.getReplyId());
                            ApiRequest.questionAccept.request(frag, params, MyBaseHttpResponseHandler.HandlerType.waitting);
                        }
                    }
                });
            } else {
                holder.button.setVisibility(View.GONE);
            }
            // The status strip shows for replies with status 1 or 2, whether or not the viewer is
            // the author.
            if (item.getStatus() == 1 || item.getStatus() == 2) {
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
