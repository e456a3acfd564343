/*
 * Builds the home screen: a slide pager, a rotating news line and two service tiles, filled from a
 * home request sent with the user's open id and address code. The results arrive through setModel,
 * which keeps the page and starts a Timer; each tick posts to newsHandler, which shows the next
 * message in the TextSwitcher. Both newsHandler and goToMessageDetail read the static index
 * sCount, so a tap on the news line opens the message shown last. setSlides fills the pager and
 * sends slide taps to onSliderClick, which opens a page, a web view or a WeChat share by the
 * slide's action type. The private-custom tile first asks the server for an open order, and the
 * reply decides which page opens.
 */
package com.melvodor.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.share.wxapi.ShareUtils;
import com.gartavo.utils.ResUtil;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.MyListView;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.HomePage;
import com.melvodor.http.bean.part.HomeTopSlide;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.melvodor.http.handler.MyBaseHttpResponseHandler.HandlerType;
import com.melvodor.util.CommonUtils;
import com.melvodor.view.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ViewSwitcher.ViewFactory so the news TextSwitcher can build its child views through
 * makeView.
 */
public class HomeFragment extends BaseProgressFragment implements
		ViewSwitcher.ViewFactory {

	protected AutoSlippingViewPager mAdvAdapter;

	protected MyListView listview;

	protected ImageView privateIcon;

	protected TextView privateTitle;

	protected ImageView companyIcon;

	protected TextView companyTitle;

	protected LinearLayout llNews;

	private TextSwitcher tsNews;

	public static final String SLIDE_KEY = "slide_Key";

	/**
	 * Created in setModel and cancelled both in onPause and at the next setModel call.
	 */
	private Timer timer;
	private TimerTask task;
	private static final long MSG_TIMER_PERIOD = 5000;
	/**
	 * Index of the next message to show; it is static, so it is shared by all instances and
	 * outlives a recreated fragment. After a tick it sits one past the message on screen.
	 */
	private static int sCount = 0;
	/**
	 * Set only by setModel; read by the news ticker and by goToMessageDetail.
	 */
	private HomePage page;
	/**
	 * The no-argument Handler runs handleMessage on the Looper of the thread that creates the
	 * fragment, so the timer's background ticks change the TextSwitcher there and not on the Timer
	 * thread.
	 */
	Handler newsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Any exception here, such as a null page or message list, is dropped and that tick
			// shows nothing.
			try {

				// Wraps back to 0 when the index reaches the list size, so get(sCount) never reads
				// past the end.
				if (sCount >= page.getMessageList().size()) {
					sCount = 0;
				}
				// sCount advances whenever tsNews exists, even for an empty list. With three
				// messages the ticks show 0, 1, 2, and then sCount is 3 and wraps to 0.
				if (tsNews != null) {
					if (page.getMessageList().size() > 0) {
						tsNews.setText(page.getMessageList().get(sCount)
								.getContent());
					}
					sCount++;
				}
			} catch (Exception e) {
			}

		}
	};

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_home;
	}

	@Override
	public void initView(View view) {
		this.caller.setTitle(getString(R.string.app_name));
		topSlides = null;

		mAdvAdapter = (AutoSlippingViewPager) view
				.findViewById(R.id.id_main_image_slider);
		listview = (MyListView) view.findViewById(R.id.id_service_listview);
		privateIcon = (ImageView) view
				.findViewById(R.id.id_main_content_service_item_private_custom_icon);
		privateTitle = (TextView) view
				.findViewById(R.id.id_main_content_service_item_private_custom_title);
		companyIcon = (ImageView) view
				.findViewById(R.id.id_main_content_service_item_company_order_icon);
		companyTitle = (TextView) view
				.findViewById(R.id.id_main_content_service_item_company_order_title);

		llNews = (LinearLayout) view.findViewById(R.id.ll_news);
		tsNews = (TextSwitcher) view.findViewById(R.id.tv_news);
		// The factory must be set before any text; TextSwitcher calls makeView to create the two
		// children it swaps between.
		tsNews.setFactory(this);
		Animation in = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_up_in);
		Animation out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_up_out);
		tsNews.setInAnimation(in);
		tsNews.setOutAnimation(out);

		// All three clicks are sent by view id in onClick.
		llNews.setOnClickListener(this);
		view.findViewById(
				R.id.id_main_content_service_item_private_custom_layout)
				.setOnClickListener(this);
		view.findViewById(
				R.id.id_main_content_service_item_company_order_layout)
				.setOnClickListener(this);
	}

	/**
	 * Left empty, so this fragment does nothing of its own on back.
	 */
	@Override
	public void onBackPressed() {
	}

	private Handler timerHandler = new Handler();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling stops the news ticks; they start again only when setModel runs again, since
		// onResume does not restart them.
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	List<HomeTopSlide> topSlides = null;

	public void setSlides(final List<HomeTopSlide> infos) {
		// A non-empty list gets a looping, auto-sliding pager with a tap listener; a null or empty
		// list gets one default image with looping off.
		if (infos != null && infos.size() > 0) {
			mAdvAdapter.removeViews();
			mAdvAdapter.setViews(infos);
			mAdvAdapter.setCurrentPage(0);
			mAdvAdapter.setAutoLooper(true);
			mAdvAdapter.setAutoSlipping(true);
			mAdvAdapter.setLooperTime(Constants.TOP_SLIDE_DURATION);
			mAdvAdapter.setIndicatorPadding(6);
			mAdvAdapter
					.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {

						@Override
						public void onItemClicked(int index) {
							// The pager index is treated as one-based. With three slides, 1 gives
							// 0 and 3 gives 2, 4 or more is clamped to 2, and 0 gives -1, which is
							// ignored.
							index = index > infos.size() ? infos.size() - 1
									: index - 1;
							if (index >= 0) {
								HomeTopSlide bean = infos.get(index);
								onSliderClick(bean);
							}
						}
					});
			mAdvAdapter.showRootView();
		} else {
			// This fallback slide carries only a bitmap, and this branch sets no tap listener.
			List<HomeTopSlide> headerImageInfos = new ArrayList<HomeTopSlide>();
			final HomeTopSlide bean = new HomeTopSlide();
			bean.setDefaultBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_default));
			headerImageInfos.add(bean);
			mAdvAdapter.removeViews();
			mAdvAdapter.setViews(headerImageInfos);
			mAdvAdapter.setCurrentPage(0);
			mAdvAdapter.setAutoLooper(false);
			mAdvAdapter.setAutoSlipping(false);
		}
	}

	@Override
	public void initData() {
		// The request is sent only while the fragment is attached to an activity.
		if (this.isAdded()) {
			initRequest(HandlerType.loading);
		}
	}

	@Override
	public void onRefresh() {
		// Same request as initData, but with the refresh handler type.
		initRequest(HandlerType.refresh);
	}

	@Override
	protected void initRequest(HandlerType handlerType) {
		super.initRequest(handlerType);
		// The uid comes from the stored token's open id; the fragment itself goes with the request
		// together with the handler type.
		final AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(AppContext.getInstance());
		RequestParams params = new RequestParams();
		params.put("uid", accessToken.getOpenId());
		params.put("address_code", AppContextData.adressCode);
		ApiRequest.home.request(this, params, handlerType);
	}

	/**
	 * 点击幻灯片
	 * 
	 * @param homeTopSlide
	 */
	public void onSliderClick(HomeTopSlide homeTopSlide) {
		// A slide that needs login sends a logged-out user to the login page and stops there.
		// Otherwise the action type picks what opens, and an unmatched type opens nothing.
		if (this.isAdded()) {
			if (homeTopSlide.isNeedLogin()) {
				AccessTokenKeeper accessToken = AccessTokenKeeper
						.readAccessToken(AppContext.getInstance());
				if (!accessToken.isLogin()) {
					AccountLoginFragment.go(getActivity());
					return;

				}
			}
			if (Constants.ActionType.none.getType() == homeTopSlide
					.getActionType()) {
			} else if (Constants.ActionType.webview.getType() == homeTopSlide
					.getActionType()) {
				String title = homeTopSlide.getTitle();
				String url = homeTopSlide.getActionTypeParams().getWebview()
						.getUrl();
				MyPageHelper.webView.showWebView(getActivity(), url, title);
			} else if (Constants.ActionType.nurseJoin.getType() == homeTopSlide
					.getActionType()) {
				Bundle args = new Bundle();
				MyPageHelper.accountNurseJoinReady.showMyPage(getActivity(),
						args);
			} else if (Constants.ActionType.privateCustom.getType() == homeTopSlide
					.getActionType()) {
				MyPageHelper.homePrivateCustom.showMyPage(getActivity());
			} else if (Constants.ActionType.serviceList.getType() == homeTopSlide
					.getActionType()) {
				// Both health cases open homeServiceHealth, and the service_type in args tells the
				// person and company cases apart; any other value opens nothing.
				int serviceType = homeTopSlide.getActionTypeParams()
						.getServiceList().getType();
				Bundle args = new Bundle();
				args.putInt("service_type", serviceType);
				switch (serviceType) {
				case Constants.HOME_SERVICE_NURSE_PERSON:
					MyPageHelper.homeServiceNurse.showMyPage(getActivity(),
							args);
					break;
				case Constants.HOME_SERVICE_HEALTH_PERSON:
					MyPageHelper.homeServiceHealth.showMyPage(getActivity(),
							args);
					break;
				case Constants.HOME_SERVICE_HEALTH_COMPANY:
					MyPageHelper.homeServiceHealth.showMyPage(getActivity(),
							args);
					break;
				}
			} else if (Constants.ActionType.share.getType() == homeTopSlide
					.getActionType()) {
				String appId = AppContext.getInstance().getString(
						R.string.weichat_app_id);
				// The app secret is kept on the server, not in the app: sharing needs only the app id.
				String appSecret = null;
				int platform = homeTopSlide.getActionTypeParams().getShare()
						.getPlatform();
				String title = homeTopSlide.getActionTypeParams().getShare()
						.getTitle();
				String content = homeTopSlide.getActionTypeParams().getShare()
						.getContent();
				String imgUrl = homeTopSlide.getActionTypeParams().getShare()
						.getImgUrl();
				String url = homeTopSlide.getActionTypeParams().getShare()
						.getUrl();

				// Only the two WeChat platforms are handled; any other platform value shares
				// nothing.
				if (Constants.ShareType.weichat.getPlatform() == platform) {
					ShareUtils.shareToWeiChat(getActivity(), appId, appSecret,
							title, content, imgUrl, url);
				} else if (Constants.ShareType.weichat_circle.getPlatform() == platform) {
					ShareUtils.shareToWeiChatCircle(getActivity(), appId,
							appSecret, title, content, imgUrl, url);
				}

			}
		}
	}

	public void goToMessageDetail() {// 跳转消息详细页

		// Opens the message the ticker showed last. After index 2 shows, sCount is 3 and index 2
		// opens; before the first tick, sCount is 0 and index 0 opens.
		if (page.getMessageList().size() > 0) {
			com.melvodor.http.bean.part.Message msg = page.getMessageList()
					.get(sCount > 0 ? sCount - 1 : 0);
			CommonUtils.HandlerMessage(caller, msg);
		}
	}

	public void goToPrivateCustom() {// 跳转私人定制
		MyPageHelper.homePrivateCustom.showMyPage(getActivity());
	}

	public void goToCompanyOrder() {// 跳转公司订单
		Bundle args = new Bundle();

		// The company service type and its title string pick the company view of the health
		// service page.
		args.putInt("service_type", Constants.HOME_SERVICE_HEALTH_COMPANY);

		String title = ResUtil
				.getString(R.string.str_main_content_service_item_health_company);

		MyPageHelper.homeServiceHealth.showMyPage(caller, args, title);
	}

	public ImageView getPrivateIcon() {
		return privateIcon;
	}

	public TextView getPrivateTitle() {
		return privateTitle;
	}

	public ImageView getCompanyIcon() {
		return companyIcon;
	}

	public TextView getCompanyTitle() {
		return companyTitle;
	}

	public ListView getListView() {
		return listview;
	}

	/**
	 * The news bar is visible only when the page has a non-empty message list; otherwise it is
	 * hidden and no timer starts. sCount is not reset, so with sCount 5 and a new list of 2 the
	 * first tick wraps to 0.
	 */
	public void setModel(HomePage page) {
		this.page = page;

		if (page != null) {
			if (page.getMessageList() != null) {
				if (page.getMessageList().size() > 0) {
					llNews.setVisibility(View.VISIBLE);
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							// The task runs on the Timer's own thread, so it only posts a message;
							// newsHandler does not check what.
							android.os.Message message = new android.os.Message();
							message.what = 1;
							newsHandler.sendMessage(message);
						}
					};
					// The first tick comes after 100 ms, then one every MSG_TIMER_PERIOD (5 s).
					// Each call to setModel cancels the earlier timer before it starts a new one, so
					// onPause stops the only one running.
					timer.schedule(task, 100, MSG_TIMER_PERIOD);
				} else {
					llNews.setVisibility(View.GONE);
				}
			} else {
				llNews.setVisibility(View.GONE);
			}
		} else {
			llNews.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches the three click targets set up in initView.
		int id = v.getId();
		if (id == R.id.ll_news) {
			goToMessageDetail();
		} else if (id == R.id.id_main_content_service_item_private_custom_layout) {
			isHaveCustomTouch();
		} else if (id == R.id.id_main_content_service_item_company_order_layout) {
			goToCompanyOrder();
		}
	}

	/**
	 * A logged-in user triggers the customTouch request, whose reply goes to handler; anyone else
	 * is sent to the login page.
	 */
	private void isHaveCustomTouch() {// 获取私人定制跟进信息
		final AccessTokenKeeper accessToken = AccessTokenKeeper
				.readAccessToken(caller);
		if (accessToken.isLogin()) {// 判断是否登陆
			RequestParams params = new RequestParams();
			params.put("uid", accessToken.getOpenId());
			ApiRequest.customTouch.request(params, handler);
		} else {
			AccountLoginFragment.go(caller);
		}

	}

	/**
	 * On success, a non-blank order id opens customAppointment with that id under order_id; a
	 * blank id opens the private custom page. On failure, the error name is shown in a toast.
	 */
	JsonResponseHandler<PurchaseOrder> handler = new JsonResponseHandler<PurchaseOrder>() {

		@Override
		public void onFailure(String errorName, Throwable throwable) {
			Toast.makeText(caller, errorName, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(PurchaseOrder responseEntity) {
			if (StringUtils.isNotBlank(responseEntity.getOrderId())) {
				Bundle bundle = new Bundle();
				bundle.putString("order_id", responseEntity.getOrderId());// 订单号
				MyPageHelper.customAppointment.showMyPage(caller, bundle);
			} else {
				goToPrivateCustom();
			}
		}
	};

	@Override
	public View makeView() {
		// Text size 14 is in scaled pixels. setCompoundDrawables draws with the bounds set
		// beforehand, so without setBounds the icon would have zero size.
		TextView textView = new TextView(getActivity());
		textView.setTextSize(14);
		textView.setTextColor(getResources().getColor(R.color.cl_home_news));
		Drawable drawable = getResources().getDrawable(R.drawable.ic_home_news);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
		return textView;
	}

}
