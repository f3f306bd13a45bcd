package com.netease.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BridgeUtils {

    /**
     * Strips the prefix and the trailing argument list. For example,
     * javascript:NEJSBridge._fetchJSMessageQueueInAndroid(); gives _fetchJSMessageQueueInAndroid,
     * the same id that extractMessageId reads from the return URL.
     */
    public static String extractMethodName(String js) {
        return js.replace("javascript:NEJSBridge.", "").replaceAll("\\(.*\\);",
                "");
    }

    public static String extractMessageData(String data) {
        if (data
                .startsWith("nejb://return/_fetchJSMessageQueueInAndroid/")) {
            return data.replace("nejb://return/_fetchJSMessageQueueInAndroid/",
                    "");
        }

        final String[] datas = data.replace("nejb://return/", "").split("/");
        if (datas.length >= 2) {
            StringBuilder message = new StringBuilder();
            for (int i = 1; i < datas.length; i++) {
                message.append(datas[i]);
            }
            return message.toString();
        }
        return null;
    }

    public static String extractMessageId(String data) {
        final String[] datas = data.replace("nejb://return/", "").split("/");
        if (datas.length >= 1) {
            return datas[0];
        }
        return null;
    }

    /**
     * 注入环境
     */
    public static void injectBridge(WebView webView) {
        webView.loadUrl("javascript:"
                + readAssetText(webView.getContext(), "NEJSBridge.js"));
    }

    /**
     * 读取asset下的文件，跳过以 // 开头的注释行
     */
    public static String readAssetText(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder text = new StringBuilder();
            String line = null;
            do {
                line = reader.readLine();
                // Only whole-line // comments are dropped. Kept lines are joined with no newline,
                // so the script becomes one line inside the javascript: URL.
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    text.append(line);
                }
            } while (line != null);
            reader.close();
            is.close();
            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ie) {
                }
            }
        }
        return null;
    }
}
