package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

/**
 * One authentication: who asks, what kind, its parameters and where the result goes.
 */
public class AuthContext {

    public enum AuthType {
        /**
         * The only kind defined.
         */
        BIO_FACE
    }

    /** Hears the result: onSuccess, onError with the code, or a message. */
    public interface AuthCallback {
        void onSuccess(Context context, Bundle result);

        void onError(Context context, int errorCode, Bundle result);

        void onMessage(Context context, String message, Bundle result);
    }

    private final Context context;
    private final AuthType authType;
    private final Bundle authParams;
    private final AuthCallback authCallback;
    /**
     * Not final. It is set after construction by setActualProcessor.
     */
    private AuthProcessor actualProcessor;

    public AuthContext(Context context, AuthType authType, Bundle authParams, AuthCallback authCallback) {
        this.context = context;
        this.authType = authType;
        this.authParams = authParams;
        this.authCallback = authCallback;
    }

    public Context getContext() {
        return context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    /** The processor that runs this authentication. */
    public AuthProcessor getActualProcessor() {
        // Null until setActualProcessor is called. FaceAuthActivity casts it to FaceAuthProcessor,
        // so that processor must be set before the screen opens.
        return actualProcessor;
    }

    public void setActualProcessor(AuthProcessor processor) {
        actualProcessor = processor;
    }
}
