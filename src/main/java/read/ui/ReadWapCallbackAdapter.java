/*
 * Implements every IReadWapCallback method with an empty body, so a subclass such as LoginCallback
 * overrides only the calls it needs. Theme changes, payments, progress reports and auth tokens are
 * otherwise ignored.
 */
package read.ui;

import com.netease.readwap.IPayResultListener;
import com.netease.readwap.IReadWapCallback;
import com.netease.readwap.ISetSDKAuthListener;

public class ReadWapCallbackAdapter implements IReadWapCallback {

    @Override
    public void notifyThemeChanged(boolean isNightTheme) {

    }

    @Override
    public void doPay(String payInfo, int requestId, final int time, IPayResultListener payCallback) {
    }

    @Override
    public void doLogin(ISetSDKAuthListener callback, String data) {
    }

    @Override
    public void notifyCurrentBookProgress(String bookId, String chapterId, double progress) {

    }

    @Override
    public void saveSDKAuth(String token) {

    }
}
