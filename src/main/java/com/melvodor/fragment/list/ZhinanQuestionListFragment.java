/*
 * Shows Zhinan questions. With is_mine 0 it lists all questions for the hospital of the user's
 * current course; with is_mine 1 it lists only the user's own. The page has a search box and two
 * empty views. sendRequestData chooses between the no-course view, the empty-list view, and a
 * request to the list or search endpoint. mHandler then parses the page and adjusts which views
 * show. The hospital is read from AppContextData.getZhinanHome on every request and every cache
 * key, so a change of course takes effect on the next load.
 */
package com.melvodor.fragment.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.EmptyLayout;
import com.melvodor.adapter.ZhinanQuestionAdapter;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.QuestionListPage;
import com.melvodor.http.bean.part.Question;

public class ZhinanQuestionListFragment extends QuestionListFragment {
	
	protected RelativeLayout rlCourseEmpty;
	protected TextView tvCourseAdd;
	
	private RelativeLayout rlListEmpty;
	private TextView tvAsk;
	
	/**
	 * 0 lists all questions and 1 lists only the user's own. The value is sent as is_mine and is
	 * also part of the cache key.
	 */
	private int isMine = 0;
	
	@Override
    protected int obtainContentRes() {
        return R.layout.frag_zhinan_question_list;
    }

	@Override
    protected void initParams()
    {
    	Bundle bd = getArguments();
    	if(bd != null)
    	{
    		isMine = bd.getInt("is_mine", 0);
    	}
    }
    
	
	@Override
	protected ZhinanQuestionAdapter getListAdapter() {
		return new ZhinanQuestionAdapter(this);
	}

	private static final String CACHE_KEY_PREFIX = "melvodor_zhinan_question_list";

	@Override
	protected String getCacheKeyPrefix() {
		// Per list kind and course hospital, so a failed or offline load never shows another
		// list's pages.
		return CACHE_KEY_PREFIX + isMine + "_" + (hasHospital() ? AppContextData.getZhinanHome().getHospital().getHospitalId() : 0) + "_";
	}

	private boolean hasHospital() {
		return AppContextData.getZhinanHome() != null && AppContextData.getZhinanHome().getHospital() != null;
	}

	@Override
	public void initView(View view) {
		
		rlCourseEmpty = (RelativeLayout) view.findViewById(R.id.rl_course_empty);
		tvCourseAdd = (TextView) view.findViewById(R.id.tv_course_add);
		rlListEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		rlListEmpty.setVisibility(View.GONE);
		
		tvAsk = (TextView) view.findViewById(R.id.tv_ask);
		tvAsk.setOnClickListener(this);
		
		super.initView(view);
		mEtSearch.setVisibility(View.GONE);
		
		tvCourseAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding a course requires sign-in, so a signed-out user is sent to the login page
				// instead.
				AccessTokenKeeper current = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
				if (current.isLogin())
				{
					MyPageHelper.courseAdd.showMyPage(getActivity());
				}
				else
				{
					AccountLoginFragment.go(getActivity());
				}
			}
		});
		
	}

	@Override
	public void sendRequestData() {
		
		final AccessTokenKeeper current = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
		
		if (current.isLogin()) {
			
			// Missing Zhinan home data blocks only the all-questions view; the user's own
			// questions still load.
			if (AppContextData.getZhinanHome() == null && isMine == 0) {
				rlCourseEmpty.setVisibility(View.VISIBLE);
				setErrorType(EmptyLayout.HIDE_LAYOUT);
			} else {
				rlCourseEmpty.setVisibility(View.GONE);
				String content = mEtSearch.getText().toString();
				
				// The user's own questions without a course hospital are asked for hospital 0, all
				// hospitals, as the account tab's own questions are.
				if (hasHospital() || isMine == 1)
				{
					rlListEmpty.setVisibility(View.GONE);
					RequestParams	params = new RequestParams();
					params.put("uid", current.getOpenId());
					params.put("hospital_id", hasHospital() ? AppContextData.getZhinanHome().getHospital().getHospitalId() : 0);
					params.put("is_mine", isMine);
					params.put("address_code", "0");
					params.put("page", mCurrentPage);
					
					// Non-blank search text switches to the search endpoint, with the same
					// parameters plus keywords.
					if (!StringUtils.isBlank(content)) {
						params.put("keywords", content);
						ApiRequest.zhinanQuestionSearchList.request(params,
								mHandler);
					} else {
						ApiRequest.zhinanQuestionList.request(params, mHandler);
					}
				}
				else
				{
					// Without a hospital for the current course, the all-questions view shows the
					// empty-list view and makes no request.
					rlListEmpty.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Signed-out users see the no-course view with the error layout hidden, and no request
			// is made.
			rlCourseEmpty.setVisibility(View.VISIBLE);
			setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
	}

	protected JsonResponseHandler<QuestionListPage> mHandler = new JsonResponseHandler<QuestionListPage>() {

		@Override
		public void onSuccess(QuestionListPage responseEntity) {
			if (isAdded()) {

				if (mState == 1) {
					onRefreshNetworkSuccess();
				}

				executeParserTask(responseEntity);
				
				// The search box appears once the adapter holds at least 10 questions; nothing
				// here hides it again.
				if (mAdapter.getData().size() >= 10)
				{
					mEtSearch.setVisibility(View.VISIBLE);
				}
				
				// The empty-list view shows only when the no-course view is hidden and the server
				// returned an empty, non-null list. A null list hides it.
				if (rlCourseEmpty.getVisibility() == View.GONE && responseEntity.getList() != null && responseEntity.getList().size() == 0) {
					rlListEmpty.setVisibility(View.VISIBLE);
				} else {
					rlListEmpty.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(final String errorName, Throwable e) {
			if (isAdded()) {
				readCacheData(getCacheKey());
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Question question = mAdapter.getItem(position);
		if (question != null) {
			Bundle params = new Bundle();
			// The question is passed to the detail page as a JSON string.
			params.putString("question",
					JsonUtils.toJson(question));
			MyPageHelper.zhinanQuestionDetail.showMyPage(getActivity(), params);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ask:
			Bundle params = new Bundle();
			// Asking a question opens the accountDangan page with isChoose set to 1.
			params.putInt("isChoose", 1);
			MyPageHelper.accountDangan.showMyPage(getActivity(), params);
			break;
		}
	}
}
