/*
 * Provides a feedback screen with a text box and a send button. submit rejects blank text with a
 * toast and sends a logged-out user to login instead of posting. Otherwise it posts the text with
 * the user's open id. Any response finishes the hosting screen while the fragment is still
 * attached.
 */
package com.melvodor.fragment;

import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;

public class AccountFeedbackFragment extends BaseProgressFragment {

	protected EditText feedbackText;

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account_feedback;
	}

	@Override
	protected void initParams() {
		
	}

	@Override
	public void initView(View view) {
		
		feedbackText=(EditText)view.findViewById(R.id.id_account_feedback_text);
		view.findViewById(R.id.id_account_feedback_btn).setOnClickListener(this);
		
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_account_feedback_btn) {
			submit();
		}
	}

	public void submit() {
		
		String feedback=feedbackText.getText().toString();
		// The blank check runs before the login check, so a logged-out user with empty text sees
		// the toast, not the login page.
		if(StringUtils.isBlank(feedback)){
			AppContext.showToastShort(R.string.tip_feedback_empty);
			return ;
		}
		AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(getActivity());
		if(!accessToken.isLogin()){
			AccountLoginFragment.go(getActivity());
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", accessToken.getOpenId());
		params.put("content", feedback);
		// This uses the request overload that takes no handler type, unlike the record form, which
		// passes a waiting type.
		ApiRequest.accountFeedback.request(this, params);
	}

	@Override
	public void onRequestResonse(PageBaseBean page) {
		if (isAdded()) {
			caller.finish();
		}
	}

}
