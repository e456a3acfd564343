/*
 * Lists the user's records page by page, in one of two modes set by the activity's intent. In
 * normal mode a tap opens the record for editing and a long press asks to delete it. In choose
 * mode a header row is added, long press is off, and a tap passes the chosen record's id to a
 * question form and closes this screen. Pages are requested with the user's id and mCurrentPage,
 * and when a request fails the cached copy under this prefix is read back.
 */
package com.melvodor.fragment.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.view.EmptyLayout;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.adapter.ListBaseAdapter;
import com.melvodor.adapter.RecordAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.AppContext;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.RecordListPage;
import com.melvodor.http.bean.part.Record;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountDanganListFragment extends
		BaseListFragment<Record, RecordListPage> implements
		AdapterView.OnItemLongClickListener {

	private static final String CACHE_KEY_PREFIX = "melvodor_dangan_list";

	/**
	 * Set only by initParams: the mere presence of the "isChoose" key turns it on, whatever value
	 * is stored under it.
	 */
	private boolean isChoose = false;

	/**
	 * Row chosen for deletion; stored when the user confirms and read by onRequestResonse when the
	 * delete response arrives.
	 */
	private int position;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#obtainContentRes()
	 */
	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account_dangan;
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseFragment#initParams()
	 */
	@Override
	protected void initParams() {
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				"BUNDLE_KEY_ARGS");
		if (bundle != null && bundle.containsKey("isChoose")) {
			this.isChoose = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseProgressFragment#initView(android.view.View)
	 */
	@Override
	public void initView(View view) {
		mListView.setOnItemClickListener(this);
		// The header is added before super.initView runs; ListView on older platform versions
		// accepts header views only before setAdapter is called.
		if (!isChoose) {
			mListView.setOnItemLongClickListener(this);
		} else {
			View mListViewHeander = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_view_record_header, null, false);
			mListView.addHeaderView(mListViewHeander);
		}
		super.initView(view);
	}

	@Override
	protected boolean needAutoRefresh() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseListFragment#getListAdapter()
	 */
	@Override
	protected RecordAdapter getListAdapter() {
		return new RecordAdapter(caller);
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
	protected RecordListPage readList(Serializable seri) {
		return (RecordListPage) seri;
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseListFragment#sendRequestData()
	 */
	@Override
	public void sendRequestData() {
		AccessTokenKeeper tokenKeeper = AccessTokenKeeper
				.readAccessToken(AppContext.getInstance());
		RequestParams params = new RequestParams();
		params.put("uid", tokenKeeper.getOpenId());
		params.put("page", mCurrentPage);
		ApiRequest.recordList.request(params, mHandler);
	}

	protected JsonResponseHandler<RecordListPage> mHandler = new JsonResponseHandler<RecordListPage>() {
		@Override
		public void onSuccess(RecordListPage responseEntity) {
			// Responses that arrive after the fragment has left its activity are dropped.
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
				// A failed request falls back to whatever readCacheData finds under this page's
				// cache key.
				readCacheData(getCacheKey());
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#
	 * onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception from the item lookup or from opening the next page is caught and ignored,
		// so such a tap does nothing; a tap on the header itself maps to index -1.
		try {
			// 选择模式下列表首行是头部，位置需减一
			Record record = mAdapter
					.getItem(isChoose ? position - 1 : position);
			if (record != null) {
				if (!isChoose) {
					Bundle params = new Bundle();
					params.putSerializable("record", record);
					params.putString("display_title", "修改健康档案");
					MyPageHelper.accountRecordAdd.showMyPage(caller, params);
				} else {
					Bundle params = new Bundle();
					params.putInt("recordId", record.getRecordId());
					MyPageHelper.zhinanQuestionAdd.showMyPage(caller, params);
					// Choose mode closes this list after handing over the id, so going back from
					// the question form skips it.
					caller.finish();
				}
			}
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick
	 * (android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Long press is registered only outside choose mode, so position maps straight to the
		// adapter index with no header offset.
		final Record record = mAdapter.getItem(position);
		if (record != null) {
			CommonDialog dialog = DialogHelper
					.getPinterestDialogCancelable(caller);
			dialog.setMessage("确认要删除此条档案吗?");
			dialog.setPositiveButton(R.string.delete,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AccountDanganListFragment.this.position = position;
							AccessTokenKeeper tokenKeeper = AccessTokenKeeper
									.readAccessToken(getActivity());
							RequestParams params = new RequestParams();
							params.put("uid", tokenKeeper.getOpenId());
							params.put("record_id", record.getRecordId());
							// Passing this fragment as the callback sends the response to
							// onRequestResonse, which removes the row.
							ApiRequest.recordDelete.request(
									AccountDanganListFragment.this, params,
									MyBaseHttpResponseHandler.HandlerType.waitting);
							dialog.dismiss();
						}
					});
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
		// Returning true consumes the long press so it does not also fire an item click.
		return true;
	}

	@Override
	public void onRequestResonse(PageBaseBean page) {
		// Uses the row index saved when the delete was confirmed.
		mAdapter.removeItem(position);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseListFragment#executeOnLoadDataSuccess
	 * (java.util.List)
	 */
	@Override
	protected void executeOnLoadDataSuccess(List<Record> data) {
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		// A null result is treated as an empty list so the adapter and paging state still update.
		if (data == null) {
			data = new ArrayList<Record>(1);
		}
		if (mAdapter != null) {
			// Page 1 replaces the list; later pages append to it.
			if (mCurrentPage == 1)
				mAdapter.clear();
			mAdapter.addData(data);
			// Example: with a total count of 25 and pages of 10 items, sizes 10 and 20 set
			// LOAD_MORE, and page 3 reaching 25 sets NO_MORE. An empty list sets NO_MORE whatever
			// the total.
			if (mAdapter.getDataSize() == 0) {
				mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
			} else if (mAdapter.getDataSize() >= mResult.getTotalCount()) {
				mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
			} else {
				mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
