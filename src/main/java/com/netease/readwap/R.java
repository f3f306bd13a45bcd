package com.netease.readwap;

public final class R {

    public static final class string {
        public static final int app_name = 2131689515;
        public static final int please_install_weixin = 2131690062;

        private string() {
        }
    }

    private R() {
    }
}
