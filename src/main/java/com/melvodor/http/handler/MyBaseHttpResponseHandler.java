/*
 * Base for the response handlers in this package. It holds the caller fragment given to init and
 * the parsed page, and drives the fragment's loading, waiting and error states by the HandlerType
 * set with setHandlerType. onStart shows a loading layout or a wait dialog. onSuccess checks that
 * the caller is an added BaseProgressFragment and the page a successful PageBaseBean, then runs
 * afterDeal to clear the indicator and deal for the subclass. Otherwise onFailure resets the
 * indicator.
 */
package com.melvodor.http.handler;

import com.gartavo.http.MyJsonHttpResponseHandler;
import com.gartavo.view.EmptyLayout;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.http.bean.PageBaseBean;

public abstract class MyBaseHttpResponseHandler<Caller, T> extends MyJsonHttpResponseHandler<Caller, T> {
	protected T page;
	protected Caller caller;

	public enum HandlerType {
		loading, waitting, refresh, more, none, loadingDouble
	}

	/**
	 * Stays null until setHandlerType is called, and with null every type branch below is skipped.
	 */
	private HandlerType handlerType;

	@Override
	public void init(Caller caller) {
		this.caller = caller;
	}

	@Override
	public void onStart() {
		if (caller instanceof BaseProgressFragment) {
			BaseProgressFragment frag = (BaseProgressFragment) caller;
			if (frag.isAdded()) {
				if (HandlerType.loading.equals(handlerType)) {
					frag.setErrorType(EmptyLayout.NETWORK_LOADING);
				} else if (HandlerType.loadingDouble.equals(handlerType)) {
					frag.setErrorType(EmptyLayout.NETWORK_LOADING);
				} else if (HandlerType.waitting.equals(handlerType)) {
					frag.showWaitDialog();
				} else if (HandlerType.refresh.equals(handlerType)) {
					//执行刷新前如果需要处理什么操作，在此处处理，如修改标识，清空原数据等
				} else if(HandlerType.none.equals(handlerType)) {
					
				}
			}
		}
	}

	@Override
	public void onSuccess(T t) {
		if (caller instanceof BaseProgressFragment) {
			BaseProgressFragment frag = (BaseProgressFragment) caller;
			if (frag.isAdded()) {
				// A null response shows error type 1, skips deal() and afterDeal() and ends as a failure.
				if(t == null) {
					frag.setErrorType(EmptyLayout.NETWORK_ERROR);
					onFailure(AppContext.getInstance().getString(R.string.network_err), null);
				} else {
					page = t;
					if(page instanceof PageBaseBean) {
						PageBaseBean basePage = (PageBaseBean) page;
						// afterDeal runs before deal, so the indicator is cleared before the
						// subclass fills the views; an unsuccessful result passes its server
						// message to onFailure instead.
						if(basePage.isSuccess()) {
							afterDeal();
							deal();
						} else {
							onFailure(basePage.getResultMsg(), null);
						}
					} else {
						AppContext.showToastShort("page类型错误，需使用PageBaseBean及子类");
					}					
				}
			}
		} else {
			AppContext.showToastShort("caller类型错误，需使用BaseProgressFragment及子类");
		}
	}

	@Override
	public void onFailure(String error, Throwable e) {
		if (caller instanceof BaseProgressFragment) {
			BaseProgressFragment frag = (BaseProgressFragment) caller;
			// The type none gets no handling here, and only waitting shows the error text, as a
			// short toast.
			if (HandlerType.loading.equals(handlerType)) {
				frag.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
			if (HandlerType.loadingDouble.equals(handlerType)) {
				frag.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
			if (HandlerType.waitting.equals(handlerType)) {
				AppContext.showToastShort(error);
				frag.hideWaitDialog();
			}
			if (HandlerType.refresh.equals(handlerType)) {
				frag.executeOnLoadFinish();
			}
		}
	}

	public void setHandlerType(HandlerType handlerType) {
		this.handlerType = handlerType;
	}

	private void afterDeal() {
		if (caller instanceof BaseProgressFragment) {
			BaseProgressFragment frag = (BaseProgressFragment) caller;
			// loadingDouble is not handled here, so the loading layout set for it in onStart is
			// left as is.
			if (HandlerType.loading.equals(handlerType)) {
				frag.setErrorType(EmptyLayout.HIDE_LAYOUT);
			}
			if (HandlerType.waitting.equals(handlerType)) {
				frag.hideWaitDialog();
			}
			if (HandlerType.refresh.equals(handlerType)) {
				frag.executeOnLoadFinish();
			}
		}
	}

	/**
	 * Called only after page holds a successful response and the caller fragment is added, so
	 * subclasses read page and caller directly.
	 */
	public abstract void deal();

}
