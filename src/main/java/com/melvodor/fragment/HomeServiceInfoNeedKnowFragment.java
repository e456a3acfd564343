/*
 * Shows the service item's notes as HTML, read from the parent detail fragment's page. It also
 * registers its scrollable layout with the parent, so drags here hide or show the parent's slider.
 */
package com.melvodor.fragment;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.control.R;

import java.util.List;

/**
 * 注意事项
 * 
 */
public class HomeServiceInfoNeedKnowFragment extends BaseProgressFragment {

  @Override
  protected int obtainContentRes() {
    return R.layout.frag_home_service_need_know;
  }

  protected ViewGroup needKnowLayout;
  protected TextView needKnowText;
  
  private String needKnow;

  private HomeServiceInfoFragment serviceInfoFrag;

  @Override
  public void initView(final View view) {
    needKnowLayout = (ViewGroup) view.findViewById(R.id.id_main_home_service_item_info_need_know_layout);
    needKnowText = (TextView) view
        .findViewById(R.id.id_main_home_service_item_info_need_know);
    List<Fragment> fs = getFragmentManager().getFragments();
    // The same first-fragment lookup as in the introduction tab; the reference is kept for the
    // touch registration below.
    serviceInfoFrag = (HomeServiceInfoFragment) fs.iterator().next();
    // A value set before the view exists is shown as plain text here, while later values are
    // rendered as HTML.
    if (StringUtils.isNotBlank(needKnow))
      needKnowText.setText(needKnow);

    //添加触摸事件
    serviceInfoFrag.setScrollTouchEvent(needKnowLayout);
  }

  @Override
  public void initData() {
    List<Fragment> fs = getFragmentManager().getFragments();
    HomeServiceInfoFragment serviceInfoFrag = (HomeServiceInfoFragment) fs.iterator().next();
    // With no page yet, or a blank notice, the text stays unchanged.
    if(serviceInfoFrag.getItemPage() != null){
      String notice = serviceInfoFrag.getItemPage().getNotice();
      if (StringUtils.isNotBlank(notice)){
        needKnowText.setText(Html.fromHtml(notice));
      }
    }
  }

  public void setNeedKnow(String needKnow) {
    this.needKnow = needKnow;
    // Touches needKnowText directly, so this must be called after initView.
    if (StringUtils.isNotBlank(needKnow))
      needKnowText.setText(Html.fromHtml(needKnow));
  }

}
