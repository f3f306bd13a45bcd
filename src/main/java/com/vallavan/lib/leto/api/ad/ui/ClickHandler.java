/*
 * Builds the ad's end frame in code from adInfo.video.ext and shows it as a plain Dialog. A tap on
 * the action button goes to ClickCallback.onClick and leaves the dialog open. The close button
 * dismisses the dialog and then calls onClose. The dialog field holds the dialog from the latest
 * show, so each call replaces it.
 */
package com.vallavan.lib.leto.api.ad.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.ad.bean.mgc.AdInfo;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

/**
 * The end frame of an ad: its icon, title, text and action button, and a close button.
 */
public class ClickHandler {

    public interface ClickCallback {
        void onClick();

        void onClose();
    }

    public Dialog dialog;

    public void show(Context context, AdInfo adInfo, final ClickCallback callback) {
        // adInfo.video and its ext must both be set; if either is null, this line throws.
        AdInfo.Ext ext = adInfo.video.ext;
        ImageView icon = new ImageView(context);
        GlideUtil.load(context, ext.endiconurl, icon);
        TextView title = new TextView(context);
        title.setText(ext.endtitle);
        title.setTextSize(18);
        TextView desc = new TextView(context);
        desc.setText(ext.enddesc);
        Button action = new Button(context);
        // An empty endbutton falls back to a string resource: the download label when adActionType
        // is 2, which marks an app ad, and the detail label otherwise.
        if (!TextUtils.isEmpty(ext.endbutton)) {
            action.setText(ext.endbutton);
        } else {
            action.setText(MResource.getIdByName(context, adInfo.adActionType == 2 ? "R.string.leto_video_download_apk" : "R.string.leto_video_go_detail"));
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        Button close = new Button(context);
        close.setText(MResource.getIdByName(context, "R.string.leto_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onClose, so the callback finds it already gone.
                dialog.dismiss();
                callback.onClose();
            }
        });
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setGravity(Gravity.CENTER_HORIZONTAL);
        frame.setBackgroundColor(0xFFFFFFFF);
        // The 160 by 160 size is in raw pixels, not dp.
        frame.addView(icon, new LinearLayout.LayoutParams(160, 160));
        frame.addView(title);
        frame.addView(desc);
        frame.addView(action);
        frame.addView(close);
        dialog = new Dialog(context);
        dialog.setContentView(frame);
        dialog.show();
    }
}
