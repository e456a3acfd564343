/*
 * Shows the nurse-join screen, whose two buttons route through onClick. The join button sends a
 * join request with the user's uid when logged in, and otherwise opens the login page. The second
 * button requests the join agreement and needs no login.
 */
package com.melvodor.fragment;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;

public class AccountNurseJoinReadyFragment extends BaseProgressFragment {
	
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account_nurse_join_ready;
	}

	@Override
	public void initView(View view) {
		view.findViewById(R.id.id_account_nurse_join_btn).setOnClickListener(this);
		view.findViewById(R.id.id_account_nurse_join_right_btn).setOnClickListener(this);
	}
	
	public void nurseJoin(){
		AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());
		
		// 判断用户是否登录
		if (tokenKeeper.isLogin()) {
			RequestParams params = new RequestParams();
			// The uid comes from the stored token, so this line runs only after isLogin confirmed
			// a signed-in user.
			params.put("uid", tokenKeeper.getOpenId());
			ApiRequest.accountNurseJoinReady.request(this, params);
		} else {
			AccountLoginFragment.go(getActivity());
		}
	}
	
	public void nurseRight(){
		ApiRequest.accountUserJoinInfoAgreement.request(getActivity());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.id_account_nurse_join_btn){
			nurseJoin();
		}else if(id == R.id.id_account_nurse_join_right_btn){
			nurseRight();
		}
	}
}
