/*
 * Shows a web page in the WebView caller, preferring a cached copy keyed by the MD5 of the URL.
 * onPreExecute shows the loading view. doInBackground picks a cached page and may start a refresh.
 * onPostExecute either loads the page with a base URL or fetches it through httpHandler, which
 * loads and saves it. httpSaveOnlyHandler only refreshes the cache.
 */
package com.veltador.framework.base.task;

import android.net.Uri;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gartavo.R;
import com.gartavo.core.BaseApplication;
import com.gartavo.http.HttpHelper;
import com.gartavo.utils.LogUtils;
import com.gartavo.utils.MD5Util;
import com.gartavo.utils.NetState;
import com.gartavo.utils.NetUtil;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.EmptyLayout;
import com.gartavo.view.WebView;
import com.veltador.framework.base.cache.CacheManager;

import org.apache.http.Header;

public class WebViewTask extends EasyTask<WebView, Void, Void, String> {
	
	
	private String url;

	public WebViewTask(WebView caller,String url) {
		super(caller);
		this.url = url;
		 
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (this.caller.getmEmptyView() != null && this.caller.isUseLoading()) {
			this.caller.getmEmptyView().setVisibility(View.VISIBLE);
			// 2: 加载中
			this.caller.getmEmptyView().setErrorType(EmptyLayout.NETWORK_LOADING);
		}
	}

	@Override
	public String doInBackground(Void... params) {
		String key = MD5Util.getMD5String(url);
		if (this.caller.isUseCache()) {
			// With no network, any cached copy is used regardless of age, so an expired page still
			// shows offline.
			if (CacheManager.isExistDataCache(BaseApplication.getInstance(), key) && NetUtil.checkNet() == NetState.TYPE_NONE) {
				return (String)CacheManager.readObject(BaseApplication.getInstance(), key);
			}
			// A cached copy within its age limit is returned with no request.
			if (CacheManager.isExistDataCache(BaseApplication.getInstance(), key)
					&& !CacheManager.isCacheDataFailure(BaseApplication.getInstance(), key)) {
				return (String)CacheManager.readObject(BaseApplication.getInstance(), key);
			}
			if (CacheManager.isExistDataCache(BaseApplication.getInstance(), key)
					&& CacheManager.isCacheDataFailure(BaseApplication.getInstance(), key)) {
				// The read completes before finally runs, so the expired page is shown now while
				// the request refreshes the cache for a later visit.
				try {
					return (String)CacheManager.readObject(BaseApplication.getInstance(), key);
				} finally {
					// This handler never touches the view, so the page being displayed is not
					// reloaded when the fresh copy arrives.
					HttpHelper.getInstance().get(url, new RequestParams(), httpSaveOnlyHandler);
				}
			}
			// Reached only when no cache file exists; onPostExecute has the page loaded and cached
			// by httpHandler.
		}
		// Null here means no page yet: onPostExecute starts the one request for it.
		return null;
	}

	@Override
	public void onPostExecute(String data) {
		super.onPostExecute(data);
		// An empty or null result issues the request through httpHandler.
		if (!StringUtils.isEmpty(data)) {
			Uri uri = Uri.parse(url) ;
			String port = "";
			if(uri.getPort() > 0) {
				port = ":"+uri.getPort();
			}
			// The base URL keeps the scheme, the host and any explicit port, so relative links
			// resolve against that origin.
			String	domain = uri.getScheme() + "://" + uri.getHost() + port+"/";
			caller.loadDataWithBaseURL(domain, data, "text/html", "UTF-8", "");
		} else {
			HttpHelper.getInstance().get(url, new RequestParams(), httpHandler);
		}
	}

	/**
	 * Used when there is no cached page: it displays the response and then starts a SaveCacheTask
	 * so later loads can use the cache.
	 */
	private AsyncHttpResponseHandler httpHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String key = MD5Util.getMD5String(url);
				// The bytes are decoded with the platform default charset, while the page is
				// loaded declaring UTF-8.
				String data = new String(responseBody);
				Uri uri = Uri.parse(url) ;
				String port = "";
				if(uri.getPort() > 0) {
					port = ":"+uri.getPort();
				}
				String	domain = uri.getScheme() + "://" + uri.getHost() + port+"/";
				caller.loadDataWithBaseURL(domain, data, "text/html", "UTF-8", "");
				new SaveCacheTask(BaseApplication.getInstance(), data, key).execute();
			} catch (Exception e) {
				// Any exception while displaying or saving is routed to onFailure, which puts the
				// view into the error state.
				onFailure(statusCode, headers, responseBody, e);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			LogUtils.error(error.getMessage(), error);
			BaseApplication.showToastShort(R.string.network_err);
			// 1: 网络错误
			if (caller.getmEmptyView() != null && caller.isUseLoading())
				caller.getmEmptyView().setErrorType(EmptyLayout.NETWORK_ERROR);
			// The swipe-refresh state is reset on failure.
			caller.setSwipeRefreshLoadedState();
		}
	};

	private AsyncHttpResponseHandler httpSaveOnlyHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String key = MD5Util.getMD5String(url);
				String data = new String(responseBody);
				new SaveCacheTask(BaseApplication.getInstance(), data, key).execute();
			} catch (Exception e) {
				onFailure(statusCode, headers, responseBody, e);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failed background refresh still shows the network error toast, even though a
			// cached page is already displayed.
			LogUtils.error(error.getMessage(), error);
			BaseApplication.showToastShort(R.string.network_err);
		}
	};


}
