/*
 * Handles the result of user authorization for a ReadFragment. On success with an AuthBean, it
 * starts the web view with the bean's key and SDK auth and shows the content; otherwise it shows
 * the error view. A toast reports the outcome either way.
 */
package read.ui;

import android.text.TextUtils;

import com.lordara.readsdk.bean.AuthBean;
import com.lordara.readsdk.bean.Response;

import read.core.AppGlobals;

public class AuthCallback implements read.request.AuthCallback {

    public final ReadFragment fragment;

    public AuthCallback(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean isSuccess, Object data, Response response, Throwable throwable) {
        // The cast expects an AuthBean or null; data of any other type throws ClassCastException
        // here.
        AuthBean authBean = (AuthBean) data;
        if (isSuccess && authBean != null) {
            AppGlobals.showToast("小说sdk登录成功");
            // 未传入url时使用默认地址
            if (TextUtils.isEmpty(fragment.url)) {
                fragment.url = "https://h5sdk.yuedu.163.com";
            }
            fragment.webView.startLoad(fragment.url, authBean.getKey(), authBean.getSdkAuth());
            fragment.loadingLayout.showContent();
        } else {
            AppGlobals.showToast("小说sdk登录失败");
            fragment.loadingLayout.showError();
        }
    }
}
