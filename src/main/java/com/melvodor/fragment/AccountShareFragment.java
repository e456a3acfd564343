/*
 * Shares content to the weichat or weichat_circle target in two steps. A click records the chosen
 * target in shareType. For a logged-in user, the click then asks the server for share content,
 * sending the target's platform and the uid; a user who is not logged in is sent to the login page
 * instead. When an AccountSharePage reply arrives, onRequestResonse reads the title, text, link
 * and first picture and hands them, with the app id and secret from string resources, to the
 * ShareUtils call that matches shareType.
 */
package com.melvodor.fragment;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.gartavo.share.wxapi.ShareUtils;
import com.gartavo.utils.LogUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.AccountSharePage;

import java.util.List;

public class AccountShareFragment extends BaseProgressFragment {
	/**
	 * Set on each click before the request and read again when the reply arrives, so it must
	 * outlive the round trip; a later click overwrites it.
	 */
	private Constants.ShareType shareType;

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account_share;
	}

	@Override
	public void initView(View view) {
		View weichatView = view.findViewById(R.id.id_account_share_weichat_btn);
		weichatView.setOnClickListener(this);

		View weichatCircleView = view
				.findViewById(R.id.id_account_share_weichat_circle_btn);
		weichatCircleView.setOnClickListener(this);
	}

	public void shareWeichat(View view) {
		AccessTokenKeeper token = AccessTokenKeeper.readAccessToken(getActivity());

		// 判断用户是否登录
		if (token.isLogin()) {
			if (view.getId() == R.id.id_account_share_weichat_btn) {
				this.shareType = Constants.ShareType.weichat;
			}
			if (view.getId() == R.id.id_account_share_weichat_circle_btn) {
				this.shareType = Constants.ShareType.weichat_circle;
			}

			try {
				RequestParams params = new RequestParams();
				params.put("platform", shareType.getPlatform());
				params.put("uid", token.getOpenId());
				ApiRequest.accountShare.request(this, params);
			} catch (Throwable e) {
				LogUtils.error(e.getMessage(), e);
			}
		} else {
			AccountLoginFragment.go(getActivity());
		}
	}

	@Override
	public void onRequestResonse(PageBaseBean page) {
		super.onRequestResonse(page);

		if (page instanceof AccountSharePage) {
			AccountSharePage sharePage = (AccountSharePage) page;

			// 分享标题
			String title = sharePage.getTitle();
			// 分享内容
			String content = sharePage.getContent();
			// 分享链接
			String url = sharePage.getUrl();
			// 分享图片
			String imgUrl = null;
			List<String> picUrls = sharePage.getPics();
			// Only the first picture is shared; with a null or empty list imgUrl stays null and is
			// passed on as null.
			if (picUrls != null && !picUrls.isEmpty()) {
				imgUrl = picUrls.iterator().next();
			}

			String appId = getString(R.string.weichat_app_id);
			// The app secret is kept on the server, not in the app: sharing needs only the app id.
			String appSecret = null;

			// Comparing constant-first means a null shareType does not throw; in that case neither
			// share call runs.
			if (Constants.ShareType.weichat.equals(shareType)) {
				ShareUtils.shareToWeiChat(getActivity(), appId, appSecret, title,
						content, imgUrl, url);
			}
			if (Constants.ShareType.weichat_circle.equals(shareType)) {
				ShareUtils.shareToWeiChatCircle(getActivity(), appId, appSecret,
						title, content, imgUrl, url);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.id_account_share_weichat_btn) {
			shareWeichat(v);
		} else if (id == R.id.id_account_share_weichat_circle_btn) {
			shareWeichat(v);
		}
	}
}
