/*
 * Lets the user choose one or more cancel reasons for an order, optionally flag it as a complaint,
 * and send the cancellation. initParams reads the order id and reason type from the arguments.
 * initData hides the complaint toggle for type 1 and requests that type's reason list, and
 * setModel puts the returned reasons in the grid. Grid taps flip each reason's choose flag on the
 * shared list, and submit reads those flags back, checks login and posts the request, whose result
 * goes to handler.
 */
package com.melvodor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.StringUtils;
import com.melvodor.adapter.ReasonAdapter;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.CancelReasonPage;
import com.melvodor.http.bean.page.CommonPage;
import com.melvodor.http.bean.part.CancelReason;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单或申请退款
 * 
 */
public class CancelOrderFragment extends BaseProgressFragment implements AdapterView.OnItemClickListener {
	protected LinearLayout llConsult;// 投诉申请
	protected ImageView ivConsult;// 投诉图片
	protected EditText etContent;// 取消原因说明
	protected GridView gvReason;
	protected TextView tvSubmit;// 提交
	/**
	 * The adapter, onItemClick and submit all share this list. It starts empty, so a submit before
	 * any list arrives finds nothing chosen and shows the prompt.
	 */
	private List<CancelReason> reasons = new ArrayList<>();
	private ReasonAdapter adapter;
	private String orderId;
	private boolean isComplaint = false;
	private int reason_type = 1;// 原因类型

	public CancelOrderFragment() {
	}

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_cannel_order;
	}

	@Override
	protected void initParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			orderId = bundle.getString("order_id");
			// Bundle.getInt returns 0 for a missing key, so arguments without reason_type set it
			// to 0, not the default 1; the value is sent with both the list request and the cancel
			// request.
			reason_type = bundle.getInt("reason_type");
		}
	}

	@Override
	public void initView(View view) {
		llConsult = (LinearLayout) view.findViewById(R.id.ll_consult);
		ivConsult = (ImageView) view.findViewById(R.id.iv_consult);
		etContent = (EditText) view.findViewById(R.id.et_content);
		gvReason = (GridView) view.findViewById(R.id.gv_reason);
		tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
		llConsult.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		gvReason.setOnItemClickListener(this);
	}

	@Override
	public void initData() {

		if (isAdded()) {
			if (reason_type == 1) {
				llConsult.setVisibility(View.GONE);// 不允许选择投诉
			}
			initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
		}
	}

	@Override
	protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
		super.initRequest(handlerType);
		RequestParams params = new RequestParams();

		params.put("reason_type", reason_type);
		ApiRequest.orderCancelResonList.request(this, params, handlerType);
	}

	@Override
	public void onRequestResonse(PageBaseBean pagebean) {
	}

	/**
	 * Success closes the host screen through caller; failure only shows a toast and leaves the
	 * form as it was, so the user can submit again. Both check isAdded first, so a late reply does
	 * nothing once the fragment is detached.
	 */
	JsonResponseHandler<CommonPage> handler = new JsonResponseHandler<CommonPage>() {
		public void onSuccess(CommonPage responseEntity) {
			if (isAdded()) {
				caller.finish();
			}
		}

		public void onFailure(String error_msg, Throwable error) {
			if (isAdded()) {
				Toast.makeText(caller, "申请取消取消失败!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void setModel(CancelReasonPage cancelReasonPage) {
		// A null page or null list leaves the current reasons and adapter unchanged.
		if (cancelReasonPage != null && cancelReasonPage.getList() != null) {
			reasons = cancelReasonPage.getList();
			adapter = new ReasonAdapter(reasons);
			gvReason.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list the adapter was built on. A choose of 0 becomes 1 and any
		// other value becomes 0, then the grid is redrawn.
		CancelReason cancelReason = reasons.get(position);
		if (cancelReason != null) {
			if (cancelReason.getChoose() == 0) {
				cancelReason.setChoose(1);// 选中
			} else {
				cancelReason.setChoose(0);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_submit) {
			submit();
		} else if (id == R.id.ll_consult) {
			isComplaint = !isComplaint;
			if (isComplaint) {
				ivConsult.setImageResource(R.drawable.ic_single_button_selected);
			} else {
				ivConsult.setImageResource(R.drawable.ic_single_button_un_selected);
			}
		}
	}

	public void submit() {
		String reason_ids = "";
		// Chosen ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7," before the
		// trim; with none chosen the string stays empty and the method stops at the toast.
		for (CancelReason reason : reasons) {
			if (reason.getChoose() == 1) {
				reason_ids += reason.getReasonId() + ",";
			}
		}
		reason_ids = StringUtils.trim(reason_ids, ',');
		if (StringUtils.isBlank(reason_ids)) {
			AppContext.showToastShort("请选择取消原因");
			return;
		}
		String content = etContent.getText().toString();
		AccessTokenKeeper keeper = AccessTokenKeeper.readAccessToken(getActivity());
		// Without login nothing is sent and the login page opens; the chosen reasons and complaint
		// flag stay as they are.
		if (keeper.isLogin()) {
			RequestParams params = new RequestParams();
			params.put("uid", keeper.getOpenId());
			params.put("order_id", orderId);
			params.put("content", content);
			params.put("reason_ids", reason_ids);
			params.put("is_complaint", isComplaint ? 1 : 0);
			params.put("reason_type", reason_type);
			ApiRequest.purchaseOrderCancel.request(params, handler);
		} else {
			AccountLoginFragment.go(getActivity());
		}
	}
}
