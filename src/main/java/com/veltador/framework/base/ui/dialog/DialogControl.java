package com.veltador.framework.base.ui.dialog;

/**
 * Shows and hides the wait dialog of a screen.
 */
public interface DialogControl {

	public void hideWaitDialog();

	public WaitDialog showWaitDialog();

	public WaitDialog showWaitDialog(int resid);

	public WaitDialog showWaitDialog(String text);
}
