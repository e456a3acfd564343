/*
 * Hosts a WebView that loads one URL passed in through the hosting activity's intent. onCreate
 * reads the URL, the cache flag and the refresh flag from the "BUNDLE_KEY_ARGS" bundle. initView
 * then configures the WebView from them, and initData picks a cache mode from current connectivity
 * before loading. Tapping the error layout reruns initData, so every retry checks the network
 * again first. Subclasses can change the WebView setup through initWebView and setLayerType.
 */
package com.melvodor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;

import com.gartavo.utils.NetState;
import com.gartavo.utils.NetUtil;
import com.gartavo.view.WebView;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.JavaScript;
import com.melvodor.control.R;

public class SingleWebViewFragment extends BaseProgressFragment {

	public static final String BROWSER_URL = "browser_url";

	public static final String USE_CACHE = "use_cache";

	public static final String NEED_REFRESH = "NEED_REFRESH";

	protected WebView mWebView;

	/**
	 * Set to the empty string in onCreate and left that way when the bundle or its browser_url key
	 * is absent.
	 */
	private String mCurrentUrl;

	/**
	 * Read in onCreate and handed to the WebView in initWebView, so it must be set before the view
	 * is built.
	 */
	private boolean useCache = true; // 默认使用缓存

	private boolean needRefresh = false;// 默认false

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#obtainContentRes()
	 */
	@Override
	protected int obtainContentRes() {
		return R.layout.fragment_single_webview;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#initView(android.view.View)
	 */
	@Override
	public void initView(View view) {
		mWebView = (WebView) view.findViewById(R.id.reading_webview);
		initWebView(mWebView);
	}

	/**
	 * 可以扩展自定义webveiw
	 * 
	 * @param webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView(WebView webView) {
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.addJavascriptInterface(JavaScript.newInstance(getActivity()),
				"melvodor");

		// Maps screen density to a default zoom: high, extra-high and TV use FAR, medium uses
		// MEDIUM and low uses CLOSE. Any other density, such as DENSITY_XXHIGH (480 dpi), matches
		// no branch and keeps the WebView's default zoom.
		DisplayMetrics metrics = new DisplayMetrics();
		caller.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			mWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			mWebView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			mWebView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			mWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			mWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		}
		mWebView.setmSwipeRefreshLayout(mSwipeRefreshLayout);
		mWebView.setmEmptyView(mErrorLayout);
		// Tapping the error view retries the whole load, including the connectivity check in
		// initData.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		mWebView.setUseCache(useCache);
		setLayerType();
	}

	/**
	 * 开启webview的层
	 */
	protected void setLayerType() {
		mWebView.setLayerType();
	}

	@Override
	protected boolean needRefreshData() {
		return needRefresh;
	}

	@Override
	public void initData() {
		// Offline, cached content is used even when stale, with the network only as a fallback;
		// online, the normal cache rules apply.
		if (NetState.TYPE_NONE == NetUtil.checkNet()) { // 无网络
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else { // 有网络
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
		}
		mWebView.loadUrl(mCurrentUrl);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onCreate(android.os.Bundle
	 * )
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCurrentUrl = "";

		// Arguments come from the activity's intent rather than from getArguments, so the values
		// depend on how the activity was launched.
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				"BUNDLE_KEY_ARGS");
		if (bundle != null) {
			if (bundle.containsKey(BROWSER_URL)) {
				mCurrentUrl = bundle.getString(BROWSER_URL);
			}
			if (bundle.containsKey(USE_CACHE)) {
				// Each key is read only when present, so a missing key keeps the field defaults of
				// true for the cache and false for refresh.
				useCache = bundle.getBoolean(USE_CACHE, true);
			}
			if (bundle.containsKey(NEED_REFRESH)) {
				needRefresh = bundle.getBoolean(NEED_REFRESH, false);
			}
		}
		// Keeps the soft keyboard hidden on entry and resizes the window when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
