/*
 * Shows a course QR code for the logged-in user. initData starts a request with the loading
 * handler type, and the request sends the user's open id as uid. When the response arrives, the QR
 * image is loaded from its address and the code value is written below it.
 */
package com.melvodor.fragment.zhinan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.CourseCodePage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.ImageUtils;

public class ZhinanRqCodeFragment extends BaseProgressFragment {
	
	protected ImageView ivCode;
	protected TextView tvName;


	@Override
	protected int obtainContentRes() {
		return R.layout.frag_course_rqcode;
	}

	@Override
	public void initView(View view) {
		ivCode = (ImageView) view.findViewById(R.id.iv_code);
		tvName = (TextView) view.findViewById(R.id.tv_name);
	}
	
	@Override
	public void initData() {
		initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
	}
	
	
	@Override
	protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
		// Lets the base progress fragment run its part of the request before this class adds the
		// API call.
		super.initRequest(handlerType);
		AccessTokenKeeper tokenKeeper = AccessTokenKeeper
				.readAccessToken(getActivity());
		RequestParams params = new RequestParams();
		params.put("uid", tokenKeeper.getOpenId());
		ApiRequest.courseCode.request(this, params,
				handlerType);
	}

	@Override
	public void onRequestResonse(PageBaseBean page) {
		// The response is cast to CourseCodePage, so this fragment relies on courseCode always
		// answering with that page type. A null page leaves the views empty.
		CourseCodePage code = (CourseCodePage) page;
		if (code != null) {
			ImageUtils.load(ivCode, code.getErwei());
			// Appending "" turns the code value into a string, so setText shows it as text.
			tvName.setText(code.getCode() + "");
		}
	}
}
