package com.alibaba.security.biometrics;

import android.content.Context;

/**
 * Runs one kind of authentication.
 */
public abstract class AuthProcessor {

    protected AuthContext authContext;

    /** Starts the authentication when this processor takes it; false when it doesn't. */
    public boolean start(AuthContext context) {
        // The context is kept even when the start is refused. With a null context, getContext
        // throws NullPointerException.
        authContext = context;
        if (!canStartAuth(context)) {
            return false;
        }
        return startProcessor(context);
    }

    /**
     * Subclasses may add conditions. The base refuses only a null context.
     */
    protected boolean canStartAuth(AuthContext context) {
        return context != null;
    }

    protected abstract boolean startProcessor(AuthContext context);

    protected Context getContext() {
        return authContext.getContext();
    }
}
