/*
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): DingTalk is
 * another program. isDDAppInstalled looks it up in the PackageManager; sendReq returns false
 * (not sent) when it is missing, else hands the request's text to DingTalk with a plain send
 * intent and returns true.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public final class DDShareApiFactory {
    private static final String DD_PACKAGE = "com.alibaba.android.rimet";

    private DDShareApiFactory() {
    }

    /**
     * The appId and checkSignature arguments are not used here, so nothing is registered with
     * DingTalk, while the SDK names the sharing app to DingTalk by that appId.
     */
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isDDAppInstalled()) return false;
                app.startActivity(new Intent(Intent.ACTION_SEND).setPackage(DD_PACKAGE).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, req.text()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
