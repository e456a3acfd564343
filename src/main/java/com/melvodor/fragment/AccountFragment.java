/*
 * Provides the personal center screen. It shows the user's name, portrait, ticket count and
 * certification status, and routes taps to orders, tickets, sharing, settings, the service phone,
 * profile editing and the user's questions. On each data load, initRequest checks the stored
 * login. When logged out, it hides the account rows and shows a bind-phone prompt without any
 * request. When logged in, it requests the account page, and onRequestResonse fills the views from
 * the returned user. Most navigation methods repeat the same login check and open the login page
 * when it fails.
 */
package com.melvodor.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.OnlineParamUtils;
import com.gartavo.utils.ResUtil;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.AccountPage;
import com.melvodor.http.bean.part.AccountUser;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;
import com.melvodor.util.UIDialogHelper;

/**
 * 个人中心页面
 * 
 */
public class AccountFragment extends BaseProgressFragment {

	// 以及购票数量
	protected TextView ticketCountText;
	protected TextView serviceTelText;
	protected ViewGroup inviteLayout;
	protected ImageView ivPortrait;
	protected TextView userNameText;
	protected RelativeLayout rlOrder;
	protected RelativeLayout rlQuestion;
	protected LinearLayout llUserName;
	protected TextView tvStatus;
	
