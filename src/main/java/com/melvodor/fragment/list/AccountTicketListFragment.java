/*
 * Shows consumption tickets in one of two modes, chosen by the "tickets" argument. When that
 * argument holds a JSON list, the screen acts as a picker: the list is shown without any request,
 * the exchange-code bar is hidden, and a tap returns the chosen ticket as JSON to the calling
 * activity. Without it, the list is fetched for the user, and an exchange code typed into the bar
 * is sent to the server. A successful exchange clears the field and reloads from page 1. An
 * options menu item requests the usage instructions.
 */
package com.melvodor.fragment.list;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.JsonUtils;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.EmptyLayout;
import com.melvodor.adapter.TicketAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.AccountConsumeTicketPage;
import com.melvodor.http.bean.part.PurchasePayTicket;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccountTicketListFragment extends
		BaseListFragment<PurchasePayTicket, AccountConsumeTicketPage> {

	private static final String CACHE_KEY_PREFIX = "melvodor_ticket_list";

	protected ViewGroup vCodeLayout;
	protected EditText vCodeText;
	protected TextView vCodeBtn;

	/**
	 * Decided once in initParams and read by initData, sendRequestData and onItemClick.
	 */
	private boolean isFromPay;
	/**
	 * Holds the tickets parsed from the arguments in picker mode; stays empty otherwise.
	 */
	private List<PurchasePayTicket> list = new ArrayList<PurchasePayTicket>();

	public static final String KEY_PAY_SELECTED_TICKET = "pay_selected_ticket";

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#obtainContentRes()
	 */
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account_ticket;
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseFragment#initParams()
	 */
	@Override
	protected void initParams() {
		// getArguments must be non-null here; a blank or missing "tickets" string selects the
		// normal list mode.
		String ticketsJson = getArguments().getString("tickets");
		if (StringUtils.isNotBlank(ticketsJson)) {
			isFromPay = true;
			Type type = new TypeToken<List<PurchasePayTicket>>() {
			}.getType();
			// The TypeToken keeps the List element type, so the JSON array is parsed into
			// PurchasePayTicket objects.
			list = JsonUtils.fromJson(ticketsJson, type);
		} else {
			isFromPay = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#initView(android.view.View)
	 */
	@Override
	public void initView(View view) {
		vCodeLayout = (ViewGroup) view
				.findViewById(R.id.id_account_ticket_top_vcode_layout);
		vCodeText = (EditText) view
				.findViewById(R.id.id_account_ticket_top_vcode_text);
		vCodeBtn = (TextView) view
				.findViewById(R.id.id_account_ticket_top_vcode_btn);
		super.initView(view);
		vCodeBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseFragment#initData()
	 */
	@Override
	public void initData() {
		// Only hides the code bar; the list itself is loaded through sendRequestData.
		if (isFromPay) {
			vCodeLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseListFragment#getListAdapter()
	 */
	@Override
	protected TicketAdapter getListAdapter() {
		return new TicketAdapter();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseListFragment#getCacheKeyPrefix()
	 */
	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseListFragment#readList(java.io.
	 * Serializable)
	 */
	@Override
	protected AccountConsumeTicketPage readList(Serializable seri) {
		return (AccountConsumeTicketPage) seri;
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseListFragment#sendRequestData()
	 */
	@Override
	public void sendRequestData() {
		if (isFromPay) {
			// Picker mode hands the passed tickets to the base list's success path and ends
			// loading, with no request sent.
			executeOnLoadDataSuccess(list);
			executeOnLoadFinish();
		} else {
			AccessTokenKeeper token = AccessTokenKeeper
					.readAccessToken(getActivity());
			RequestParams params = new RequestParams();
			// Only the user id is sent, with no page number, unlike the message and record lists.
			params.put("uid", token.getOpenId());
			ApiRequest.accountConsumeTicket.request(params, mHandler);
		}
	}

	protected JsonResponseHandler<AccountConsumeTicketPage> mHandler = new JsonResponseHandler<AccountConsumeTicketPage>() {
		@Override
		public void onSuccess(AccountConsumeTicketPage responseEntity) {
			if (isAdded()) {
				if (mState == 1) {
					onRefreshNetworkSuccess();
				}
				executeParserTask(responseEntity);
			}
		}

		@Override
		public void onFailure(String errorName, Throwable throwable) {
			if (isAdded()) {
				readCacheData(getCacheKey());
			}
		}
	};

	public void ticketExchange() {
		String code = vCodeText.getText().toString();
		// A blank code only shows a hint, and a user who is not logged in is sent to the login
		// page; in both cases nothing is sent.
		if (StringUtils.isBlank(code)) {
			AppContext.showToastShort(R.string.tip_exchange_code);
		} else {
			AccessTokenKeeper token = AccessTokenKeeper
					.readAccessToken(getActivity());
			if (token.isLogin()) {
				RequestParams params = new RequestParams();
				params.put("uid", token.getOpenId());
				params.put("exchange_code", code);
				// This fragment is the callback, so the exchange result arrives in
				// onRequestResonse.
				ApiRequest.accountConsumeTicketExchange.request(this, params);
			} else {
				AccountLoginFragment.go(getActivity());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view
	 * .Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.menu_account_ticket,
				menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#
	 * onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();
		if (R.id.id_menu_account_ticket_right == id) {
			handled = true;
			ApiRequest.accountUserConsumeTicketInstructions
					.request(getActivity());
		}
		// Returning false for other items lets the activity or other fragments handle them.
		return handled;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#
	 * onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside picker mode, taps on tickets do nothing.
		if (isFromPay) {
			PurchasePayTicket ticket = mAdapter.getItem(position);
			setResultAndFinish(ticket);
		}
	}

	private void setResultAndFinish(PurchasePayTicket ticket) {
		Intent intent = new Intent();
		// A null ticket stores a null extra, so the receiver finds the key but no JSON.
		intent.putExtra(KEY_PAY_SELECTED_TICKET,
				ticket != null ? JsonUtils.toJson(ticket) : null);
		// RESULT_OK with the extra goes back to whoever started this activity for a result, and
		// then the activity closes.
		caller.setResult(Activity.RESULT_OK, intent);
		caller.finish();
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseFragment#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.id_account_ticket_top_vcode_btn) {
			ticketExchange();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseFragment#onRequestResonse(com.melvodor
	 * .http.bean.PageBaseBean)
	 */
	@Override
	public void onRequestResonse(PageBaseBean page) {
		// The base handling runs first; the list is reset only when the page reports success.
		super.onRequestResonse(page);
		if (page.isSuccess()) {
			vCodeText.setText("");
			// Resets to page 1 and sets mState to 1, the value the success handler checks before
			// calling onRefreshNetworkSuccess. It then shows the loading state and requests the
			// list again so it reflects the exchange.
			mCurrentPage = 1;
			mState = 1;
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			requestData(true);
		}
	}
}
