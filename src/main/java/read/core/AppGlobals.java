package read.core;

import android.content.Context;
import android.widget.Toast;

import com.lordara.readsdk.bean.ConfigBean;

import java.util.List;

import read.cache.CacheManager;

/**
 * The reading SDK's shared state, set by ReadSdk.init.
 */
public class AppGlobals {

    /**
     * dp and showToast need this set before they are called.
     */
    public static Context context;
    public static boolean isDebug;
    public static String appId;

    public static String getAppId() {
        return appId;
    }

    /**
     * The first typed value of a cached parameter code: CacheManager holds the code's list of
     * ConfigBean, whose param value is the list of typed beans.
     */
    public static Object getCachedConfig(String code, int cacheType) {
        List<ConfigBean> configs = CacheManager.getInstance().get(code, cacheType);
        // Null when nothing is cached, the list is empty, or the first bean's param value is not a
        // list.
        if (configs == null || configs.isEmpty() || !(configs.get(0).getParamValue() instanceof List)) {
            return null;
        }
        List<?> values = (List<?>) configs.get(0).getParamValue();
        // Only the first typed value is returned; an empty list gives null.
        return values.isEmpty() ? null : values.get(0);
    }

    public static int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive sizes: 10dp at density 2.75 is 27.5,
        // so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void showToast(String msg) {
        // Toast.makeText needs a thread with a Looper.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
