/*
 * Runs the face check screen and sends its outcome back to the processor that opened it. In
 * onCreate it stores the screen size on the shared FaceAuthSession. It takes the broadcast action
 * from the launching intent and claims the AuthContext that AuthActivityProcessor left in its
 * static map under this class's name. It also starts a background thread for sending results.
 * sendResponse turns a response code plus the session's liveness data into a result Bundle, and
 * postResult broadcasts that Bundle on the background thread. onCreate must therefore have run
 * before any result is sent.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.LocalBroadcastManager;
import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.face.auth.FaceAuthSession;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 人脸认证Activity
 */
public class AuthActivity extends Activity implements ResultListener {

    /**
     * Taken out of the processor's static map in onCreate; when nothing was stored under this
     * class's name it stays null and postResult silently sends nothing.
     */
    protected AuthContext authContext;

    /**
     * Action of the result intent, read from the K_PROCESSOR_NAME extra; the launching processor
     * registered its receiver for exactly this action, so only that processor hears the result.
     */
    protected String processorName;

    protected LocalBroadcastManager broadcastManager;

    /**
     * Bound to handlerThread's looper in onCreate, so broadcasts leave the main thread; calling
     * postResult before onCreate would hit a null handler.
     */
    protected Handler handler;
    /**
     * 处理组件所在处理线程
     */
    protected HandlerThread handlerThread;

    /**
     * 获取处理流程需要的参数
     */
    protected Bundle getAuthParams() {
        return authContext != null ? authContext.getAuthParams() : null;
    }

    /**
     * activity回调主调方接口
     */
    @Override
    public void sendResponse(int responseCode) {
        try {
            final Bundle resultData = new Bundle();
            if (FaceAuthSession.getInstance().getResultExtras() != null) {
                resultData.putAll(FaceAuthSession.getInstance().getResultExtras());
            }
            // Code 0 maps to callback type 1, which the receiver treats as success; any other code
            // maps to type 2 with the code as K_CALLBACK_ERRORCODE. Both branches log event 10031
            // with succ 1 or 0 and the retry count.
            if (0 == responseCode) {
                resultData.putInt("K_CALLBACK_TYPE", 1);
                Bundle trackData = new Bundle();
                trackData.putInt("succ", 1);
                trackData.putInt("reason", responseCode);
                trackData.putInt("retry_tt", FaceAuthSession.getInstance().getRetryTimes());//客户端验证失败重试的次数
                ErrorReporter.getInstance().trackEvent("10031", trackData);
            } else {
                resultData.putInt("K_CALLBACK_TYPE", 2);
                resultData.putInt("K_CALLBACK_ERRORCODE", responseCode);
                Bundle trackData = new Bundle();
                trackData.putInt("succ", 0);
                trackData.putInt("reason", responseCode);
                trackData.putInt("retry_tt", FaceAuthSession.getInstance().getRetryTimes());//客户端验证失败重试的次数
                ErrorReporter.getInstance().trackEvent("10031", trackData);
            }
            // One end time is stamped on the liveness and action results so they match; the action
            // result is updated only when a liveness result exists.
            long endTime = System.currentTimeMillis();
            if (FaceAuthSession.getInstance().getLivenessResult() != null) {
                FaceAuthSession.getInstance().getLivenessResult().setEt(endTime);
                FaceAuthSession.getInstance().getLivenessResult().setR(responseCode);
                FaceAuthSession.getInstance().getLivenessResult().setRt(FaceAuthSession.getInstance().getRetryTimes());
                if (FaceAuthSession.getInstance().getActionResult() != null) {
                    FaceAuthSession.getInstance().getActionResult().setEt(endTime);
                    FaceAuthSession.getInstance().getActionResult().setR(responseCode);
                }
                resultData.putSerializable("K_RESULT_DATA", FaceAuthSession.getInstance().getLivenessResult());
                resultData.putInt("K_RESULT_RETRYTIMES", FaceAuthSession.getInstance().getRetryTimes());
            } else {
                LogUtil.e("sendResponse FaceAuthSession.getInstance().getLivenessResult() is null");
            }
            // This second copy runs after the fixed keys are set, so a session extra with the same
            // key, for example K_CALLBACK_TYPE, overrides the value chosen above.
            if (FaceAuthSession.getInstance().getResultExtras() != null) {
                resultData.putAll(FaceAuthSession.getInstance().getResultExtras());
            }
            FaceAuthSession.getInstance().getProcessState().setState(7);
            postResult(resultData);
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportError(t);
            LogUtil.e("sendResponse error" + t.getMessage());
        } finally {
            // Runs even after a caught error, so any failure code closes the screen while code 0
            // leaves it open; a result already queued is still sent because onDestroy quits the
            // thread safely.
            if (0 != responseCode) {
                finish();
            }
        }
    }


    /**
     * 组件回调宿主[send到组件方]
     */
    public void postResult(final Bundle responseData) {
        if (null != authContext) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(processorName);
                        if (responseData != null) {
                            intent.putExtra("K_CALLBACK_RESULTDATA", responseData);
                        }
                        // Created lazily from the application context, so the activity itself is
                        // not held by the manager.
                        if (broadcastManager == null) {
                            broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                        }
                        boolean sendResult = broadcastManager.sendBroadcast(intent);
                        // When no local receiver took the intent, it falls back to a broadcast
                        // through the caller's context, kept to the caller's own package.
                        if (!sendResult) {
                            intent.setPackage(authContext.getContext().getPackageName());
                            authContext.getContext().sendBroadcast(intent);
                        }
                    } catch (Throwable t) {
                        ErrorReporter.getInstance().reportError(t);
                        LogUtil.e("sendResponse:" + t.getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化屏幕显示参数
        WindowManager windowManager = ((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        // Pixel size of the default display, kept on the shared session for other code to read.
        FaceAuthSession.getInstance().setScreenWidth(display.getWidth());
        FaceAuthSession.getInstance().setScreenHeight(display.getHeight());

        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 组件标记名称
        if (null != getIntent() && null != getIntent().getExtras()) {
            processorName = getIntent().getExtras().getString("K_PROCESSOR_NAME");
        }
        // 获取当前AuthContext
        authContext = AuthActivityProcessor.removeAuthContext(getClass().getName());
        handlerThread = new HandlerThread("AuthActivity");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        // Results already posted are still sent before the thread ends.
        handlerThread.quitSafely();
        super.onDestroy();
    }
}
