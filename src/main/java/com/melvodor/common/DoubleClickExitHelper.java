package com.melvodor.common;

import android.app.Activity;
import android.widget.Toast;

import com.melvodor.control.R;

/**
 * Exit on a double back press: the first press shows a tip, a second one within the interval
 * finishes the activity.
 */
public class DoubleClickExitHelper {

    /** Time allowed between the two presses, in milliseconds. */
    private static final long INTERVAL = 2000;

    private final Activity mActivity;
    private long mLastPress;
    private Toast mTip;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    /** Handles one back press; true when it finished the activity. */
    public boolean onBackPressed() {
        long now = System.currentTimeMillis();
        if (mLastPress != 0 && now - mLastPress <= INTERVAL) {
            if (mTip != null) {
                mTip.cancel();
            }
            mActivity.finish();
            return true;
        }
        mLastPress = now;
        mTip = Toast.makeText(mActivity, R.string.core_exit_tip, Toast.LENGTH_SHORT);
        mTip.show();
        return false;
    }
}
