/*
 * Lets the user rate an order and submit a comment: two rating bars, a text box and two toggle
 * rows feed one request built in submit. Validation runs before the login check, so a logged-out
 * user with valid ratings is sent to login instead of the request. Any page handed to
 * onRequestResonse closes the activity.
 */
package com.melvodor.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;

/**
 * 发评论
 *
 */
public class PurchaseOrderCommentFragment extends BaseProgressFragment {

    private String orderId;
    protected RatingBar scoreText;
    protected RatingBar professionText;
    protected EditText contentText;
    protected TextView submitBtn;
    protected RelativeLayout rlChoose1;
    protected RelativeLayout rlChoose2;
    protected ImageView ivChoose1;
    protected ImageView ivChoose2;

    /**
     * Toggle states for the two choice rows. They are flipped in onClick and sent as 1 or 0 in the
     * negative and goods parameters.
     */
    protected boolean isChoose1 = false;
    protected boolean isChoose2 = false;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_order_comment;
    }

    @Override
    protected void initParams() {
        orderId = getArguments().getString("order_id");
    }

    @Override
    public void initView(View view) {

        scoreText = (RatingBar) view.findViewById(R.id.id_order_comment_service_score);
        professionText = (RatingBar) view.findViewById(R.id.id_order_comment_profession);
        contentText = (EditText) view.findViewById(R.id.id_order_comment_content);
        submitBtn = (TextView) view.findViewById(R.id.id_comment_submit_btn);
        rlChoose1 = (RelativeLayout) view.findViewById(R.id.rl_choose1);
        rlChoose2 = (RelativeLayout) view.findViewById(R.id.rl_choose2);
        ivChoose1 = (ImageView) view.findViewById(R.id.iv_choose1);
        ivChoose2 = (ImageView) view.findViewById(R.id.iv_choose2);

        submitBtn.setOnClickListener(this);
        rlChoose1.setOnClickListener(this);
        rlChoose2.setOnClickListener(this);
    }

    @Override
    public void onRequestResonse(PageBaseBean page) {
        // Finishes the hosting activity for any page, whether it reports success or not.
        caller.finish();
    }

    public void submit() {
        // Ratings are truncated to whole numbers, so 3.5 stars becomes 3, and half a star becomes
        // 0, which the check below rejects.
        int score_service = (int) scoreText.getRating();
        int score_professional = (int) professionText.getRating();
        String content = contentText.getText().toString();

        // The service score is checked before the professional score, so only one toast shows per
        // attempt even when both are zero.
        if (score_service <= 0) {
            Toast.makeText(getActivity(), getString(R.string.tip_order_comment_service_score), Toast.LENGTH_SHORT).show();
            return;
        }

        if (score_professional <= 0) {
            Toast.makeText(getActivity(), getString(R.string.tip_order_comment_profession), Toast.LENGTH_SHORT).show();
            return;
        }

        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
        if (accessTokenKeeper.isLogin()) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", accessTokenKeeper.getOpenId());
            requestParams.put("order_id", orderId);
            requestParams.put("content", content);
            // The total score is always sent as 0; only the two separate scores carry the user's
            // rating.
            requestParams.put("score_total", 0);
            requestParams.put("score_service", score_service);
            requestParams.put("score_professional", score_professional);
            requestParams.put("negative", isChoose1?1:0);
            requestParams.put("goods", isChoose2?1:0);
            ApiRequest.purchaseOrderComment.request(this, requestParams);
        } else {
            // Without a login nothing is sent and the login page opens, so the user has to submit
            // again afterwards.
            AccountLoginFragment.go(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_comment_submit_btn) {
            submit();
        } else if (id == R.id.rl_choose1) {
            // This negates the flag, and the icon is then swapped to match the new state.
            isChoose1 = !isChoose1 ? true : false;
            if (isChoose1) {
                ivChoose1.setImageResource(R.drawable.ic_single_button_selected);
            } else {
                ivChoose1.setImageResource(R.drawable.ic_single_button_un_selected);
            }
        } else if (id == R.id.rl_choose2) {
            isChoose2 = !isChoose2 ? true : false;
            if (isChoose2) {
                ivChoose2.setImageResource(R.drawable.ic_single_button_selected);
            } else {
                ivChoose2.setImageResource(R.drawable.ic_single_button_un_selected);
            }
        }
    }
}
