/*
 * Lists the user's favourites page by page from the favourites endpoint. The cache key is fixed,
 * and cached pages are shown when a request fails. mHandler passes fetched pages to
 * executeParserTask. A tap turns the favourite into a News entity for the news detail page.
 */
package com.melvodor.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.melvodor.adapter.FavouriteAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.FavouriteListPage;
import com.melvodor.http.bean.part.Favourite;
import com.melvodor.http.bean.part.News;

import java.io.Serializable;

public class ZhinanFavouriteListFragment extends
		BaseListFragment<Favourite, FavouriteListPage> {

	@Override
	public void initView(View view) {
		super.initView(view);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected FavouriteAdapter getListAdapter() {
		return new FavouriteAdapter();
	}

	private static final String CACHE_KEY_PREFIX = "melvodor_favourite_list";

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected FavouriteListPage readList(Serializable seri) {
		return (FavouriteListPage) seri;
	}

	@Override
	public void sendRequestData() {

		AccessTokenKeeper current = AccessTokenKeeper
				.readAccessToken(AppContext.getInstance());

		RequestParams params = new RequestParams();
		// Only the user's open id and mCurrentPage are sent.
		params.put("uid", current.getOpenId());
		params.put("page", mCurrentPage);
		ApiRequest.favouriteList.request(params, mHandler);
	}

	protected JsonResponseHandler<FavouriteListPage> mHandler = new JsonResponseHandler<FavouriteListPage>() {

		@Override
		public void onSuccess(FavouriteListPage responseEntity) {

			if (isAdded()) {

				// When mState is 1, onRefreshNetworkSuccess runs before the page is handed to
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
	protected boolean needAutoRefresh() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Favourite favourite = mAdapter.getItem(position);
		if (favourite != null) {
						
			News news = new News();
			news.setContent(favourite.getContent());
			news.setDesc(favourite.getDesc());
			// Favorite is set to 1 because every row here comes from the favourites list. The News
			// type and id come from the favourite's own favoriteType and favoriteId.
			news.setFavorite(1);
			news.setType(favourite.getFavoriteType());
			news.setName(favourite.getName());
			news.setNewsId(favourite.getFavoriteId());
			news.setUrl(favourite.getUrl());
			
			Bundle initData = new Bundle();
			initData.putString("display_title", favourite.getName());
			initData.putSerializable("NEWS_ENTITY", news);
			initData.putString("browser_url", news.getUrl());
			// Unlike articles opened from the course list, the detail page here may use its cache.
			initData.putBoolean("use_cache", true);
			MyPageHelper.newsDetail.showMyPage(getActivity(), initData);
		}
	}
}
