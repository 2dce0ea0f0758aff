/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): QQ is another program. shareToQQ
 * looks QQ up in the PackageManager; when it is missing the share is not done and the listener's
 * onError says QQ is not installed, else the title, summary and link are handed to QQ with a
 * plain send intent and the listener's onComplete is called.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    /**
     * appId is ignored here; the QQ SDK binds the instance to it.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "QQ未安装 (QQ is not installed)"));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, params.getString("summary") + " " + params.getString("targetUrl")));
        // onComplete gets null at once, not QQ's later reply as in the SDK.
        listener.onComplete(null);
    }
}
