/*
 * Shows the service item's introduction as HTML, taken from the parent detail fragment's page or
 * pushed in through setIntroduce.
 */
package com.melvodor.fragment;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.control.R;

import java.util.List;

/**
 * 服务项目介绍
 *
 */
public class HomeServiceInfoIntroduceFragment extends BaseProgressFragment {

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_home_service_introduce;
    }

    protected TextView introduceText;

    private String introduce;

    @Override
    public void initView(final View view) {
        introduceText = (TextView) view
                .findViewById(R.id.id_main_home_service_item_info_introduce);
        // introduce is non-blank here only when setIntroduce ran before the view existed;
        // otherwise the empty placeholder string is shown.
        if (StringUtils.isNotBlank(introduce))
            introduceText.setText(introduce);
        else
            introduceText.setText(R.string.empty);
    }

    @Override
    public void initData() {
        List<Fragment> fs = getFragmentManager().getFragments();
        // Takes the first fragment in the manager's list and casts it, so the detail fragment must
        // be first; any other type there throws ClassCastException.
        HomeServiceInfoFragment serviceInfoFrag = (HomeServiceInfoFragment) fs.iterator().next();
        // When the page has not arrived yet, or its introduction is blank, the text from initView
        // stays.
        if(serviceInfoFrag.getItemPage() != null){
            String introduce = serviceInfoFrag.getItemPage().getIntroduction();
            if (StringUtils.isNotBlank(introduce)){
                introduceText.setText(Html.fromHtml(introduce));
            }
        }
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
        // Writes straight to introduceText, so this must be called after initView.
        if (StringUtils.isNotBlank(introduce))
            introduceText.setText(Html.fromHtml(introduce));
    }
}
