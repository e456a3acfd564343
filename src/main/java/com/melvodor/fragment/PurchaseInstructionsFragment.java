/*
 * Shows the purchase notes for one service item. It reads the item id from its arguments and
 * requests that item's details with a loading indicator, and setIntroduce renders a given
 * introduction as HTML in the single text view.
 */
package com.melvodor.fragment;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

/**
 * 购买须知
 */
public class PurchaseInstructionsFragment extends BaseProgressFragment {
    protected TextView introduceText;
    private int serviceItemId;

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_purchase_instructions;
    }

    @Override
    protected void initParams() {
        // getInt returns 0 when the key is absent, so a missing argument requests item 0.
        serviceItemId = getArguments().getInt("service_item_id");
    }

    @Override
    public void initView(View view) {

        introduceText = (TextView) view.findViewById(R.id.id_main_home_service_item_info_introduce);
    }

    @Override
    public void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("service_item_id", serviceItemId);
        ApiRequest.serviceItemInfo.request(this, requestParams, MyBaseHttpResponseHandler.HandlerType.loading);
    }

    /**
     * 设置说明内容
     *
     * @param introduce
     */
    public void setIntroduce(String introduce) {
        // Text that fails the isNotBlank check leaves the view unchanged; otherwise its HTML
        // markup is parsed into styled text.
        if (StringUtils.isNotBlank(introduce)) {
            introduceText.setText(Html.fromHtml(introduce));
        }
    }
}
