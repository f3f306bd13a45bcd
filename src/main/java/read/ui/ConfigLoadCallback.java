/*
 * Continues ReadFragment's start-up once the config fetch ends. On success it authorizes the
 * fragment's user and passes the result to AuthCallback; on failure it shows the error view.
 */
package read.ui;

import android.text.TextUtils;

import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.Response;

import read.core.AppGlobals;
import read.auth.AuthRepository;

public class ConfigLoadCallback implements read.request.AuthCallback {

    public final ReadFragment fragment;

    public ConfigLoadCallback(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean isSuccess, Object data, Response response, Throwable throwable) {
        ConfigBean500200 config = (ConfigBean500200) data;
        if (isSuccess) {
            // 配置获取成功后进行用户授权
            if (fragment.user != null && !TextUtils.isEmpty(fragment.user.getUserId())) {
                // The loading view stays up while authorization runs; AuthCallback later switches
                // to content or error.
                fragment.loadingLayout.showLoading();
                ((AuthRepository) fragment.loader).authUser(fragment.user, new AuthCallback(fragment));
            } else {
                AppGlobals.showToast("未传递用户信息或者用户id为空");
                fragment.loadingLayout.showError();
            }
            // This success toast is shown even when the user check just above fails.
            AppGlobals.showToast("小说sdk获取配置信息成功");
        } else {
            fragment.loadingLayout.showError();
            AppGlobals.showToast("小说sdk获取配置信息失败");
        }
    }
}
