/* Stand-in for the carrier one-key sign-in SDK, which can't be had here (it needs a SIM, a carrier network and app credentials). */
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

/** The login page, drawn from the theme config: the login button signs in, leaving cancels. */
public class LoginAuthActivity extends Activity {

    private OneKeyLoginManager manager;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = OneKeyLoginManager.getInstance();
        ShanYanUIConfig config = manager.config != null ? manager.config : new ShanYanUIConfig();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        if (config.values.get("authBGImgPath") instanceof Drawable) {
            page.setBackground((Drawable) config.values.get("authBGImgPath"));
        }
        TextView title = new TextView(this);
        title.setText(String.valueOf(config.values.containsKey("navText") ? config.values.get("navText") : ""));
        page.addView(title);
        Button login = new Button(this);
        login.setText(String.valueOf(config.values.containsKey("logBtnText") ? config.values.get("logBtnText") : "一键登录"));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(1000, "{\"token\":\"" + UUID.randomUUID() + "\"}");
            }
        });
        page.addView(login);
        for (int i = 0; i < config.customViews.size(); i++) {
            final View view = config.customViews.get(i);
            final int index = i;
            final ShanYanUIConfig shown = config;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shown.customClicks.get(index).onClick(LoginAuthActivity.this, v);
                    if (Boolean.TRUE.equals(v.getTag())) {
                        answer(1011, "cancelled");
                    }
                }
            });
            page.addView(view);
        }
        setContentView(page);
        if (manager.openListener != null) {
            manager.openListener.getOpenLoginAuthStatus(1000, "login page shown");
        }
    }

    @Override
    public void onBackPressed() {
        answer(1011, "cancelled");
    }

    void answer(int code, String result) {
        if (!answered) {
            answered = true;
            if (manager.loginListener != null) {
                manager.loginListener.getOneKeyLoginStatus(code, result);
            }
            finish();
        }
    }
}