	/**
	 * This field is set on each account response, possibly to null. nurseJoinReady reads its
	 * status, so it expects a response to have arrived first.
	 */
	private AccountUser user;
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account;
	}

	@Override
	protected void initParams() {

	}

	@Override
	public void initView(View view) {
		caller.setTitle(this.getString(R.string.str_main_tab_name_my));
		ticketCountText = (TextView) view
				.findViewById(R.id.id_account_consume_ticket_count);
		serviceTelText = (TextView) view.findViewById(R.id.id_account_service_tel);
		inviteLayout = (ViewGroup) view.findViewById(R.id.id_account_invite);
		inviteLayout.setVisibility(View.GONE);
		ivPortrait=(ImageView)view.findViewById(R.id.iv_portrait);
		userNameText=(TextView)view.findViewById(R.id.id_account_user_name);
		rlOrder=(RelativeLayout)view.findViewById(R.id.id_account_order);
		rlQuestion=(RelativeLayout)view.findViewById(R.id.rl_my_question);
		llUserName=(LinearLayout)view.findViewById(R.id.ll_user_name);
		tvStatus=(TextView)view.findViewById(R.id.tv_status);
		
		view.findViewById(R.id.id_account_consume_ticket).setOnClickListener(
				this);
		view.findViewById(R.id.id_account_contact_service).setOnClickListener(
				this);
		view.findViewById(R.id.id_account_share).setOnClickListener(this);
		view.findViewById(R.id.rl_system_setting).setOnClickListener(this);
		rlOrder.setOnClickListener(this);
		llUserName.setOnClickListener(this);
		rlQuestion.setOnClickListener(this);

		// The service phone number comes from the online parameter "service_tel" and is set once,
		// when the view is built.
		String sereviceTel =OnlineParamUtils.get("service_tel");
		serviceTelText.setText(sereviceTel);
	}

	@Override
	protected boolean needRefreshData(){
		return true;
	}
	
	@Override 
	public void initData() {
		// The first load uses the loading handler type; initRequest takes the type as a parameter,
		// so other calls can pass a different one.
		this.initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
	}
	
	/**
	 * Left empty and without a super call, so the base class's back handling does not run for this
	 * fragment.
	 */
	@Override
	public void onBackPressed() {
		
	}

	
	@Override
	protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
		super.initRequest(handlerType);

		AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(getActivity());

		// When logged out, no request is sent, so executeOnLoadFinish is called here directly
		// because no response handler will run. The account rows are hidden, and the bind-phone
		// text and default portrait are shown.
		if (!accessToken.isLogin()) {
			this.ticketCountText.setVisibility(View.GONE);
			rlOrder.setVisibility(View.GONE);
			this.tvStatus.setVisibility(View.GONE);
			rlQuestion.setVisibility(View.GONE);
			userNameText.setVisibility(View.VISIBLE);
			userNameText.setText(this.getString(R.string.str_account_bind_phone));
			ivPortrait.setImageResource(R.drawable.ic_default_portrait);
			executeOnLoadFinish();
		} else {
			RequestParams params = new RequestParams();
			params.put("uid", accessToken.getOpenId());
			ApiRequest.account.request(this, params, handlerType);
		}
	}
	
	public void giftCash() {
		
		AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(getActivity());
		if (!accessToken.isLogin()) {
			AccountLoginFragment.go(getActivity());
			return;
		}
		ApiRequest.accountUserGiftCash.request(getActivity());
	}

	public void ticket() {
		AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(getActivity());
		if (!accessToken.isLogin()) {
			AccountLoginFragment.go(getActivity());
			return;
		}

		MyPageHelper.accountTicket.showMyPage(getActivity());

	}

	public void nurseJoinReady() {
		AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(getActivity());
		if (!accessToken.isLogin()) {
			AccountLoginFragment.go(getActivity());
			return;
		}

		// Only status 1 opens the nurse join page; any other status does nothing.
		if(user.getStatus()==1){
			Bundle args = new Bundle();
			MyPageHelper.accountNurseJoinReady.showMyPage(getActivity(),args);
		}

	}

	public void order() {
		AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(getActivity());
		if (!accessToken.isLogin()) {
			AccountLoginFragment.go(getActivity());
			return;
		}
		MyPageHelper.order.showMyPage(getActivity());
	}
	/**
	 * Calling the service line needs no login, unlike the neighboring actions.
	 */
	public void service(){
		UIDialogHelper.goServiceTel(getActivity());
	}

	public void share() {
		AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(getActivity());
		if (!accessToken.isLogin()) {
			AccountLoginFragment.go(getActivity());
			return;
		}
		MyPageHelper.accountShare.showMyPage(getActivity());

	}
	public void gotoSystemSetting(){
		MyPageHelper.systemSetting.showMyPage(caller);
	}
	@Override
	public void onRequestResonse(PageBaseBean page) {
		// The cast assumes that every response reaching this method is an AccountPage.
		AccountPage accountPage = (AccountPage) page;
		user = accountPage.getUser();
		if (user != null) {
			rlOrder.setVisibility(View.VISIBLE);
			rlQuestion.setVisibility(View.VISIBLE);
			ticketCountText.setVisibility(View.VISIBLE);
			userNameText.setText(user.getUserName());
			// The count gets a unit suffix; for example, 3 tickets are shown as "3张".
			ticketCountText.setText(user.getConsumeTicketCount()+"张");
			// Status 1 hides the label and status 2 shows the in-review text. Any other value
			// shows the job name from CommonUtils.getJob with a certified suffix, so status 3
			// shows "<job name>(已认证)".
			if(user.getStatus()==1){
				tvStatus.setVisibility(View.GONE);
			}else if(user.getStatus()==2){
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText("认证中");
			}
			else{
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(CommonUtils.getJob(user.getJob())+"(已认证)");
			}
			// A blank portrait URL leaves whatever image is already shown in place.
			if(!StringUtils.isBlank(user.getPortrait())){
				ImageUtils.load(R.drawable.ic_default_portrait, ivPortrait, user.getPortrait());
			}
		} else {
			// A null user hides the same rows as the logged-out path but leaves the portrait as it
			// is.
			tvStatus.setVisibility(View.GONE);
			rlOrder.setVisibility(View.GONE);
			rlQuestion.setVisibility(View.GONE);
			ticketCountText.setVisibility(View.GONE);
			userNameText.setText(caller.getString(R.string.str_account_bind_phone));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.id_account_consume_ticket) {
			ticket();
		} else if (id == R.id.id_account_invite) {
			nurseJoinReady();
		} else if (id == R.id.id_account_order) {
			order();
		} else if (id == R.id.id_account_contact_service) {
			service();
		} else if (id == R.id.id_account_share) {
			share();
		} else if (id == R.id.rl_system_setting) {
			gotoSystemSetting();
		} else {
			// Remaining ids need login. When logged out, any of them opens login with the refresh
			// request code instead.
			AccessTokenKeeper accessToken = AccessTokenKeeper
			.readAccessToken(getActivity());
			if (!accessToken.isLogin()) {
				AccountLoginFragment.go(getActivity(), Constants.ACTIVITY_REQUEST_REFREASH_CODE);
			}else if (id == R.id.ll_user_name) {
				MyPageHelper.accountUpdate.showMyPage(caller);
			} else if (id == R.id.rl_my_question) {
				Bundle params=new Bundle();
				// The question list gets an empty Hospital serialized to JSON, is_mine set to 1
				// and the "my questions" title.
				params.putString("hospital", JsonUtils.toJson(new Hospital()));
				params.putInt("is_mine", 1);
				params.putString("display_title", ResUtil.getString(R.string.str_my_question));
				MyPageHelper.questionList.showMyPage(getActivity(),params);
			} 
		}
	}

}
