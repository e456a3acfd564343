/*
 * Hosts the main screen's bottom tab bar. initView builds a FragmentTabHost with one tab per
 * ZhinanMainTabEnum constant and selects the starting tab from the arguments. Each tab switch goes
 * through onTabChanged, which shows that tab's toolbar menu item and then re-checks the home-tab
 * guide overlays. Clicking an overlay or the toolbar hides it and stores that in
 * PerferencesHelper, so it stays hidden on later runs. Menu actions check login first, and
 * activity results are forwarded to the current tab's fragment only when RESULT_OK.
 */
package com.melvodor.fragment.zhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import baidumapsdk.demo.BaiduMapUtilByRacer;
import baidumapsdk.demo.LocationBean;

import com.dtr.zxing.activity.CaptureActivity;
import com.umeng.update.UmengUpdateAgent;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.AppContextData;
import com.melvodor.common.DoubleClickExitHelper;
import com.melvodor.common.MyPageHelper;
import com.melvodor.common.PerferencesHelper;
import com.melvodor.common.ZhinanMainTabEnum;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.util.MapUtils;
import com.melvodor.util.UpgradeUtil;

public class ZhinanMainFragment extends BaseProgressFragment implements TabHost.OnTabChangeListener
{
	protected FragmentTabHost tabHost;

	/**
	 * Enum constants in declaration order. Position i here is also the position of that tab's
	 * indicator in the tab widget, which initTabs relies on when styling child i.
	 */
	private ZhinanMainTabEnum[] tabs = ZhinanMainTabEnum.values();

	private int curTabIndex;
	private String currentTab;

	private DoubleClickExitHelper mDoubleClickExit;

	/**
	 * Static, so it outlives individual fragment instances: the upgrade check in initData runs
	 * once per process, not once per fragment.
	 */
	private static boolean isFirst = true;
	
