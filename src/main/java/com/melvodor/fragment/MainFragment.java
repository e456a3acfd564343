/*
 * Hosts the app's bottom tabs and drives the toolbar for them. The home tab shows a city title
 * that opens a city chooser, and the personal tab shows the first menu item. At start it asks the
 * server for the list of served cities; on success it builds the chooser and then locates the
 * device. The device's city is compared against that list, and a dialog appears when the city is
 * not served. Back presses go to a double-click exit helper, and OK activity results are forwarded
 * to the current tab's fragment.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import baidumapsdk.demo.BaiduMapUtilByRacer;
import baidumapsdk.demo.LocationBean;

import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.StringUtils;
import com.umeng.update.UmengUpdateAgent;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContextData;
import com.melvodor.common.DoubleClickExitHelper;
import com.melvodor.common.MainTabEnum;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.dialog.ServiceLocationDialog;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.CityPage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.MapUtils;
import com.melvodor.util.UpgradeUtil;
import com.melvodor.view.CityChoosePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Main Content
 */
@SuppressWarnings("ConstantConditions")
public class MainFragment extends BaseProgressFragment implements TabHost.OnTabChangeListener {

  /**
   * Static, so it outlives fragment instances and the upgrade check runs only once per process.
   */
  private static boolean isFirst = true;

  protected FragmentTabHost tabHost;

  /**
   * Read from the "tab_index" argument, defaulting to the home tab's index; used in initTabs to
   * choose the starting tab.
   */
  private int curTabIndex;

  private MainTabEnum[] tabs = MainTabEnum.values();

  private DoubleClickExitHelper mDoubleClickExit;

  /**
   * Stays null until the city list response arrives, so clicking the city title does nothing
   * before then.
   */
  CityChoosePopupWindow popupWindow;
  private String currentCity;
  private CityPage page;

