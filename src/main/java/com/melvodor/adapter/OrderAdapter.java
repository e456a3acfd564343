/*
 * Binds purchase orders to list rows and turns taps on each row's pay, cancel, complete and
 * comment buttons into page opens or server requests. getRealView picks, from each order's status,
 * which buttons show and which price and title appear, and tags every button with the row
 * position. onClick reads that tag back to find the order, records it on the owning
 * PurchaseOrderFragment and then branches on the tapped view's id. Cancel requests use the
 * fragment as their response target. The complete request uses a per-order handler from
 * completeHandler, which updates the order in place and redraws the list.
 */
package com.melvodor.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.fragment.list.PurchaseOrderFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.PurchaseOrder;

/**
 * The adapter itself is the click listener for every row button, so a single onClick serves all
 * rows and tells them apart by the position stored in each button's tag.
 */
public class OrderAdapter extends ListBaseAdapter<PurchaseOrder> implements
		View.OnClickListener {
	/**
	 * Handler for one "complete order" request; it marks the order that the request was sent
	 * for, so a later click on another row can't take its place.
	 */
	JsonResponseHandler<PageBaseBean> completeHandler(final PurchaseOrder order) {
		return new JsonResponseHandler<PageBaseBean>() {
			@Override
			public void onSuccess(PageBaseBean responseEntity) {
				// Only the success result code changes the order: it moves to the wait-for-comment
				// status and notifyDataSetChanged redraws, so the row swaps its complete button
				// for the comment button. Any other code shows the server's message and leaves the
				// order unchanged.
				if (responseEntity.getResultCode() == Constants.REQUEST_RESULT_STATUS_SUCCESS) {
					order.setStatus(Constants.ORDER_STATUS_WAIT_COMMENT);
					notifyDataSetChanged();
				} else {
					Toast.makeText(caller.getActivity(),
							responseEntity.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String errorName, Throwable throwable) {
				Toast.makeText(caller.getActivity(), errorName, Toast.LENGTH_SHORT)
						.show();
			}

		};
	}
	/**
	 * Owning fragment: it supplies the Activity for toasts, dialogs and pages, holds the current
	 * item, and is the target of cancel requests.
	 */
	private PurchaseOrderFragment caller;

	public OrderAdapter(PurchaseOrderFragment caller) {
		super();
		this.caller = caller;
	}

	/**
	 * Caches a row's views so that recycled rows skip the findViewById lookups; it is created once
	 * per inflated row and stored as that row's tag.
	 */
	protected class ViewHolder {
		TextView name;
		TextView status;
		TextView time;
		TextView site;

		TextView priceName;
		TextView price;

		TextView cancelBtn;
		TextView payBtn;

		TextView commentBtn;
		
		TextView tvComplete;
	

		public ViewHolder(View view) {
			name = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_name);
			status = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_status);
			time = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_time);
			site = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_site);

			priceName = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_price_name);
			price = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_price);

			cancelBtn = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_cancel);
			payBtn = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_pay);

			tvComplete = (TextView) view
					.findViewById(R.id.tv_complete_order);
			commentBtn = (TextView) view
					.findViewById(R.id.id_main_content_service_company_order_comment_btn);
			
		}
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.listview_order_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All four buttons are hidden first because recycled rows keep the visibility from their
		// previous order; the switch then shows only the buttons the current status allows.
		holder.cancelBtn.setVisibility(View.GONE);
		holder.payBtn.setVisibility(View.GONE);
		holder.tvComplete.setVisibility(View.GONE);
		holder.commentBtn.setVisibility(View.GONE);

		PurchaseOrder item = mDatas.get(position);
		if (item != null) {
			holder.name.setText(item.getName());
			holder.status.setText(item.status());
			holder.time.setText(item.createTimeMinute());
			holder.site.setText(item.address());
			// Wait-pay, private wait-pay and cancelled orders show price() under the goods title,
			// the other listed statuses show payPrice() under the pay title, and an unlisted
			// status sets no price text. For example, a wait-pay order with service type 5 shows
			// only the cancel button, while a private wait-pay order shows both cancel and pay.
			switch (item.getStatus()) {
			case Constants.ORDER_STATUS_WAIT_PAY:
				holder.cancelBtn
						.setVisibility(View.VISIBLE);
				if (item.getServiceType() != 5) {
					holder.payBtn
							.setVisibility(View.VISIBLE);
				}
				holder.price.setText(item.price());
			
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_goods));
				break;
			case Constants.ORDER_STATUS_WAIT_ACCEPT:
				holder.cancelBtn
						.setVisibility(View.VISIBLE);
				holder.price.setText(item.payPrice());
				
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_pay));
				break;
			case Constants.ORDER_STATUS_ALREADY_CANCEL:
				holder.price.setText(item.price());
				
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_goods));
				break;
			case Constants.ORDER_STATUS_WAIT_COMMENT:
				holder.commentBtn
						.setVisibility(View.VISIBLE);
				holder.price.setText(item.payPrice());
			
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_pay));
				break;
			case Constants.ORDER_STATUS_ALREADY_COMMENT:
				
				holder.price.setText(item.payPrice());
				
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_pay));
				break;
			case Constants.ORDER_STATUS_WAIT_SERVICE:
				holder.cancelBtn
						.setVisibility(View.VISIBLE);
				holder.price.setText(item.payPrice());
				
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_pay));
				break;
			case Constants.ORDER_STATUS_PRIVATE_WAIT_PAY:
				holder.cancelBtn
						.setVisibility(View.VISIBLE);
				holder.payBtn
						.setVisibility(View.VISIBLE);
				holder.price.setText(item.price());
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_goods));
				break;
			case Constants.ORDER_STATUS_PRIVATE_WAIT_COMPLETE:
				holder.tvComplete.setVisibility(View.VISIBLE);
				holder.price.setText(item.payPrice());
				holder.priceName.setText(AppContext.getInstance().getString(
						R.string.text_order_title_pay));
				break;
			default:
				break;
			}
			// Listeners and position tags go on all four buttons, hidden ones included, so onClick
			// can map any tap back to an index in mDatas.
			holder.payBtn.setOnClickListener(this);
			holder.cancelBtn.setOnClickListener(this);
			holder.tvComplete.setOnClickListener(this);
			holder.commentBtn.setOnClickListener(this);

			holder.payBtn.setTag(position);
			holder.cancelBtn.setTag(position);
			holder.tvComplete.setTag(position);
			holder.commentBtn.setTag(position);
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Assumes mDatas still holds the same order at this position as when the row was bound.
		int position = Integer.parseInt(view.getTag().toString());
		PurchaseOrder item = mDatas.get(position);
		// Recorded before any request so the cancel response can find which order was acted on.
		caller.setCurrentItem(item);
		if (view.getId() == R.id.id_main_content_service_company_order_pay) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", item.getOrderId());
			MyPageHelper.purchaseOrderPay.showMyPage(caller.getActivity(),
					bundle);
		} else if (view.getId() == R.id.id_main_content_service_company_order_cancel) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", item.getOrderId());
			// Cancel takes one of three routes by status. Unpaid orders are cancelled directly
			// after a confirm dialog. Wait-accept and wait-service orders open the cancel-reason
			// page with reason_type 1 or 2. Any other status does nothing.
			if (item.getStatus() == Constants.ORDER_STATUS_WAIT_PAY || item.getStatus() == Constants.ORDER_STATUS_PRIVATE_WAIT_PAY) {
				CommonDialog dialog = DialogHelper
						.getPinterestDialogCancelable(caller.getActivity());
				dialog.setMessage("是否取消订单?");
				dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AccessTokenKeeper tokenKeeper = AccessTokenKeeper
								.readAccessToken(caller.getActivity());
						// Login is checked only once the user confirms; without a login, the login
						// page opens instead of a request being sent, and the dialog is dismissed
						// in both cases.
						if (tokenKeeper.isLogin()) {
							RequestParams params = new RequestParams();
							params.put("uid", tokenKeeper.getOpenId());
							params.put("order_id", item.getOrderId());
							// A direct cancel sends empty content and reason ids, is_complaint 0
							// and reason_type 1.
							params.put("content", "");
							params.put("reason_ids", "");
							params.put("is_complaint", 0);
							params.put("reason_type", 1);

							ApiRequest.purchaseOrderCancel.request(caller,
									params);
						} else {
							AccountLoginFragment.go(caller.getActivity());
						}
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.show();
			} else if (item.getStatus() == Constants.ORDER_STATUS_WAIT_ACCEPT) {
				bundle.putInt("reason_type", 1);
				MyPageHelper.cancelOrder.showMyPage(caller.getActivity(),
						bundle);
			} else if (item.getStatus() == Constants.ORDER_STATUS_WAIT_SERVICE) {
				bundle.putInt("reason_type", 2);
				MyPageHelper.cancelOrder.showMyPage(caller.getActivity(),
						bundle);
			}

		} else if (view.getId() == R.id.tv_complete_order) {
			// No login check is made here: the request carries the stored open id and a handler
			// bound to this item, so its reply updates this order even if another row is tapped in
			// the meantime.
			AccessTokenKeeper tokenKeeper = AccessTokenKeeper.readAccessToken(caller.getContext());
			RequestParams params = new RequestParams();
			params.put("uid", tokenKeeper.getOpenId());
			params.put("order_id",
					item.getOrderId());
			ApiRequest.orderComplete.request(params, completeHandler(item));
		} else if (view.getId() == R.id.id_main_content_service_company_order_comment_btn) {
			// The row shows this button only in the wait-for-comment status.
			Bundle bundle = new Bundle();
			bundle.putString("order_id", item.getOrderId());
			MyPageHelper.purchaseOrderComment.showMyPage(caller.getActivity(),
					bundle);
		}
	}

}
