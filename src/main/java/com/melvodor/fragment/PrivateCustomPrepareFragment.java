/*
 * Shows the waiting screen for a private custom order: it requests the order details for the
 * current login, then switches between two layouts depending on whether a nurse has taken the
 * order. With a nurse id above zero it fills the nurse card from the first entry of the nurse list
 * and shows the pay button. Otherwise it lists candidate nurses in a grid and starts a countdown
 * that lowers the minute count once per minute. The countdown runnable, its handler and the timer
 * field are shared by onRequestResonse, removeTimer, addTimer and onDestroy, and a removal
 * precedes each new post so that only one chain runs. The tel and pay views send their clicks to
 * onClick, which reads the bean stored by the last successful response.
 */
package com.melvodor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.utils.DateUtils;
import com.gartavo.utils.PhoneUtils;
import com.gartavo.view.CircleImageView;
import com.gartavo.view.EmptyLayout;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.adapter.NursePortraitAdapter;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.dialog.PrivateCustomResultDialog;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;
import com.melvodor.http.bean.part.NurseInfo;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

import java.util.List;

public class PrivateCustomPrepareFragment extends BaseProgressFragment {

    /**
     * One minute in milliseconds (1 × 60 × 1000 = 60000), used as the delay between countdown
     * ticks, so the shown count drops by one each minute.
     */
    private static final long MSG_TIMER_PERIOD = 1 * 60 * 1000;

    protected String order_id;
    protected PurchaseOrderInfoPage bean;
    //UI Object
    protected GridView gv;
    protected int clickPosition = 0;
    protected TextView tvJobTitle;
    protected TextView tvOrderPay;
    protected LinearLayout llOrderAlreadyRushStatues;
    protected LinearLayout llOrderPrepareStatues;
    protected TextView tv30Minute;
    protected TextView tvTime;
    protected TextView tvPrice;
    protected TextView tvServiceName;
    protected TextView tvorderrushNurseName;
    protected CircleImageView ivPortrait;
    protected TextView tvNurseName;
    protected TextView tvJobYears;
    protected LinearLayout llTel;
    protected TextView tvRenzheng;
    private Handler timerHandler = new Handler();
    /**
     * Minutes left in the countdown, seeded from the order's timer value in onRequestResonse and
     * lowered by sPRunnable on each tick.
     */
    private int timer = 0;

    /**
     * Countdown step: it lowers timer and shows it with a minute suffix, then reposts itself one
     * period later while minutes remain. Example: starting from 3, the ticks show 2, 1 and 0, and
     * the tick that shows 0 calls removeTimer instead of reposting, which ends the chain.
     */
    Runnable sPRunnable = new Runnable() {
        @Override
        public void run() {
            timer--;
            tv30Minute.setText(timer + "分钟");
            if (timer <= 0) {
                removeTimer();
            } else {
                timerHandler.postDelayed(this, MSG_TIMER_PERIOD);
            }
        }
    };

    @Override
    protected int obtainContentRes() {
        return R.layout.frag_private_custom_prepare;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // getArguments() must be non-null here; this id is later sent with every details request
        // and with the pay navigation.
        order_id = getArguments().getString("order_id");
    }

    @Override
    public void initView(View view) {
        gv = (GridView) view.findViewById(R.id.id_grid_view);
        llOrderAlreadyRushStatues = (LinearLayout) view.findViewById(R.id.ll_order_already_rush_statues);
        llOrderPrepareStatues = (LinearLayout) view.findViewById(R.id.ll_order_prepare_statues);
        tv30Minute = (TextView) view.findViewById(R.id.tv_30_minute);
        tvOrderPay = (TextView) view.findViewById(R.id.tv_order_pay);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvServiceName = (TextView) view.findViewById(R.id.tv_service_name);
        tvorderrushNurseName = (TextView) view.findViewById(R.id.tv_order_rush_nurse_name);
        ivPortrait = (CircleImageView) view.findViewById(R.id.iv_portrait);
        tvNurseName = (TextView) view.findViewById(R.id.tv_nurse_name);
        tvJobTitle = (TextView) view.findViewById(R.id.tv_job_title);
        tvJobYears = (TextView) view.findViewById(R.id.tv_job_years);
        llTel = (LinearLayout) view.findViewById(R.id.ll_tel);
        tvRenzheng = (TextView) view.findViewById(R.id.tv_renzheng);

        // Both views route their clicks to this fragment's onClick, which tells them apart by view
        // id.
        llTel.setOnClickListener(this);
        tvOrderPay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
    }

