package com.melvodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the upgrade broadcast (com.melvodor.service.upgradebroadcast) and hands it to the
 * screen that registered it.
 */
public class UpgradeReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.melvodor.service.upgradebroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof IUpgradePackage) {
            ((IUpgradePackage) context).upgradeCallBack();
        }
    }
}
