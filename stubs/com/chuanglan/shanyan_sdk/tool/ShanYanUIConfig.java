/* Stand-in for the carrier one-key sign-in SDK, which can't be had here (it needs a SIM, a carrier network and app credentials). */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How the login page looks: each setting by its name without "set", and the custom views. */
public class ShanYanUIConfig {

    public final Map<String, Object> values = new HashMap<>();
    public final List<View> customViews = new ArrayList<>();
    public final List<ShanYanCustomInterface> customClicks = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setNavColor(int value) {
            config.values.put("navColor", value);
            return this;
        }

        public Builder setNavTextColor(int value) {
            config.values.put("navTextColor", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            config.values.put("logoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            config.values.put("logoHeight", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            config.values.put("logoOffsetY", value);
            return this;
        }

        public Builder setLogoOffsetX(int value) {
            config.values.put("logoOffsetX", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            config.values.put("numberColor", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            config.values.put("numFieldOffsetY", value);
            return this;
        }

        public Builder setNumFieldWidth(int value) {
            config.values.put("numFieldWidth", value);
            return this;
        }

        public Builder setNumberSize(int value) {
            config.values.put("numberSize", value);
            return this;
        }

        public Builder setNumFieldOffsetX(int value) {
            config.values.put("numFieldOffsetX", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            config.values.put("logBtnTextColor", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            config.values.put("logBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            config.values.put("logBtnTextSize", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            config.values.put("logBtnHeight", value);
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            config.values.put("logBtnWidth", value);
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            config.values.put("privacyOffsetBottomY", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            config.values.put("sloganTextColor", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            config.values.put("sloganOffsetY", value);
            return this;
        }

        public Builder setNavText(String value) {
            config.values.put("navText", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            config.values.put("logBtnText", value);
            return this;
        }

        public Builder setAuthNavHidden(boolean value) {
            config.values.put("authNavHidden", value);
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            config.values.put("logoHidden", value);
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            config.values.put("sloganHidden", value);
            return this;
        }

        public Builder setAuthBGImgPath(Drawable value) {
            config.values.put("authBGImgPath", value);
            return this;
        }

        public Builder setLogoImgPath(Drawable value) {
            config.values.put("logoImgPath", value);
            return this;
        }

        public Builder setLogBtnImgPath(Drawable value) {
            config.values.put("logBtnImgPath", value);
            return this;
        }

        public Builder setUncheckedImgPath(Drawable value) {
            config.values.put("uncheckedImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(Drawable value) {
            config.values.put("checkedImgPath", value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.values.put("appPrivacyOne", name + " " + url);
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.values.put("appPrivacyTwo", name + " " + url);
            return this;
        }

        /**
         * Only linkColor is kept in this stub, and baseColor is dropped, whereas the ShanYan
         * builder also uses baseColor to colour the privacy text around the links.
         */
        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            config.values.put("appPrivacyColor", linkColor);
            return this;
        }

        /** finishOnClick closes the page when the view is tapped. */
        public Builder addCustomView(View view, boolean finishOnClick, boolean belowNav, ShanYanCustomInterface click) {
            view.setTag(finishOnClick);
            config.customViews.add(view);
            config.customClicks.add(click);
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