	/**
	 * Guide overlays for the home tab. initViewGuide only shows them, and only the click handlers
	 * hide them.
	 */
	private RelativeLayout rlGuideTitle, rlGuideRight;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UmengUpdateAgent.update(getActivity());
	}

	protected int obtainContentRes()
	{
		return R.layout.act_main;
	}

	protected void initParams()
	{
		Bundle args = getArguments();

		// If the bundle has no "tab_index", getInt falls back to the home tab's index.
		if (args != null)
		{
			// Without arguments, or without "tab_index", curTabIndex keeps its default of 0. initTabs
			// selects the tab whose ZhinanMainTabEnum index equals it.
			curTabIndex = args.getInt("tab_index", ZhinanMainTabEnum.home.getIndex());
		}
	}

	public void initView(View view)
	{
		tabHost = (FragmentTabHost) view.findViewById(R.id.id_main_tabhost);

		mDoubleClickExit = new DoubleClickExitHelper(getActivity());
		
		rlGuideRight = (RelativeLayout) view.findViewById(R.id.rl_guide_right);
		rlGuideTitle = (RelativeLayout) view.findViewById(R.id.rl_guide_title);
		
		// Both overlays send their clicks to this fragment's onClick.
		rlGuideRight.setOnClickListener(this);
		rlGuideTitle.setOnClickListener(this);

		// initTabs sets currentTab, which initViewGuide dereferences, so it has to run before any
		// guide check.
		initTabs();
	}

	private void initViewGuide() {
		//导引页
		if (currentTab.equals(ZhinanMainTabEnum.home.getName())) {
			PerferencesHelper perferencesHelper = PerferencesHelper.getInstance();

			if (!perferencesHelper.readGuideHomeRight(caller))	rlGuideRight.setVisibility(View.VISIBLE);

			if (!perferencesHelper.readGuideHomeTitle(caller) && perferencesHelper.readGuideHomeRight(caller)) rlGuideTitle
				.setVisibility(View.VISIBLE);
		}
	}

	public void initData()
	{
		if (isFirst == true)
		{
			UpgradeUtil.upgradePackage(caller, UpgradeUtil.UpgradeType.CheckUpdate);
			isFirst = false;
		}

		// Runs on the current thread's looper after 300 ms. The isAdded check skips it if the
		// fragment was detached in the meantime, because onTabChanged touches caller's toolbar.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (isAdded() == false)
					return;

				// Sets the menu and the guides for the tab shown now.
				onTabChanged(tabHost.getCurrentTabTag());
			}
		}, 300);
	}

	@Override
	public void onBackPressed()
	{
		mDoubleClickExit.onBackPressed();
	}

	private void initTabs()
	{
		// setup must come before addTab. The tab fragments live in the child fragment manager
		// under R.id.id_main_content and are found again by tag in getCurrentFragment.
		tabHost.setup(caller, getChildFragmentManager(), R.id.id_main_content);

		for (int i = 0; i < tabs.length; i++) {
			ZhinanMainTabEnum t = tabs[i];
			// The enum name is the tab tag, which onTabChanged and initViewGuide compare against.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(t.getName()).setIndicator(getTabItemView(t));
			tabHost.addTab(tabSpec, t.getFrag(), null);
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.cl_white);
		}

		// The listener is set only after all tabs are added, so adding tabs never reaches
		// onTabChanged. The setCurrentTabByTag below does notify it when the chosen tab is not the
		// first one.
		tabHost.setOnTabChangedListener(this);
		// If no enum index equals curTabIndex, the first tab added stays selected.
		for (ZhinanMainTabEnum t : tabs) if (t.getIndex() == curTabIndex) tabHost.setCurrentTabByTag(t.getName());
		currentTab = tabHost.getCurrentTabTag();
	}

	private View getTabItemView(ZhinanMainTabEnum t)
	{
		View view = LayoutInflater.from(caller).inflate(R.layout.tab_item_view, null);

		TextView imageView = (TextView) view.findViewById(R.id.id_main_bottom_tab_icon);
		imageView.setBackgroundResource(t.getIcon());

		TextView textView = (TextView) view.findViewById(R.id.id_main_bottom_tab_text);
		String tabName = t.getName();
		textView.setText(tabName);
		
		// This is re-set for every tab built, so only the last listener stays on the toolbar. It
		// hides visible guides, and stores each dismissal, only while tab 0 is current.
		caller.getToolBar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tabHost.getCurrentTab() == 0) {
					if (rlGuideRight.getVisibility() == View.VISIBLE) {
						rlGuideRight.setVisibility(View.GONE);
						PerferencesHelper.getInstance().keepGuideHomeRight(caller, true);
					}
					
					if (rlGuideTitle.getVisibility() == View.VISIBLE) {
						rlGuideTitle.setVisibility(View.GONE);
						PerferencesHelper.getInstance().keepGuideHomeTitle(caller, true);
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onTabChanged(String tabId)
	{
		// Any exception here is swallowed, for example from a toolbar menu with fewer than three
		// items, and the method still goes on to initViewGuide.
		try
		{
			// This is updated first, so initViewGuide sees the new tab even if the menu setup
			// below throws.
			currentTab = tabId;
			if (ZhinanMainTabEnum.home.getName().equals(tabId))
			{
				caller.getToolBar().setNavigationIcon(null);
				// One of menu items 0–2 is shown per tab: home shows item 1, my shows item 0 and
				// queston shows item 2.
				caller.getToolBar().getMenu().getItem(0).setVisible(false);
				caller.getToolBar().getMenu().getItem(1).setVisible(true);
				caller.getToolBar().getMenu().getItem(2).setVisible(false);

			}
			else if (ZhinanMainTabEnum.my.getName().equals(tabId))
			{
				caller.getCustomTitle().setCompoundDrawables(null, null, null, null);
				caller.getToolBar().setNavigationIcon(null);
				caller.getToolBar().setNavigationOnClickListener(null);
				caller.getToolBar().getMenu().getItem(0).setVisible(true);
				caller.getToolBar().getMenu().getItem(1).setVisible(false);
				caller.getToolBar().getMenu().getItem(2).setVisible(false);
				caller.getCustomTitle().setOnClickListener(null);
				caller.getCustomTitle().setCompoundDrawables(null, null, null, null);
			}
			else if (ZhinanMainTabEnum.queston.getName().equals(tabId))
			{
				caller.setTitle(getString(R.string.str_home_question));
				caller.getCustomTitle().setCompoundDrawables(null, null, null, null);
				caller.getToolBar().setNavigationIcon(null);
				caller.getToolBar().getMenu().getItem(0).setVisible(false);
				caller.getToolBar().getMenu().getItem(1).setVisible(false);
				caller.getToolBar().getMenu().getItem(2).setVisible(true);
				caller.getCustomTitle().setOnClickListener(null);
			}
		}
		catch (Exception e)
		{
		}
		
		initViewGuide();//设置导引页
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results that are not OK are dropped. OK results go to the fragment of the tab shown now,
		// which is found by its tab tag.
		if (resultCode == Activity.RESULT_OK)
		{
			this.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	private BaseProgressFragment getCurrentFragment()
	{
		// FragmentTabHost adds each tab's fragment under that tab's tag, so the tag finds it here.
		return (BaseProgressFragment) this.getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getActivity().getMenuInflater().inflate(R.menu.menu_zhinan_home_right, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Three of the four items open the login screen when the user is logged out. The
		// add-question item shows a toast instead. Unknown items return false so other handlers
		// can take them.
		boolean isHandled = false;

		if (R.id.id_menu_home_right == item.getItemId())
		{
			AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());

			if (accessTokenKeeper.isLogin() == false)
			{
				AccountLoginFragment.go(getActivity());
			}
			else
			{
				MyPageHelper.accountMessageList.showMyPage(caller);
			}

			isHandled = true;
		}
		else if (R.id.id_menu_home_right_scanner == item.getItemId())
		{
			AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());

			if (accessTokenKeeper.isLogin() == false)
			{
				AccountLoginFragment.go(getActivity());
			}
			else
			{
				Intent intent = new Intent(caller, CaptureActivity.class);
				startActivity(intent);
			}

			isHandled = true;
		}
		else if (R.id.id_menu_home_right_code == item.getItemId())
		{
			AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());

			if (accessTokenKeeper.isLogin() == false)
			{
				AccountLoginFragment.go(getActivity());
			}
			else
			{
				MyPageHelper.courseAdd.showMyPage(caller);
			}

			isHandled = true;
		}
		else if (R.id.id_menu_home_add_question == item.getItemId())
		{
			AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(getActivity());

			if (accessTokenKeeper.isLogin() == false)
			{
				AppContext.showToastShort("\u8bf7\u5148\u6dfb\u52a0\u8bfe\u7a0b");
			}
			else
			{
				Bundle params = new Bundle();
				// isChoose=1 is passed to the page that opens.
				params.putInt("isChoose", 1);
				
				MyPageHelper.accountDangan.showMyPage(caller, params);
			}

			isHandled = true;
		}
		
		return isHandled;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Guides are re-checked on every resume. A location request also starts here: a non-null
		// result is stored in AppContextData, and a failure keeps the earlier location.
		initViewGuide();	//设置导引页

		// 定位
		MapUtils.locate(caller, new BaiduMapUtilByRacer.LocateListener()
		{

			@Override
			public void onLocating()
			{
			}

			@Override
			public void onLocateSucceed(LocationBean locationBean)
			{
				if (locationBean != null)
				{
					AppContextData.setLocationBean(locationBean);
				}
			}

			@Override
			public void onLocateFiled()
			{

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_guide_right:

				// Hiding the right overlay and running initViewGuide again is what reveals the
				// title overlay, because it only shows once the right one is stored as seen.
				rlGuideRight.setVisibility(View.GONE);

				PerferencesHelper.getInstance().keepGuideHomeRight(caller, true);

				initViewGuide();

				break;
			case R.id.rl_guide_title:

				rlGuideTitle.setVisibility(View.GONE);

				PerferencesHelper.getInstance().keepGuideHomeTitle(caller, true);

				initViewGuide();

				break;
			default:
				break;
		}
	}
}
