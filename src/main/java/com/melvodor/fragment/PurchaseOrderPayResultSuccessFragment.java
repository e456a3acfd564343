/*
 * Payment-success result page: it reuses the shared result views and adds a return button that
 * opens the order list page.
 */
package com.melvodor.fragment;

import android.view.View;

import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;

public class PurchaseOrderPayResultSuccessFragment extends PurchaseOrderPayResultFragment{

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_order_pay_result_success;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.id_pay_result_return_btn).setOnClickListener(this);
    }

    public void goOrderList(){
        // Opens the order list from caller without finishing the current activity.
        MyPageHelper.order.showMyPage(caller);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the return button is checked here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.id_pay_result_return_btn:
                goOrderList();
                break;
        }
    }
}
