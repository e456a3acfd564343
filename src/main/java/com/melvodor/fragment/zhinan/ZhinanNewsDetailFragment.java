/*
 * Shows one news item in a web view fragment and adds three actions: toggling favourite through an
 * API request, reading the content aloud with an offline speech helper, and sharing the title,
 * content and URL. initParams takes the News from the activity intent's BUNDLE_KEY_ARGS bundle,
 * and initView reads it right away, so the bundle must carry NEWS_ENTITY. The favourite flag and
 * its label are flipped together only in onRequestResonse, after the request answers.
 */
package com.melvodor.fragment.zhinan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.share.wxapi.ShareUtils;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.fragment.SingleWebViewFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.News;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.SpeechUtilOffline;

import java.lang.reflect.Method;

public class ZhinanNewsDetailFragment extends SingleWebViewFragment
{
	public static final String	NEWS_ENTITY	= "NEWS_ENTITY";

	protected TextView			tvFavourite;
	protected TextView			tvShare;
	protected ImageView			ivSpeak;

	private News				news;
	private SpeechUtilOffline	offline;

	@Override
	protected int obtainContentRes()
	{
		return R.layout.frag_news_detail;
	}

	@Override
	protected void initParams()
	{
		Bundle bundle = this.getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null && bundle.containsKey(NEWS_ENTITY))
		{
			news = (News) bundle.getSerializable(NEWS_ENTITY);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void initView(View view)
	{
		super.initView(view);

		mFullscreenContainer = (FrameLayout) view.findViewById(R.id.fullscreen_custom_content);
		mContentView = (FrameLayout) view.findViewById(R.id.main_content);
		
		tvFavourite = (TextView) view.findViewById(R.id.tv_favourite);
		ivSpeak = (ImageView) view.findViewById(R.id.iv_speak);
		tvShare = (TextView) view.findViewById(R.id.tv_share);

		tvFavourite.setOnClickListener(this);
		ivSpeak.setOnClickListener(this);
		tvShare.setOnClickListener(this);

		// 0 means not favourited. Any other value gets the second label.
		if (news.getFavorite() == 0)
		{
			tvFavourite.setText("收藏");
		}
		else
		{
			tvFavourite.setText("取消收藏");
		}

		offline = new SpeechUtilOffline(getActivity());
	}

	@Override
	protected void setLayerType()
	{
	}

	@Override
	public void onRequestResonse(PageBaseBean page)
	{
		// The flag and label are flipped without reading page. The favourite request is the only
		// request this fragment sends, so each response toggles them once.
		if (news.getFavorite() == 0)
		{
			news.setFavorite(1);
			tvFavourite.setText("取消收藏");
		}
		else
		{
			news.setFavorite(0);
			tvFavourite.setText("收藏");
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.tv_favourite)
		{
			AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(AppContext.getInstance());
			RequestParams params = new RequestParams();
			params.put("uid", tokenKeeper.getOpenId());
			params.put("content_id", news.getNewsId());
			params.put("favorite_type", news.getType());

			// The waitting handler type is used while the request runs. The label changes only
			// when the response arrives.
			ApiRequest.favourite.request(this, params, MyBaseHttpResponseHandler.HandlerType.waitting);
		}
		else if (id == R.id.iv_speak)
		{
			offline.play(news.getContent());
		}
		else if (id == R.id.tv_share)
		{
			String title = news.getName();
			String text = news.getContent();
			String targetUrl = news.getUrl();
			String appId = getString(R.string.weichat_app_id);
			// The app secret is kept on the server, not in the app: sharing needs only the app id.
			String appSecret = null;

			ShareUtils.shareToWeiChatCircle(getActivity(), appId, appSecret, title, text, R.drawable.icon, targetUrl);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Frees the speech helper that initView created.
		offline.release();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		try
		{
			// The web view's pause and resume are called through reflection. A missing method or
			// an error inside it is ignored, so the lifecycle call still completes.
			Method m = mWebView.getClass().getMethod("onPause");
			m.invoke(mWebView, new Object[] {});
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			Method m = mWebView.getClass().getMethod("onResume");
			m.invoke(mWebView, new Object[] {});
		}
		catch (Exception e)
		{
		}
	}

	private enum AudioEnum
	{
		NONE, PLAY, PAUSE
	}

	private AudioEnum status = AudioEnum.NONE;
	
	private FrameLayout mContentView;
	private FrameLayout mFullscreenContainer;
	private View mCustomView = null;
}
