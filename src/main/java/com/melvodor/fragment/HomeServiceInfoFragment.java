/*
 * Shows one service item's details: an image slider, an order button and three sub-tabs
 * (introduction, comments, notes) hosted in a FragmentTabHost. Arguments written by go() are read
 * back in initParams, and initData asks the server for the item by its id. The response page is
 * stored through setItemPage, and the sub-tabs read it through getItemPage. Sub-tabs also hand
 * their scrollable layouts to setScrollTouchEvent, so a drag inside a tab hides or shows the
 * slider through the shared GestureDetector. The order button opens the order form when a login
 * token exists, and the login page otherwise.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.loopj.android.http.RequestParams;
import com.gartavo.utils.ResUtil;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.list.HomeServiceInfoCommentFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.HomeRoomServiceItemPage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

/**
 * 耗材服务详情页
 *
 */
public class HomeServiceInfoFragment extends BaseProgressFragment {

    /**
     * Top image slider; GestureListener toggles its visibility between VISIBLE and GONE while a
     * sub-tab is dragged.
     */
    protected SliderLayout slider;
    protected FragmentTabHost tabHost;
    /**
     * Enum order sets the tab order, so tab i's indicator is child i of the TabWidget.
     */
    private InfoTabEnum[] tabs = InfoTabEnum.values();

    /**
     * Item id, name and type come from the arguments and are forwarded to the order page; the id
     * is also the request key.
     */
    private int serviceItemId;

    private String serviceItemName;

    private int serviceType;

    /**
     * Server page for this item; it stays null until setItemPage is called, and the sub-tabs check
     * for that null before using it.
     */
    private HomeRoomServiceItemPage itemPage;

