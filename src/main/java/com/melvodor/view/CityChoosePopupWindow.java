/*
 * Shows a full-width drop-down popup that lists the cities of a CityPage in a grid, together with
 * the current city name. The constructor inflates the layout, sets up the window and fills the
 * grid. setOnclick must be called separately for a choice to take effect. After that, a tap
 * dismisses the popup, writes the chosen city's code and name into AppContextData's static fields
 * and passes the name to the fragment. showPopupWindow alternates between showing and dismissing.
 */
package com.melvodor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvodor.adapter.ChooseCityAdapter;
import com.melvodor.common.AppContextData;
import com.melvodor.control.R;
import com.melvodor.fragment.MainFragment;
import com.melvodor.http.bean.page.CityPage;

public class CityChoosePopupWindow extends PopupWindow {

    private View conentView;

    /**
     * May be null; the grid then stays without an adapter.
     */
    protected CityPage page;

    private TextView tvCurrentCity;

    protected GridView gvCity;

    protected ChooseCityAdapter adapter;

    public CityChoosePopupWindow(Activity context, CityPage page) {

        this.page = page;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_choose_city_layout, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Being focusable and outside-touchable, with a background drawable set below, lets a
        // touch outside the popup dismiss it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        tvCurrentCity = (TextView) conentView.findViewById(R.id.tv_current_city);
        gvCity = (GridView) conentView.findViewById(R.id.gv_city);

        initData();
    }

    /**
     * 初始化显示数据
     */
    private void initData() {

        // Without a page or a list, the grid gets no adapter and shows nothing.
        if (page != null && page.getList() != null) {

           adapter = new ChooseCityAdapter(page.getList());

            gvCity.setAdapter(adapter);
        }
    }

    /**
     * 设置当前城市
     */
    public void setCurrentCity(String city) {

        tvCurrentCity.setText(city);
    }

    /**
     * 显示popupWindow，已显示时则关闭
     * 
     * @param parent
     *            父布局对象
     */
    public void showPopupWindow(View parent) {

        // A second call while the popup is showing closes it, so one button can both open and
        // close the list.
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            this.showAsDropDown(parent);

        } else {
            this.dismiss();
        }

    }

    /**
     * 设置弹出框中点击条项的监听事件
     * 
     * @param fragment
     *            MainFragment对象，用于刷新界面
     */
    public void setOnclick(final MainFragment fragment) {
        gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityChoosePopupWindow.this.dismiss();
                // position indexes page.getList(), the same list the adapter was built from, so
                // the stored code and name belong to the tapped cell.
                AppContextData.adressCode = page.getList().get(position).getAddressCode();
                AppContextData.currentCity = page.getList().get(position).getName();
                fragment.setCurrentCity(page.getList().get(position).getName());
            }
        });
    }

}
