package com.melvodor.fragment.zhinan;

import android.view.View;
import android.widget.TextView;

import com.gartavo.utils.PhoneUtils;
import com.gartavo.utils.ResUtil;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.control.R;

public class ZhinanAboutFragment extends BaseProgressFragment {

    protected TextView tvVersion;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_zhinan_about_me;
    }

    @Override
    public void initView(View view) {
        tvVersion = (TextView) view.findViewById(R.id.tv_version);
        tvVersion.setText(ResUtil.getString(R.string.app_name) + " v"
                + PhoneUtils.getAppVersionName(getActivity()));
    }
}
