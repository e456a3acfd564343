/*
 * Lists the course categories of one education type, which is taken from the hosting activity's
 * intent. Pages are loaded from the course endpoint, and cached pages are used when a load fails.
 * initParams must set category first, because the cache key and every request read its education
 * type id. Tapping a row opens one of two pages: another course list for that category, or, for an
 * article, the news detail page with the row wrapped in a News.
 */
package com.melvodor.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.melvodor.adapter.EducationAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.CourseCategoryPage;
import com.melvodor.http.bean.part.CourseCategory;
import com.melvodor.http.bean.part.News;

import java.io.Serializable;

public class ZhinanCourseListFragment extends
		BaseListFragment<CourseCategory, CourseCategoryPage> {
	
	private CourseCategory category;

	@Override
    protected void initParams()
    {
    	// The category is read from the bundle stored under BUNDLE_KEY_ARGS in the activity's
    	// intent, not from the fragment's arguments. If the bundle or the key is missing, category
    	// stays null.
    	Bundle bd = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
    	if(bd != null && bd.containsKey("CourseCategory"))
    	{
    		category = (CourseCategory) bd.getSerializable("CourseCategory");
    	}
    }

	@Override
	public void initView(View view) {
		super.initView(view);
		mListView.setOnItemClickListener(this);
	}
	

	@Override
	protected EducationAdapter getListAdapter() {
		return new EducationAdapter();
	}

	private static final String CACHE_KEY_PREFIX = "melvodor_course_list";
	
	@Override
	protected String getCacheKeyPrefix() {
		// Each education type caches its own pages; for type id 7 the prefix is
		// melvodor_course_list7.
		return CACHE_KEY_PREFIX + category.getEducationTypeId();
	}

	@Override
	protected CourseCategoryPage readList(Serializable seri) {
		return (CourseCategoryPage) seri;
	}

	@Override
	protected boolean needAutoRefresh() {
		return true;
	}

	@Override
	public void sendRequestData() {

		AccessTokenKeeper current = AccessTokenKeeper
				.readAccessToken(AppContext.getInstance());
		
		RequestParams params = new RequestParams();
		params.put("uid", current.getOpenId());
		params.put("education_type_id", category.getEducationTypeId());
		params.put("page", mCurrentPage);
		ApiRequest.courseHomeSecond.request(params, mHandler);
	}

	protected JsonResponseHandler<CourseCategoryPage> mHandler = new JsonResponseHandler<CourseCategoryPage>() {

		@Override
		public void onSuccess(CourseCategoryPage responseEntity) {
			// A response that arrives after the fragment is no longer added to an activity is
			// dropped.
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
				// After a network failure, the list is filled from the pages cached under this
				// fragment's key.
				readCacheData(getCacheKey());
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		final CourseCategory courseCategory = mAdapter.getItem(position);
		if (courseCategory != null) {
			
			// An isArticle of 0 reopens the course list with the tapped category as its argument;
			// any other value opens the row as an article on the news detail page.
			if (courseCategory.getIsArticle() == 0)
			{
				Bundle data = new Bundle();
				data.putSerializable("CourseCategory", courseCategory);
				data.putString("display_title", courseCategory.getName());
				MyPageHelper.courseList.showMyPage(getActivity(), data);
			}
			else
			{
				News news = new News();
				news.setContent(courseCategory.getContent());
				news.setDesc(courseCategory.getDesc());
				news.setFavorite(courseCategory.getFavorite());
				news.setType(1);
				news.setName(courseCategory.getName());
				// The category's education type id serves as the news id. Type 1 and use_cache
				// false are fixed for articles opened from here.
				news.setNewsId(courseCategory.getEducationTypeId());
				news.setUrl(courseCategory.getUrl());
				
				Bundle initData = new Bundle();
				initData.putString("display_title", courseCategory.getName());
				initData.putSerializable("NEWS_ENTITY", news);
				initData.putString("browser_url", news.getUrl());
				initData.putBoolean("use_cache", false);
				MyPageHelper.newsDetail.showMyPage(getActivity(), initData);
			}
			
		}
	}
}
