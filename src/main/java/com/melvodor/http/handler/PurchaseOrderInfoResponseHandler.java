/*
 * Renders the order detail fragment from a PurchaseOrderInfoPage. deal first hands the order to
 * the fragment, then fills the text fields and rebuilds the service-time rows. When progress
 * entries exist, it also rebuilds the progress timeline. Each service-time row carries a button
 * that, for status 3, posts an order-complete request. completeHandler then reloads the fragment
 * through initData when the server reports success, or shows the server message as a toast. The
 * click callbacks read the page field again when tapped, so they use the order of the last
 * response delivered.
 */
package com.melvodor.http.handler;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.StringUtils;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.fragment.PurchaseOrderInfoFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;
import com.melvodor.http.bean.part.OrderProgress;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.melvodor.http.bean.part.PurchasePayTicket;
import com.melvodor.http.bean.part.ServiceTimes;

import java.util.List;

public class PurchaseOrderInfoResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderInfoFragment, PurchaseOrderInfoPage> {


	@Override
	public void deal() {
		final PurchaseOrder order = page.getOrder();
		// Stored first so the fragment holds the same order whose fields are shown below.
		caller.setOrder(order);
		
		// name
		caller.getTvName().setText(order.getPersonContact());
		caller.getIdText().setText(order.getOrderId());
		caller.getStatusText().setText(order.status());
		caller.getTimeText().setText(order.createTimeMinute());
		caller.getDurationText().setText(order.serviceDuration());
		caller.getNameText().setText(order.getName());
		caller.getPayText().setText(order.price());
		caller.getSiteText().setText(order.address());
		caller.getPhoneText().setText(order.getTel());
		
		// A blank remark is shown as "无" so the remark row is never left empty.
		caller.getRemarkText().setText(StringUtils.isBlank(order.getRemark()) ? "无" : order.getRemark());
		
		// service time
		addServiceTimeLayout(page.getServiceTimeList());
		
		// pay method
		int payType = order.getPayType();
		
		// pay price
		caller.getPayPriceText().setText(order.payPrice());
		
		// The title label gets the pay type's name and a full-width colon; a pay type matching
		// none of the three leaves the title as it was.
		if(Constants.PayType.aliPay.getPayType() == payType) {
			caller.getPayPriceTitleText().setText(Constants.PayType.aliPay.getName() + "：");
		} else if(Constants.PayType.weichatPay.getPayType() == payType) {
			caller.getPayPriceTitleText().setText(Constants.PayType.weichatPay.getName() + "：");
		} else if(Constants.PayType.offlinePay.getPayType() == payType) {
			caller.getPayPriceTitleText().setText(Constants.PayType.offlinePay.getName() + "：");
		}
		
		
		// ticket
		final PurchasePayTicket ticket = order.getTicket();
		if(ticket != null) {
			caller.getTicketLayout().setVisibility(View.VISIBLE);
			caller.getTicketText().setText(ticket.getName());
			
			// Any ticket type other than money and discount falls back to the name of the other
			// type.
			if(Constants.TicketType.money.getType() == ticket.getTicketType()) {
				caller.getTicketTitleText().setText(Constants.TicketType.money.getName() + "：");
			} else if(Constants.TicketType.discount.getType() == ticket.getTicketType()) {
				caller.getTicketTitleText().setText(Constants.TicketType.discount.getName() + "：");
			} else {
				caller.getTicketTitleText().setText(Constants.TicketType.other.getName() + "：");
			}
		} else {
			caller.getTicketLayout().setVisibility(View.GONE);
		}
		
		// comment button
		if(Constants.ORDER_STATUS_WAIT_COMMENT == order.getStatus()) {
			caller.getCommentBtn().setVisibility(View.VISIBLE);
		} else {
			caller.getCommentBtn().setVisibility(View.GONE);
		}
		
		//订单进度
		List<OrderProgress> list = page.getProgresses();
		if(list != null && list.size() > 0){
			addProcessLayout(list);
		}
	}
	private void addServiceTimeLayout(List<ServiceTimes> list) {
		// Cleared first so a repeated response replaces the rows instead of adding to them.
		caller.getLlServiceTime().removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final ServiceTimes bean = list.get(i);
			View view = LayoutInflater.from(caller.getContext()).inflate(R.layout.order_info_service_time_item, caller.getLlServiceTime(), false);
			TextView tvTime = (TextView)view.findViewById(R.id.id_main_content_service_company_order_service_time);
			//显示完成按钮
			TextView tvComplete = (TextView)view.findViewById(R.id.tv_order_info_complete);
			// Status 1 and 2 get fixed labels with the white button background; any other status
			// shows the confirm label and keeps the layout's own background.
			if(bean.getStatus() == 1){
				tvComplete.setText("未完成");
				tvComplete.setBackgroundResource(R.drawable.sl_order_white_btn);
			}else if(bean.getStatus() == 2){
				tvComplete.setText("已完成");
				tvComplete.setBackgroundResource(R.drawable.sl_order_white_btn);
			}else{
				tvComplete.setText("确认完成");
			}
			tvComplete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only status 3 sends the request, so a tap on a row with any other status,
					// even one labelled confirm, does nothing. The id sent is that of the page's
					// order, not of the row.
					if(bean.getStatus()==3){
						AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(caller.getActivity());
						if (accessTokenKeeper.isLogin()) {
							RequestParams params = new RequestParams();
							params.put("uid", accessTokenKeeper.getOpenId());
							params.put("order_id", page.getOrder().getOrderId());
							ApiRequest.orderComplete.request(params, completeHandler);
						} else {
							AccountLoginFragment.go(caller.getActivity());
						}
					}
				}
			});
			tvTime.setText(bean.getTime());
			caller.getLlServiceTime().addView(view);
		}
	}
	

	private void addProcessLayout(List<OrderProgress> list) {
		// Rows are rebuilt from scratch. Each one is inflated against getLlMain for its layout
		// parameters but added to getLlProcess.
		caller.getLlProcess().removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			OrderProgress info = list.get(i);
			View view = LayoutInflater.from(caller.getContext()).inflate(R.layout.frag_order_info_process_item_layout, caller.getLlMain(), false);
			ImageView ivLine1 = (ImageView)view.findViewById(R.id.iv_line1);
			ImageView ivLine2 = (ImageView)view.findViewById(R.id.iv_line2);
			TextView tvOrderStatusName = (TextView)view.findViewById(R.id.tv_order_status_name);
			TextView tvTime = (TextView)view.findViewById(R.id.tv_status_time);
			TextView tvOrderStatusDesc = (TextView)view.findViewById(R.id.tv_order_status_desc);
			TextView tvNurseTel = (TextView)view.findViewById(R.id.tv_nurse_tel);
			LinearLayout llNurseTel = (LinearLayout) view.findViewById(R.id.ll_nurse_tel);
			
			tvOrderStatusName.setText(info.getName());
			tvTime.setText(info.getTime());
			if(!StringUtils.isEmpty(info.getDesc())){
				tvOrderStatusDesc.setVisibility(View.VISIBLE);
				tvOrderStatusDesc.setText(info.getDesc());
			}
			//进度状态为3时显示护士电话
			if(info.getProgress_status()==3){
				llNurseTel.setVisibility(View.VISIBLE);
				tvNurseTel.setText(page.getNurseInfo().getTel());
			}
			// The first row hides its upper line and the last row its lower one. With three rows,
			// row 0 hides iv_line1, row 2 hides iv_line2 and row 1 keeps both. A single row hides
			// both.
			if(i==0){
				ivLine1.setVisibility(View.INVISIBLE);
			}
			if(i==list.size()-1){
				ivLine2.setVisibility(View.INVISIBLE);
			}
			caller.getLlProcess().addView(view);
		}
	}
	
	/**
	 * Shared by every service-time button; success is judged by comparing the result code with the
	 * success constant, not by the base handler's isSuccess check.
	 */
	JsonResponseHandler<PageBaseBean> completeHandler = new JsonResponseHandler<PageBaseBean>() {
		@Override
		public void onSuccess(PageBaseBean responseEntity) {
			if (responseEntity.getResultCode() == Constants.REQUEST_RESULT_STATUS_SUCCESS) {
				caller.initData();
			} else {
				Toast.makeText(caller.getActivity(), responseEntity.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(String errorName, Throwable throwable) {
			Toast.makeText(caller.getActivity(), errorName, Toast.LENGTH_SHORT).show();
		}
	};

}
