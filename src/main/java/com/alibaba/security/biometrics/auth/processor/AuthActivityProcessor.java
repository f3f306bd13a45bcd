/*
 * Starts a face check activity and relays its result to the caller's AuthCallback. startProcessor
 * registers a local receiver for an action name unique to this instance and stores the AuthContext
 * in a static map under activityName. It then launches the activity with that action name as an
 * extra. The activity claims the context from the map and later broadcasts a result Bundle with
 * that action. AuthBroadCastReceiver then maps the Bundle's callback type onto onSuccess, onError
 * or onMessage.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.AuthProcessor;
import com.alibaba.security.biometrics.broadcast.LocalBroadcastManager;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 人脸认证Activity流程组件
 *
 * @see AuthActivity
 * <p>步骤一：Processor创建Intent并启动Activity，流程进入Activity中</p>
 * <p>步骤二：Activity通过广播将结果回调给Processor</p>
 * <p>步骤三：Processor进入AuthCallback回调给回调方</p>
 * <p>*Tips:中间的通知是异步进行的</p>
 */
public class AuthActivityProcessor extends AuthProcessor {

    protected AuthBroadCastReceiver receiver;

    protected String activityName;

    protected String actionName;

    /**
     * Static, so it is shared by every processor; it is created on first put, and a second put for
     * the same activity replaces the earlier context.
     */
    protected static ConcurrentHashMap<String, AuthContext> authContextMap;

    public AuthActivityProcessor() {
        super();
        // The timestamp suffix keeps the action distinct between processor instances, so a result
        // broadcast reaches only the instance that started the activity.
        actionName = this.getClass().getName() + "." + System.currentTimeMillis();
    }

    /**
     * 移除处理流程上下文
     */
    public static AuthContext removeAuthContext(String processName) {
        // Returns null when nothing was ever stored or the entry was already taken.
        if (null != authContextMap) {
            AuthContext authContext = authContextMap.remove(processName);
            LogUtil.d("removeAuthContext return remove,ctx=" + authContext);
            return authContext;
        } else {
            LogUtil.d("removeAuthContext authContextMap is null");
        }
        return null;
    }

    /**
     * 设置处理流程上下文
     */
    public static void putAuthContext(String processorName, AuthContext authContext) {
        LogUtil.d("putAuthContext key=" + processorName);
        if (authContextMap == null) {
            authContextMap = new ConcurrentHashMap<String, AuthContext>();
        }
        authContextMap.put(processorName, authContext);
    }

    @Override
    protected boolean startProcessor(AuthContext authContext) {
        // The receiver is registered only once per processor; later starts reuse it.
        if (receiver == null) {
            receiver = new AuthBroadCastReceiver();
            IntentFilter filter = new IntentFilter(actionName);
            LocalBroadcastManager.getInstance(authContext.getContext().getApplicationContext()).registerReceiver(receiver, filter);
        }
        // 设置实际的处理流程
        authContext.setActualProcessor(this);

        // 跳转至人脸验证界面
        Intent intent = new Intent();
        intent.setClassName(authContext.getContext(), activityName);
        // Required by Android when the start comes from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 传入人脸验证标记
        intent.putExtra("K_PROCESSOR_NAME", actionName);
        // Stored before the launch so the entry exists when the activity's onCreate looks it up;
        // activityName must equal the activity's class name, the key it uses.
        putAuthContext(activityName, authContext);
        getContext().startActivity(intent);
        return true;
    }

    /**
     * 人脸验证广播接收器
     */
    public class AuthBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AuthContext.AuthCallback authCallback = authContext.getAuthCallback();
            if (authCallback == null) {
                return;
            }
            // 获取人脸验证数据
            if (!intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                return;
            }
            Bundle resultData = intent.getBundleExtra("K_CALLBACK_RESULTDATA");
            // A Bundle without K_CALLBACK_TYPE counts as type 1, so it reaches onSuccess.
            int callbackType = resultData.getInt("K_CALLBACK_TYPE", 1);
            // Types other than 1, 2 and 3 fall through and nothing is called back.
            switch (callbackType) {
                case 1:
                    authContext.getAuthCallback().onSuccess(getContext(), resultData);
                    break;
                case 2:
                    int errorCode = -1;
                    if (resultData != null) {
                        errorCode = resultData.getInt("K_CALLBACK_ERRORCODE", -1);
                    }
                    authContext.getAuthCallback().onError(getContext(), errorCode, resultData);
                    break;
                case 3:
                    String message = null;
                    if (resultData != null) {
                        message = resultData.getString("K_CALLBACK_MESSAGE", null);
                    }
                    authContext.getAuthCallback().onMessage(getContext(), message, resultData);
                    break;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Unregisters only when the receiver is garbage collected; there is no other
            // unregister here.
            if (authContext != null && authContext.getContext() != null) {
                LocalBroadcastManager.getInstance(authContext.getContext().getApplicationContext()).unregisterReceiver(this);
            }
            super.finalize();
        }
    }
}
