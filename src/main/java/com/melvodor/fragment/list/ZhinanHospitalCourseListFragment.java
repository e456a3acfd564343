/*
 * Lists the courses of one hospital. When one is tapped, its code is recorded in AppContextData
 * and the screens that led here are closed. initParams reads hospitalId and type from the fragment
 * arguments. hospitalId goes into each request, and type decides how many screens onItemClick
 * finishes.
 */
package com.melvodor.fragment.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.melvodor.adapter.HospitalCourseAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContextData;
import com.melvodor.fragment.CourseAddFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.HospitalCoursePage;
import com.melvodor.http.bean.part.HospitalCourse;

import java.io.Serializable;

public class ZhinanHospitalCourseListFragment extends
		BaseListFragment<HospitalCourse, HospitalCoursePage> {
	private int hospitalId;
	private int type;
	private Bundle bundle;// 参数

	@Override
	protected void initParams() {
		bundle = getArguments();
		if (bundle != null) {
			// Bundle.getInt returns 0 for an absent key, so missing arguments give hospital 0 and
			// type 0.
			hospitalId = bundle.getInt("hospitalId");
			type = bundle.getInt("type");
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected HospitalCourseAdapter getListAdapter() {
		return new HospitalCourseAdapter();
	}

	@Override
	protected HospitalCoursePage readList(Serializable seri) {
		return (HospitalCoursePage) seri;
	}

	@Override
	protected boolean needAutoRefresh() {
		return true;
	}

	private static final String CACHE_KEY_PREFIX = "melvodor_course_list";

	@Override
	protected String getCacheKeyPrefix() {
		// The key has no hospital part, so the lists of all hospitals share one cached entry under
		// this prefix.
		return CACHE_KEY_PREFIX;
	}

	@Override
	public void sendRequestData() {

		AccessTokenKeeper current = AccessTokenKeeper
				.readAccessToken(getActivity());

		RequestParams params = new RequestParams();
		params.put("uid", current.getOpenId());
		// Unlike the other lists, this request does not send mCurrentPage; only the user and the
		// hospital select the list.
		params.put("hospital_id", hospitalId);
		ApiRequest.getHospitalCourseList.request(params, mHandler);
	}

	protected JsonResponseHandler<HospitalCoursePage> mHandler = new JsonResponseHandler<HospitalCoursePage>() {

		@Override
		public void onSuccess(HospitalCoursePage responseEntity) {
			if (isAdded()) {
				if (mState == 1) {
					onRefreshNetworkSuccess();
				}

				executeParserTask(responseEntity);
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

		AccessTokenKeeper.readAccessToken(getActivity());

		HospitalCourse course = mAdapter.getItem(position);
		if (course != null) {
			// The chosen code is handed back through the static AppContextData.code rather than as
			// a result, and then the calling screen is finished.
			AppContextData.code = course.getCode();
			caller.finish();
			// With type 0, the screen hosting CourseAddFragment.instance is also closed, so two
			// screens close at once.
			if (type == 0){
				CourseAddFragment.instance.getActivity().finish();
			}
		}
	}
}