  /**
   * Names of the served cities, appended on each successful response; used to decide whether the
   * located city is served.
   */
  ArrayList<String> list = new ArrayList<>();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    UmengUpdateAgent.update(getActivity());
  }

  @Override
  protected int obtainContentRes() {
    return R.layout.act_main;
  }

  @Override
  protected void initParams() {
    Bundle bundle = getArguments();
    curTabIndex = bundle.getInt("tab_index", MainTabEnum.home.getIndex());
  }

  @Override
  public void initView(View view) {
    tabHost = (FragmentTabHost) view.findViewById(R.id.id_main_tabhost);
    mDoubleClickExit = new DoubleClickExitHelper(getActivity());

    Drawable drawable = getResources().getDrawable(R.drawable.ic_common_buttom_arrow_white);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    // Places the arrow drawable to the right of the city title text.
    caller.getLeftTitle().setCompoundDrawables(null, null, drawable, null);
    initTabs();
  }

  @Override
  public void initData() {
    if (isFirst) {
      UpgradeUtil.upgradePackage(caller, UpgradeUtil.UpgradeType.CheckUpdate); // 检测应用是否需要更新
      isFirst = false;
    }

    // Runs the current tab's handling 300 ms later so the toolbar menu exists when its visibility
    // is set; isAdded skips the run if the fragment has already been detached.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (isAdded())
          onTabChanged(tabHost.getCurrentTabTag());
      }
    }, 300); // 延时处理一下TabHost监听中setVisible(true)时的操作
    initRequest(MyBaseHttpResponseHandler.HandlerType.none);
  }

  @Override
  public void onBackPressed() {
    mDoubleClickExit.onBackPressed();
  }

  private void initTabs() {
    // The tabs use the child fragment manager, which getCurrentFragment and setCurrentCity later
    // query.
    tabHost.setup(caller, getChildFragmentManager(), R.id.id_main_content);

    // With no city remembered, the title falls back to a fixed default city.
    if(StringUtils.isBlank(AppContextData.currentCity))
      caller.getLeftTitle().setText("北京市");
    else
      caller.getLeftTitle().setText(AppContextData.currentCity);

    for (int i = 0; i < tabs.length; i++) {
      MainTabEnum tab = tabs[i];
      String name = tab.getName();
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(name).setIndicator(getTabItemView(tab));

      tabHost.addTab(tabSpec, tab.getFrag(), null);
      TabWidget tabWidget = tabHost.getTabWidget();
      tabWidget.getChildAt(i).setBackgroundResource(R.color.cl_white);
    }

    tabHost.setOnTabChangedListener(this);
    // Selects the tab whose index equals curTabIndex; if none matches, the tab host keeps its
    // initial tab.
    for (MainTabEnum t : tabs) if (t.getIndex() == curTabIndex) tabHost.setCurrentTabByTag(t.getName());
  }

  private View getTabItemView(MainTabEnum tab) {
    View view = LayoutInflater.from(caller).inflate(R.layout.tab_item_view, null);
    TextView imageView = (TextView) view.findViewById(R.id.id_main_bottom_tab_icon);
    imageView.setBackgroundResource(tab.getIcon());
    TextView textView = (TextView) view.findViewById(R.id.id_main_bottom_tab_text);
    String name = tab.getName();
    textView.setText(name);
    return view;
  }

  @Override
  public void onTabChanged(String tabId) {
    // Only the home tab shows the city title; its click listener is set again each time the home
    // tab is selected.
    if (MainTabEnum.home.getName().equals(tabId)) {

      caller.getLeftTitle().setVisibility(View.VISIBLE);
      caller.getLeftTitle().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(popupWindow != null){
            // The popup gets the title's current text as its current city and this fragment as its
            // click target.
            currentCity = caller.getLeftTitle().getText().toString();
            popupWindow.showPopupWindow(caller.getToolBar());
            popupWindow.setCurrentCity(currentCity);
            popupWindow.setOnclick(MainFragment.this);
          }
        }
      });

    } else {
      caller.getLeftTitle().setVisibility(View.GONE);
    }

    // Any exception from the menu lookup, such as getItem(0) on a menu with no items yet, is
    // swallowed and the visibility is left unchanged.
    try {
      if (MainTabEnum.my.getName().equals(tabId)) // 设置“个人”标题右边的信息图标的显示与隐藏
        getFirstMenu().setVisible(true);
      else
        getFirstMenu().setVisible(false);
    } catch (Exception e) {
    }
  }

  private MenuItem getFirstMenu() {
    return ((MyToolBarActivity) getActivity()).getToolBar().getMenu().getItem(0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results reach the current tab; cancelled results are dropped here.
    if (resultCode == Activity.RESULT_OK) {
      getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
  }

  private BaseProgressFragment getCurrentFragment() {
    // The current tab tag is the tab name, which is also the tag its fragment was added under.
    return (BaseProgressFragment) getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getActivity().getMenuInflater().inflate(R.menu.menu_home_right, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final boolean isMenu;
    if (R.id.id_menu_home_right == item.getItemId()) {
      AccessTokenKeeper keeper = AccessTokenKeeper.readAccessToken(getActivity());
      if (keeper.isLogin())
        MyPageHelper.accountMessageList.showMyPage(caller);
      else
        AccountLoginFragment.go(getActivity());

      isMenu = true;
    } else {
      isMenu = false;
    }

    // Returns true only for the message menu item, which opens the message list when logged in and
    // the login page otherwise.
    return isMenu;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Shows a locating message while the device is being located. On success it stores the location,
   * and the located city becomes the current city only if none is remembered; otherwise the
   * remembered city is kept.
   */
  private void loacation() {
    MapUtils.locate(caller, new BaiduMapUtilByRacer.LocateListener() {
      @Override
      public void onLocating() {
        caller.getLeftTitle().setText("定位中...");
      }

      @Override
      public void onLocateSucceed(LocationBean locationBean) {
        if (locationBean != null) {
          AppContextData.setLocationBean(locationBean);
          if (StringUtils.isBlank(AppContextData.currentCity)) {
            caller.getLeftTitle().setText(locationBean.city);
            currentCity = locationBean.city;
            AppContextData.currentCity = locationBean.city;
          }else {
            caller.getLeftTitle().setText(AppContextData.currentCity);
            currentCity = AppContextData.currentCity;
          }

          // For example, with served cities [A, B] and a current city of C, the dialog is shown
          // with C.
          if(!list.contains(currentCity)){
            ServiceLocationDialog dialog = new ServiceLocationDialog(caller);
            dialog.setMsg(currentCity);
            dialog.show();
          }
        }
      }

      @Override
      public void onLocateFiled() {
        caller.getLeftTitle().setText("定位失败");
      }
    });
  }

  @Override
  protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
    ApiRequest.serviceCityList.request(handler);
  }

  JsonResponseHandler<CityPage> handler = new JsonResponseHandler<CityPage>() {
    @Override
    public void onSuccess(CityPage responseEntity) {
        page = responseEntity;
        // The popup is built from the response before the null check below.
        popupWindow = new CityChoosePopupWindow(caller, responseEntity);

      if(page != null) {
        AppContextData.cityPage = page;
        // Location starts only after the served names are filled in, so the check in loacation has
        // the list to compare against.
        for (int i = 0; i < page.getList().size(); i++) {
            list.add(page.getList().get(i).getName());
        }
        loacation();
      }else
        return;

    }

    @Override
    public void onFailure(String errorName, Throwable throwable) {

    }
  };

  /**
   * Sets the title to the chosen city and refreshes the first child fragment, which must be a
   * HomeFragment or the cast throws.
   */
  public void setCurrentCity(String city){
    caller.getLeftTitle().setText(city);
    List<Fragment> f = getChildFragmentManager().getFragments();
    ((HomeFragment)f.get(0)).onRefresh();
  }

}