    /**
     * Created in initView; the touch listeners from setScrollTouchEvent call it, so initView must
     * run before any sub-tab registers a view.
     */
    private GestureDetector gestureDetector;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_home_service_info;
    }

    @Override
    protected void initParams() {
        Bundle bundle = getArguments();
        // Keys match those written by go(); an int key that is absent reads as 0.
        serviceItemId = bundle.getInt("service_item_id");
        serviceItemName = bundle.getString("service_item_name");

        serviceType = bundle.getInt("service_type");
    }

    @Override
    public void initView(final View view) {
        slider = (SliderLayout) view.findViewById(R.id.id_main_home_service_item_info_slider);
        tabHost = (FragmentTabHost) view.findViewById(R.id.id_main_home_service_item_info_tabhost);
        view.findViewById(R.id.id_main_home_service_item_info_order_btn).setOnClickListener(this);


        //设置手势监听
        GestureListener gListener = new GestureListener(getActivity(), slider);

        //创建手势检测器
        gestureDetector = new GestureDetector(gListener);

        /******************** 界面Slider *********************/
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom); // 指示器位置

        // Sub-tab fragments go into the activity's support fragment manager, which is the list the
        // sub-tabs search to find this fragment.
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), R.id.id_main_home_service_item_info_content);
        for (int i = 0; i < tabs.length; i++) {
            InfoTabEnum tab = tabs[i];
            String name = tab.getName();
            // The tab tag is the tab's display name, so the names must be distinct for tags to
            // stay unique.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(name).setIndicator(getTabItemView(tab));

            tabHost.addTab(tabSpec, tab.getFrag(), null);
            TabWidget tabWidget = tabHost.getTabWidget();
            // Child i exists here because each addTab appends exactly one indicator.
            tabWidget.getChildAt(i).setBackgroundResource(R.color.cl_white);
        }
    }

    @Override
    public void initData() {
        initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
    }

    @Override
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("service_item_id", serviceItemId);
        // Passes this fragment as the request's receiver with the given handler type; initData
        // uses the loading type.
        ApiRequest.homeRoomServiceInfo.request(this, requestParams, handlerType);
    }

    public void goToOrder() {
        AccessTokenKeeper keeper = AccessTokenKeeper.readAccessToken(getActivity());
        if (keeper.isLogin()) {
            PurchaseOrderFillFragment.go(getActivity(), serviceItemId, serviceType, serviceItemName);
        } else
            AccountLoginFragment.go(getActivity());
    }

    /**
     * 获取每一个小tab的标签
     */
    private View getTabItemView(InfoTabEnum tab) {
        View view = ResUtil.getInflateView(getActivity(), R.layout.tab_home_service_info_item_view);
        TextView textView = (TextView) view.findViewById(R.id.id_main_home_service_item_info_tab_text);
        String name = tab.getName();
        textView.setText(name);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check guards against onStart running before initView has bound the slider;
        // auto-cycling runs only between onStart and onStop.
        if (slider != null) /******************** 界面Slider *********************/
            slider.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (slider != null) /******************** 界面Slider *********************/
            slider.stopAutoCycle();

    }

    public SliderLayout getSlider() {
        return slider;
    }

    public FragmentTabHost getTabHost() {
        return tabHost;
    }

    public void setItemPage(HomeRoomServiceItemPage itemPage) {
        this.itemPage = itemPage;
    }

    public HomeRoomServiceItemPage getItemPage() {
        return itemPage;
    }

    public int getServiceItemId() {
        return serviceItemId;
    }

    /**
     * Sub-tabs pass their scrollable layout here; its touches go to the gesture detector.
     */
    public void setScrollTouchEvent(View scrollView) {
        // Returning false lets the scroll view still scroll, while the detector only watches the
        // same events.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Packs the three values under the keys initParams reads, and opens the page with the item
     * name as its title.
     */
    public static void go(Activity act, int serviceItemId, int serviceType, String serviceItemName) {
        Bundle bundle = new Bundle();
        bundle.putInt("service_item_id", serviceItemId);
        bundle.putString("service_item_name", serviceItemName);
        bundle.putInt("service_type", serviceType);
        MyPageHelper.homeServiceInfo.showMyPage(act, bundle, serviceItemName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_main_home_service_item_info_order_btn:
                goToOrder();
                break;

        }
    }

    private static final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private Activity act;

        private View view;

        public GestureListener(Activity act, View view) {
            this.act = act;
            this.view = view;
        }

        // 如果滑动判定为甩,即快速滑动一个来回,那么会依次触发滑动监听与甩的监听,也就是说甩也是滑的一种

        // e1:第一个ACTION_DOWN MotionEvent
        // e2:最后一个ACTION_MOVE MotionEvent
        // 向上滑动隐藏视图，向下滑动显示视图
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Raw screen coordinates measure the whole drag from its down event; for example, down
            // at 800 and now at 650 gives -150, which hides the slider, and dragging on to 900
            // gives +100, which shows it again. The visibility checks stop every move event from
            // setting the visibility again.
            float distanceScreenY = e2.getRawY() - e1.getRawY();
            if (distanceScreenY < 0 && view != null && view.getVisibility() == View.VISIBLE)
                view.setVisibility(View.GONE);
            else if (distanceScreenY > 0 && view != null && view.getVisibility() == View.GONE)
                view.setVisibility(View.VISIBLE);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public enum InfoTabEnum {

        /** 服务说明 */
        introduce(AppContext.getInstance().getString(R.string.str_main_home_service_item_info_introduce), HomeServiceInfoIntroduceFragment.class),
        /** 评论 */
        comment(AppContext.getInstance().getString(R.string.str_main_home_service_item_info_comment), HomeServiceInfoCommentFragment.class),
        /** 须知 */
        needKnow(AppContext.getInstance().getString(R.string.str_main_home_service_item_info_need_know), HomeServiceInfoNeedKnowFragment.class);

        private String name;

        private Class<? extends Fragment> frag;

        private InfoTabEnum(String name, Class<? extends Fragment> frag) {
            this.name = name;
            this.frag = frag;
        }

        public String getName() {
            return name;
        }

        public Class<? extends Fragment> getFrag() {
            return frag;
        }
    }
}
