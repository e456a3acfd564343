/*
 * Lists news pages for the signed-in user and falls back to cached pages when a request fails. A
 * request is made only when a current course is stored for that user. sendRequestData reads the
 * stored course, mHandler parses the fetched pages, and a tap opens the news detail page for the
 * tapped item.
 */
package com.melvodor.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.melvodor.adapter.NewsAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.common.MyPageHelper;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.CourseAddPage;
import com.melvodor.http.bean.page.NewsListPage;
import com.melvodor.http.bean.part.News;

import java.io.Serializable;

public class ZhinanNewsListFragment extends
		BaseListFragment<News, NewsListPage> {
	private CourseAddPage courseInfo;

	@Override
	public void initView(View view) {
		super.initView(view);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected boolean needAutoRefresh() {
		return true;
	}

	@Override
	protected NewsAdapter getListAdapter() {
		return new NewsAdapter();
	}

	private static final String CACHE_KEY_PREFIX = "melvodor_news_list";

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected NewsListPage readList(Serializable seri) {
		return (NewsListPage) seri;
	}

	@Override
	public void sendRequestData() {

		AccessTokenKeeper current = AccessTokenKeeper
				.readAccessToken(AppContext.getInstance());

		// A signed-out user gets no request at all, so neither mHandler callback runs.
		if (current.isLogin())
		{
			// The current course is kept per user as JSON in preferences, under KEY_CURRENT_COURSE
			// followed by the open id. A blank value sets courseInfo to null.
			String current_course = PerferencesHelper.getInstance().read("KEY_CURRENT_COURSE" + current.getOpenId());
			if (StringUtils.isNotBlank(current_course))
			{
				courseInfo = JsonUtils.fromJson(current_course, CourseAddPage.class);
			}
			else
			{
				courseInfo = null;
			}

			// courseInfo only decides whether a request is made; the news query itself carries
			// just the user id and the page, with no course fields.
			if (courseInfo != null)
			{
				RequestParams params = new RequestParams();
				params.put("uid", current.getOpenId());
				params.put("page", mCurrentPage);
				ApiRequest.newsList.request(params, mHandler);
			}
		}
	}

	protected JsonResponseHandler<NewsListPage> mHandler = new JsonResponseHandler<NewsListPage>() {

		@Override
		public void onSuccess(NewsListPage responseEntity) {
			if (isAdded()) {

				// When mState is 1, onRefreshNetworkSuccess runs first, and then the page goes to
				// executeParserTask.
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

		News news = mAdapter.getItem(position);
		if (news != null) {

			Bundle initData = new Bundle();
			initData.putString("display_title", news.getName());
			// The tapped News goes to the detail page unchanged, with its name as the title and
			// its url as the page to load; the cache is allowed.
			initData.putSerializable("NEWS_ENTITY", news);
			initData.putString("browser_url", news.getUrl());
			initData.putBoolean("use_cache", true);
			MyPageHelper.newsDetail.showMyPage(getActivity(), initData);
		}
	}
}
