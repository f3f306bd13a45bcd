/*
 * Carries out HttpManager's GET, POST and file downloads on one shared OkHttpClient, whose calls
 * finish on OkHttp's worker threads. Each result is posted through a main-looper Handler, so
 * result callbacks reach the main thread; only download's onBefore runs on the caller's thread.
 * asyncGet and asyncPost differ only in where the parameters go, the query string or a form body,
 * and both pass to text. text reads the whole body and sends it to onResponse or onError. download
 * streams the body to a file, posts progress after each chunk, then posts onResponse or onError.
 */
package com.fensatra.appupdate.http;

import android.os.Handler;
import android.os.Looper;

import com.fensatra.appupdate.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update's HttpManager on OkHttp. Every callback runs on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * Shared by every instance, so all requests use one connection pool and one dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Posting a Runnable to this Handler runs it on the main thread, whichever OkHttp thread posts
     * it.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, HttpManager.Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, on the caller's thread
        // and before any callback.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter percent-encodes the key and value, so {"v":"1.2"} on "/check"
            // gives "/check?v=1.2".
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        text(new Request.Builder().url(query.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, HttpManager.Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        text(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    private void text(Request request, final HttpManager.Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reached on a connection or I/O failure or a cancelled call; the caller
                        // gets the exception's toString as the message.
                        callBack.onError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status and body are read here on the worker thread because string() blocks
                // on the network and consumes the body. A non-2xx reply hands its body text, not
                // its status code, to onError.
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onError(body);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback fileCallback) {
        final File file = new File(path, fileName);
        // Called directly on the caller's thread before the request is queued, unlike every other
        // callback of the download.
        fileCallback.onBefore();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Turns a non-2xx status into an IOException, so it takes the same onError
                        // path as a network failure, with a message such as "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; the progress below is
                    // then 0 on every chunk and total is passed on as -1.
                    final long total = response.body().contentLength();
                    // The result of mkdirs is ignored; if the folder can't be made, the
                    // FileOutputStream below fails and the download ends in onError.
                    file.getParentFile().mkdirs();
                    long done = 0;
                    // try-with-resources closes both streams, even when a read or write fails,
                    // before the catch posts onError.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // For example, with total 20000, a first read of 8192 bytes gives
                            // 0.4096. A read may return fewer bytes than the buffer holds, and
                            // each chunk posts its own Runnable.
                            final float progress = total > 0 ? (float) done / total : 0;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    fileCallback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    // Posted only after the streams have closed, so the file is complete when
                    // onResponse gets it.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            fileCallback.onResponse(file);
                        }
                    });
                } catch (IOException e) {
                    error(e.toString());
                } finally {
                    // Closes the response whether the body was written or an IOException was
                    // caught.
                    response.close();
                }
            }

            // Both failure routes, onFailure and a caught IOException, post through this method,
            // so the file callback hears of a failure only on the main thread.
            void error(final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        fileCallback.onError(message);
                    }
                });
            }
        });
    }
}
