/*
 * Payment-failed result page: it reuses the shared result views and adds a retry button that
 * closes the hosting activity.
 */
package com.melvodor.fragment;

import android.view.View;

import com.melvodor.control.R;

public class PurchaseOrderPayResultFailsFragment extends PurchaseOrderPayResultFragment{

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_order_pay_result_fails;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.id_pay_result_repay_btn).setOnClickListener(this);
    }

    public void rePay(){
        // finish() closes the whole hosting activity and returns to whatever screen lies below it
        // in the back stack.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the retry button is checked here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.id_pay_result_repay_btn:
                rePay();
                break;
        }
    }
}
