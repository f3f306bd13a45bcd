/*
 * Acts as OkHttp's callback for one Call, turning its failure or response into a Runnable posted
 * to the main thread. The cancelled flag is checked only when that Runnable runs, so a cancel made
 * any time before delivery drops the outcome.
 */
package read.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One request in flight. Its outcome reaches the handler on the main thread, once, unless the
 * request was cancelled first.
 */
public class RequestTask implements Callback {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Call call;
    public final ResponseHandler<?> handler;
    /**
     * Volatile because cancel may run on any thread while the check happens on the main thread.
     */
    public volatile boolean cancelled;

    public RequestTask(Call call, ResponseHandler<?> handler) {
        this.call = call;
        this.handler = handler;
    }

    public void cancel() {
        cancel(true);
    }

    /**
     * Drops the outcome; with mayInterrupt the connection is closed too.
     */
    public void cancel(boolean mayInterrupt) {
        // Set before the Call is cancelled, so the failure that cancelling causes is dropped too.
        cancelled = true;
        if (mayInterrupt) {
            call.cancel();
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                handler.deliverFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final int status = response.code();
        final Map<String, List<String>> headers = response.headers().toMultimap();
        final String body;
        try {
            // The body is read here on OkHttp's thread; a read error becomes a failure instead of
            // a response.
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        } finally {
            // Closes the response whether or not the body was read.
            response.close();
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                handler.deliverResponse(status, headers, body);
            }
        });
    }

    void deliver(final Runnable outcome) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted Runnable runs, not when it is posted, so a later cancel
                // still drops the outcome.
                if (!cancelled) {
                    outcome.run();
                }
            }
        });
    }
}
