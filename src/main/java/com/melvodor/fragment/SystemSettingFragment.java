/*
 * Settings screen with two tappable rows: one starts a package upgrade check through UpgradeUtil
 * and the other opens account feedback. Both rows send taps to onClick, which dispatches on the
 * view id.
 */
package com.melvodor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.util.UpgradeUtil;

public class SystemSettingFragment extends BaseProgressFragment {

	protected RelativeLayout rlCheckPackage;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#obtainContentRes()
	 */
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_system_setting;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#initView(android.view.View)
	 */
	@Override
	public void initView(View view) {
		rlCheckPackage = (RelativeLayout) view
				.findViewById(R.id.rl_check_package);
		rlCheckPackage.setOnClickListener(this);
		view.findViewById(R.id.id_account_feedback).setOnClickListener(this);
	}

	/**
	 * Feedback is shown only to a logged-in user; otherwise the login page opens in its place.
	 */
	public void feedback() {
		AccessTokenKeeper token = AccessTokenKeeper
				.readAccessToken(getActivity());
		if (token.isLogin()) {
			MyPageHelper.accountFeedback.showMyPage(getActivity());
		} else {
			AccountLoginFragment.go(getActivity());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseFragment#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clicks on any other view match neither branch and do nothing.
		int viewId = v.getId();
		if (viewId == R.id.rl_check_package) {
			UpgradeUtil.upgradePackage(caller);
		} else if (viewId == R.id.id_account_feedback) {
			feedback();
		}
	}
}
