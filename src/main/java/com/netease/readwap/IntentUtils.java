/*
 * Builds and launches ACTION_VIEW intents for URLs. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
 * context start them. openUrl checks canResolve first and swallows failures, and handlePayUrl
 * passes the two recognised payment schemes to openUrl.
 */
package com.netease.readwap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class IntentUtils {
    public static Intent createViewIntent(String url) {
        return createViewIntent(url, null);
    }

    public static Intent createViewIntent(String url, String packageName) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean canResolve(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // Only default-category activities count; an empty or null result means nothing can handle
        // the intent.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() > 0) {
            return true;
        }
        return false;
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = createViewIntent(url);
            if (canResolve(context, intent)) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean handlePayUrl(Context context, String url) {
        // Returns true for a matched scheme even if no app could open it, because openUrl reports
        // nothing back.
        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
            openUrl(context, url);
            return true;
        }

        return false;
    }
}
