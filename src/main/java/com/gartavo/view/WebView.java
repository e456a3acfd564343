package com.gartavo.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebViewClient;

import com.veltador.framework.base.task.WebViewTask;

/**
 * A web view that loads pages through WebViewTask (with its page cache), shows loading and errors
 * in an EmptyLayout and reloads on a pull of its SwipeRefreshLayout.
 */
public class WebView extends android.webkit.WebView {

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private EmptyLayout mEmptyView;
	private boolean useCache = true;
	private String mUrl;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
				if (mEmptyView != null) mEmptyView.setErrorType(EmptyLayout.HIDE_LAYOUT);
				setSwipeRefreshLoadedState();
			}
		});
	}

	/** Fetches the page through WebViewTask, which shows it with loadDataWithBaseURL. */
	@Override
	public void loadUrl(String url) {
		mUrl = url;
		new WebViewTask(this, url).execute();
	}

	/** The layout's pull reloads the last URL. */
	public void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		mSwipeRefreshLayout = swipeRefreshLayout;
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					if (mUrl != null) loadUrl(mUrl);
				}
			});
		}
	}

	public void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	public EmptyLayout getmEmptyView() {
		return mEmptyView;
	}

	public void setmEmptyView(EmptyLayout emptyView) {
		mEmptyView = emptyView;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	/** Whether the empty view shows loading and errors. */
	public boolean isUseLoading() {
		return true;
	}

	/** Draws the page on a hardware layer. */
	public void setLayerType() {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
}
