/*
 * Bottom-anchored error dialog with a message and two buttons that cannot be closed by back press
 * or an outside touch. Both buttons dismiss by default. The listener setters replace that
 * behaviour entirely, so a replacement listener must dismiss the dialog itself.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

public class ErrorDialog extends Dialog {
    private TextView messageText;
    private Button primaryButton, secondaryButton;

    public ErrorDialog(@NonNull Context context) {
        super(context, MResource.getIdByName(context,"R.style.LetoErrorDialog"));
        // Only the buttons can close the dialog.
        setCancelable(false);
        setContentView(MResource.getIdByName(context,"R.layout.leto_error_dialog"));
        getWindow().setGravity(Gravity.BOTTOM);
        messageText = findViewById(MResource.getIdByName(context,"R.id.text_dialog"));
        primaryButton = findViewById(MResource.getIdByName(context,"R.id.btn1"));
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        secondaryButton = findViewById(MResource.getIdByName(context,"R.id.btn2"));
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setSecondaryButtonText(String text) {
        secondaryButton.setText(text);
    }

    /**
     * Replaces the default dismiss listener, so the dialog stays open unless the new listener
     * closes it.
     */
    public void setPrimaryButtonListener(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }

    public void setSecondaryButtonListener(View.OnClickListener listener) {
        secondaryButton.setOnClickListener(listener);
    }
}
