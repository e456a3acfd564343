/*
 * Contract for a screen controller parameterised by response type T. It covers back navigation,
 * options menus, wait and load dialogs, network-error display, paging and refresh state, activity
 * results, and delivery of a parsed response.
 */
package com.gartavo.core;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

public interface IFrag<T> {
    public void setMore(boolean more);
    public boolean isShowBack();
    public boolean isShownNetError();
    public void doShowNetError();
    public void hideWaitDialog();
    public void showWaitDialog();
    public boolean onCreateOptionsMenu(Menu menu);
    public boolean onOptionsItemSelected(MenuItem item);
    public void notEmpty();
    public void onBackPressed();
    public void hideLoadDialog(boolean isMore);
    public void showLoadDialog();
    public void setRefreshing(boolean more);
    public void onRequestResonse(T responseInfo);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public boolean isAdded();
}
