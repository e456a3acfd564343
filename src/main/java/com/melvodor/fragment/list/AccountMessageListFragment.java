/*
 * Shows the user's messages page by page and lets the user open or delete them. Requests send the
 * page number and user id; responses go through the base list's parser task, and on failure the
 * cached page under this prefix is read instead. A tap hands the message to CommonUtils and marks
 * its row read on screen. A long press asks for confirmation and sends a delete, and the delete
 * response removes the saved row.
 */
package com.melvodor.fragment.list;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;
import com.melvodor.adapter.MessageAdapter;
import com.melvodor.base.BaseListFragment;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.page.AccountMessagePage;
import com.melvodor.http.bean.part.Message;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.CommonUtils;

import java.io.Serializable;

public class AccountMessageListFragment extends
		BaseListFragment<Message, AccountMessagePage> implements AdapterView.OnItemLongClickListener {

	private static final String CACHE_KEY_PREFIX = "melvodor_message_list";

	/**
	 * Row awaiting deletion; set on confirmation and used when the delete response comes back.
	 */
	private int position;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseListFragment#initView(android.view.View)
	 */
	@Override
	public void initView(View view) {
		// Listeners are attached after the base setup; with no header row, item positions equal
		// adapter indices.
		super.initView(view);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.melvodor.base.BaseListFragment#getListAdapter()
	 */
	@Override
	protected MessageAdapter getListAdapter() {
		return new MessageAdapter();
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
	protected AccountMessagePage readList(Serializable seri) {
		return (AccountMessagePage) seri;
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvodor.base.BaseListFragment#sendRequestData()
	 */
	@Override
	public void sendRequestData() {
		AccessTokenKeeper tokenKeeper = AccessTokenKeeper
				.readAccessToken(getActivity());
		RequestParams params = new RequestParams();
		params.put("page", mCurrentPage);
		params.put("uid", tokenKeeper.getOpenId());
		ApiRequest.accountMessageList.request(params, mHandler);
	}

	protected JsonResponseHandler<AccountMessagePage> mHandler = new JsonResponseHandler<AccountMessagePage>() {
		@Override
		public void onSuccess(AccountMessagePage responseEntity) {
			if (isAdded()) {
				// Only when mState equals 1 does a success also call onRefreshNetworkSuccess
				// before parsing.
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

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#
	 * onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Message msg = mAdapter.getItem(position);
		CommonUtils.HandlerMessage(caller, msg);
		// The read icon is swapped in the clicked row's own view, so the row shows as read without
		// reloading the list; a row layout without iv_read is skipped.
		ImageView read = (ImageView) view.findViewById(R.id.iv_read);
		if (read != null) {
			read.setImageResource(R.drawable.ic_message_read);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#
	 * onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final Message msg = mAdapter.getItem(position);
		if (msg != null) {
			CommonDialog dialog = DialogHelper
					.getPinterestDialogCancelable(caller);
			// Nothing is sent until the user confirms; cancel only closes the dialog, since its
			// listener is null.
			dialog.setMessage("确认要删除此条消息吗?");
			dialog.setPositiveButton(R.string.delete,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The position is saved only on confirm, so a dismissed dialog leaves
							// the previous value in place.
							AccountMessageListFragment.this.position = position;
							AccessTokenKeeper tokenKeeper = AccessTokenKeeper
									.readAccessToken(getActivity());
							RequestParams params = new RequestParams();
							params.put("uid", tokenKeeper.getOpenId());
							params.put("message_id", msg.getMessageId());
							ApiRequest.deleteMessage.request(
									AccountMessageListFragment.this, params,
									MyBaseHttpResponseHandler.HandlerType.waitting);
							dialog.dismiss();
						}
					});
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
		// Returns true even when the item is null, so the long press is always consumed.
		return true;
	}
	
	@Override
	public void onRequestResonse(PageBaseBean page) {
		// Removes the row by the saved index; the response page itself is not inspected.
		mAdapter.removeItem(position);
	}
}
