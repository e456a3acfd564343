/*
 * Offers the service phone in a dialog, reading the number from the online parameters on every
 * call; with no number set, a toast is shown instead.
 */
package com.melvodor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gartavo.utils.OnlineParamUtils;
import com.melvodor.common.AppContext;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;

/**
 * Dialogs the app's pages share.
 */
public class UIDialogHelper {

    /**
     * Offers to call the service phone (the online parameter service_tel); calling opens the
     * dialer with that number.
     */
    public static void goServiceTel(final Activity act) {
        final String tel = OnlineParamUtils.get(Constants.ONLINE_PARAMS_KEY_SERVICE_TEL);
        // A null, empty or whitespace-only number stops here, so the dialog never shows a blank
        // number.
        if (tel == null || tel.trim().length() == 0) {
            AppContext.showToastShort(R.string.core_no_service_tel);
            return;
        }
        CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(act);
        dialog.setTitle(R.string.core_service_tel);
        dialog.setMessage(tel);
        dialog.setNegativeButton(R.string.core_cancel, null);
        dialog.setPositiveButton(R.string.core_call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                // ACTION_DIAL only fills in the dialer and the user still places the call.
                // Trimming keeps stray spaces from the parameter out of the tel: URI.
                act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim())));
            }
        });
        dialog.show();
    }
}
