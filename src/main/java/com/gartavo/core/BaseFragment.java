package com.gartavo.core;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.gartavo.Interface.BaseFragmentInterface;
import com.veltador.framework.base.ui.dialog.DialogControl;

/**
 * Base of the support fragments: view set-up and data loading hooks, clicks and wait dialogs.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		BaseFragmentInterface, DialogControl {

	/** 0 idle, 1 refreshing, 2 loading more. */
	protected int mState = 0;

	protected View inflateView(int resId) {
		return LayoutInflater.from(getActivity()).inflate(resId, null);
	}
}
