package com.vallavan.lib.leto.api.ad;

import android.text.TextUtils;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an ad's tracking url (a GET, off the main thread); the ad, when given, is named in the log.
 */
public class AdReporter {

    /**
     * One client serves all reports, sharing its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void report(final String url, final BaseAdView ad) {
        // Only http and https urls go out; anything else is dropped silently.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged, never retried.
                LetoTrace.d("AdReporter", "report failed " + url + (ad != null ? " ad " + ad.adId : "") + ": " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response returns its connection to the shared client's pool.
                response.close();
            }
        });
    }
}
