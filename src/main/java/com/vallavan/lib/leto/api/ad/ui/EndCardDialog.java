/*
 * Shows a full-screen dialog with one content view above two buttons. The view is an ImageView
 * when type equals Constant.yk_type_image, a WebView of inline markup for Constant.yk_type_html,
 * and a WebView that loads content as a url for any other type. Detail calls the listener's
 * onClick and keeps the card open. Close dismisses the card and then calls onClose. The dialog
 * field holds the latest dialog, so dismiss acts on it.
 */
package com.vallavan.lib.leto.api.ad.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.api.mgc.DialogGuard;

/**
 * The card shown after an ad's video: html, an image or a page, with a detail and a close button.
 */
public class EndCardDialog {

    public interface EndCardListener {
        void onClick();

        void onClose();
    }

    public Dialog dialog;

    public void show(Context context, String content, int type, final EndCardListener listener) {
        View card;
        if (type == Constant.yk_type_image) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtil.load(context, content, image);
            card = image;
        } else {
            WebView web = new WebView(context);
            if (type == Constant.yk_type_html) {
                // Here content is the markup itself, read as UTF-8, with no base url for relative
                // links.
                web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            } else {
                web.loadUrl(content);
            }
            card = web;
        }
        Button detail = new Button(context);
        detail.setText(MResource.getIdByName(context, "R.string.leto_video_go_detail"));
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        Button close = new Button(context);
        close.setText(MResource.getIdByName(context, "R.string.leto_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClose();
            }
        });
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the card fill whatever space the two buttons leave.
        page.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(detail);
        page.addView(close);
        // The full-screen theme without a title bar gives the card the whole screen.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(page);
        DialogGuard.show(dialog);
    }

    public void dismiss() {
        // Does nothing before show, or once the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
