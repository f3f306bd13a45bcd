package com.vallavan.lib.leto.api.mgc;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Keeps an ad's end card from opening over another one.
 */
public class DialogGuard {

    /**
     * Dialogs shown and not yet dismissed; read and written only under the class lock.
     */
    private static int showing;

    public static synchronized boolean isBlocked() {
        return showing > 0;
    }

    /** Shows the dialog, which blocks others until it is dismissed. */
    public static synchronized void show(Dialog dialog) {
        showing++;
        // This replaces any dismiss listener set earlier, and a dialog never dismissed keeps
        // isBlocked true.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                synchronized (DialogGuard.class) {
                    showing = Math.max(0, showing - 1);
                }
            }
        });
        dialog.show();
    }
}