    @Override
    protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
        // The request is sent only when the stored token reports a login; otherwise nothing is
        // requested.
        AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(caller);
        if(accessTokenKeeper.isLogin()) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", accessTokenKeeper.getOpenId());
            requestParams.put("order_id", order_id);
            ApiRequest.customAppointmentInfo.request(this, requestParams, handlerType);
        }
    }

    /**
     * called when a grid item clicked
     * @param currentPosition
     */
    public void gvClickItem(int currentPosition, NurseInfo item) {

        // The position is stored even when item is null, so clickPosition always holds the last
        // grid tap.
        clickPosition = currentPosition;

        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("uid", item.getUid());
            MyPageHelper.nurseInfo.showMyPage(caller, bundle);
        }

    }

    @Override
    public void onRequestResonse(PageBaseBean page) {
        // A reply can arrive after the fragment has left its activity, and returning early keeps
        // it from touching views or caller at that point.
        if (!isAdded()) {
            return;
        }
        if (page.isSuccess()) {
            bean = (PurchaseOrderInfoPage) page;
            tvTime.setText(DateUtils.formatMinute(bean.getOrder().getServiceTime()));
            tvPrice.setText(CommonUtils.convertPrice(bean.getOrder().getPrice()));
            tvServiceName.setText(bean.getOrder().getName());

            // A positive nurse_id means a nurse has taken the order, so the taken layout with the
            // nurse details and the pay button is shown and the countdown label is hidden. Zero or
            // below falls through to the waiting layout with the candidate grid.
            if (bean.getOrder().getNurse_id() > 0) {
                llOrderAlreadyRushStatues.setVisibility(View.VISIBLE);
                llOrderPrepareStatues.setVisibility(View.GONE);
                // Only the first nurse is used, so this branch needs the list to hold at least one
                // entry.
                List<NurseInfo> infoList = bean.getNurseInfoList();
                tvorderrushNurseName.setText(infoList.get(0).getName() + "已抢单");
                tvNurseName.setText(infoList.get(0).getName());
                tvJobTitle.setText("职称：" + CommonUtils.getJob(infoList.get(0).getJob()));
                tvJobYears.setText("年资：" + infoList.get(0).getCareer());
                tvRenzheng.setText(CommonUtils.getShenfen(infoList.get(0).getStatus()));
                ImageUtils.load(ivPortrait, infoList.get(0).getPortrait());
                tv30Minute.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.VISIBLE);
            } else {
                llOrderAlreadyRushStatues.setVisibility(View.GONE);
                llOrderPrepareStatues.setVisibility(View.VISIBLE);
                tv30Minute.setVisibility(View.VISIBLE);
                // The label is set straight from the server value so that it is right before the
                // first tick, which fires only a full minute later.
                tv30Minute.setText(bean.getOrder().getTimer() + "分钟");
                NursePortraitAdapter nursePortraitAdapter = new NursePortraitAdapter(this, bean.getNurseInfoList());
                gv.setAdapter(nursePortraitAdapter);

                // The countdown starts only for a positive timer; with 0 the label shows 0 minutes
                // and no tick is posted. Removing before adding keeps a repeated response from
                // queuing a second chain, which would make the count fall by two each minute.
                if (bean != null && bean.getOrder() != null && bean.getOrder().getTimer() > 0) {
                    timer = bean.getOrder().getTimer();
                    removeTimer();
                    addTimer();
                }
            }
        } else {
            // Any unsuccessful page switches the base layout to its network error state.
            setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Builds the success version of the result dialog, in which only the pay action does anything:
     * it opens the payment page for order_id.
     */
    private void showOrderReceiveDialog() {
        final PrivateCustomResultDialog dialog = new PrivateCustomResultDialog(caller);
        dialog.setSuccess();
        dialog.setPrivateCustomClick(new PrivateCustomResultDialog.PrivateCustomClick() {
            @Override
            public void restartCallBack() {
            }

            @Override
            public void pay() {
                Bundle bundle = new Bundle();
                bundle.putString("order_id", order_id);
                MyPageHelper.purchaseOrderPay.showMyPage(caller, bundle);
            }

            @Override
            public void noStartCallBack() {
            }
        });
        dialog.show();
    }

    /**
     * Builds the failed version of the result dialog. Restart opens the private custom home page
     * and finishes the activity. The other action opens the order details for the id read from
     * bean, so bean must already hold an order when that button is pressed.
     */
    private void showOrderNoReceiveDialog() {
        final PrivateCustomResultDialog dialog = new PrivateCustomResultDialog(caller);
        dialog.setFailed();
        dialog.setPrivateCustomClick(new PrivateCustomResultDialog.PrivateCustomClick() {
            @Override
            public void restartCallBack() {
                MyPageHelper.homePrivateCustom.showMyPage(caller);
                caller.finish();
            }

            @Override
            public void pay() {
            }

            @Override
            public void noStartCallBack() {
                Bundle bundle = new Bundle();
                bundle.putString("order_id", bean.getOrder().getOrderId());
                MyPageHelper.purchaseOrderInfo.showMyPage(caller, bundle);
                caller.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_tel) {
            // Confirming dials the phone number of the first nurse in the stored bean, so a
            // successful response must have arrived first. Cancel only closes the dialog.
            CommonDialog dialog =  DialogHelper.getPinterestDialogCancelable(getActivity());
            dialog.setMessage("是否需要联系护士?");
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PhoneUtils.phoneCall(getActivity(), bean.getNurseInfoList().get(0).getTel());
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();

        } else if (id == R.id.tv_order_pay) {

            // Opens the payment page for this fragment's order id, the same target as the pay
            // action of the success dialog.
            Bundle bundle = new Bundle();
            bundle.putString("order_id", order_id);
            MyPageHelper.purchaseOrderPay.showMyPage(caller, bundle);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick so that the runnable does not touch tv30Minute after the
        // fragment is destroyed.
        removeTimer();
    }

    /**
     * removeCallbacks drops every pending post of sPRunnable on this handler, and calling it when
     * nothing is queued has no effect.
     */
    protected void removeTimer() {
        if (sPRunnable != null) {
            timerHandler.removeCallbacks(sPRunnable);
        }
    }
    /**
     * Schedules the first tick one period ahead; callers pair it with removeTimer so that at most
     * one chain is queued.
     */
    protected void addTimer() {
        if (sPRunnable != null) {
            timerHandler.postDelayed(sPRunnable, MSG_TIMER_PERIOD);
        }
    }
}
