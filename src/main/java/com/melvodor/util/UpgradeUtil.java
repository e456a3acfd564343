package com.melvodor.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.gartavo.http.HttpHelper;
import com.gartavo.http.JsonResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.PackagePage;
import com.melvodor.http.bean.part.Package;
import com.melvodor.receiver.UpgradeReceiver;
import com.veltador.framework.base.ui.dialog.CommonDialog;
import com.veltador.framework.base.ui.dialog.DialogHelper;

import org.apache.http.Header;

import java.io.File;

/**
 * The app update: checks the server for a newer version, offers it in a dialog, downloads its
 * package into the cache folder, announces the download with the upgrade broadcast and hands the
 * package to the system installer.
 */
public class UpgradeUtil {

    /** CheckUpdate reports only a newer version; ManualUpdate also reports none or a failure. */
    public enum UpgradeType {
        CheckUpdate, ManualUpdate
    }

    /** The last update entry the server sent. */
    private static Package config;

    /** The downloaded package. */
    private static File apkFile;

    public static Package getConfig() {
        return config;
    }

    /** Checks for a newer version, reporting what the type asks for. */
    public static void upgradePackage(final Activity caller, final UpgradeType type) {
        final boolean manual = type == UpgradeType.ManualUpdate;
        ApiRequest.checkPackage.request(new JsonResponseHandler<PackagePage>() {
            @Override
            public void onSuccess(PackagePage page) {
                if (page != null && page.isSuccess() && page.getData() != null) {
                    config = page.getData();
                    if (config.getVersionCode() > getVersionCode(caller)) {
                        if (!caller.isFinishing()) {
                            createDialog(caller, config, true);
                        }
                    } else if (manual) {
                        AppContext.showToastShort(R.string.core_upgrade_latest);
                    }
                } else if (manual) {
                    AppContext.showToastShort(page != null && page.getResultMsg() != null
                            ? page.getResultMsg() : caller.getString(R.string.net_data_error));
                }
            }

            @Override
            public void onFailure(String message, Throwable error) {
                if (manual) {
                    AppContext.showToastShort(message);
                }
            }
        });
    }

    /** Checks for a newer version at the user's request and reports the outcome. */
    public static void upgradePackage(Activity caller) {
        AppContext.showToastShort(R.string.core_upgrade_checking);
        upgradePackage(caller, UpgradeType.ManualUpdate);
    }

    /**
     * Offers the version pkg: with download true its package is fetched, otherwise the package
     * already fetched is installed.
     */
    public static void createDialog(final Activity act, final Package pkg, final boolean download) {
        if (pkg == null) {
            return;
        }
        CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(act);
        dialog.setTitle(act.getString(R.string.core_upgrade_title) + " "
                + (pkg.getVersionName() == null ? "" : pkg.getVersionName()));
        dialog.setMessage(pkg.getDescription() == null ? "" : pkg.getDescription());
        dialog.setNegativeButton(R.string.core_upgrade_later, null);
        dialog.setPositiveButton(download ? R.string.core_upgrade_now : R.string.core_upgrade_install,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (download) {
                            download(act, pkg);
                        } else {
                            installPackage(act);
                        }
                    }
                });
        dialog.show();
    }

    /** Hands the downloaded package to the system installer. */
    public static void installPackage(Activity act) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    /** Fetches the package at pkg's URL into the cache folder, then sends the upgrade broadcast. */
    private static void download(Activity act, Package pkg) {
        final Context app = act.getApplicationContext();
        if (pkg.getUrl() == null || pkg.getUrl().trim().length() == 0) {
            AppContext.showToastShort(R.string.core_upgrade_download_failed);
            return;
        }
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File target = new File(dir, app.getString(R.string.app_cache_name) + "_"
                + pkg.getVersionCode() + ".apk");
        AppContext.showToastShort(R.string.core_upgrade_downloading);
        HttpHelper.getInstance().get(pkg.getUrl(), null, new FileAsyncHttpResponseHandler(target) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                apkFile = file;
                Intent intent = new Intent(UpgradeReceiver.ACTION);
                intent.setPackage(app.getPackageName());
                app.sendBroadcast(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                AppContext.showToastShort(R.string.core_upgrade_download_failed);
            }
        });
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
