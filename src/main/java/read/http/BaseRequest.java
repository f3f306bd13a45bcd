/*
 * Builds OkHttp requests whose url query carries the common params followed by the caller's
 * params, then sends them asynchronously through a RequestTask that hands the outcome to a
 * ResponseHandler. send also files each request's ListenerRef under its Context so it can be found
 * and cancelled later. post wraps both steps for a JSON body and reports a bad url through the
 * handler rather than by throwing.
 */
package read.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

/**
 * Asynchronous HTTP on OkHttp. Every request carries the common params; its outcome reaches its
 * ResponseHandler on the main thread.
 */
public class BaseRequest {

    /**
     * Shared by all instances; while enabled, send logs each request's method and url.
     */
    public static GlobalState globalState = new GlobalState();
    public static final OkHttpClient client = new OkHttpClient();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The common params, placed in every url that createRequest builds.
     */
    public final RequestParams params = new RequestParams();
    /**
     * Sent requests grouped by Context; weak keys let an entry go once its Context is no longer
     * held elsewhere.
     */
    public final Map<Context, List<ListenerRef>> pendingRequests = new WeakHashMap<>();

    /**
     * The url with the common params, then the given params, in its query.
     */
    public Request createRequest(String method, String url, Map<String, String> headers,
                                 RequestParams requestParams, ResponseHandler<?> handler) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        // Common params go in first and a given param with the same key replaces one: common a=1
        // with given a=2 puts a=2 in the query.
        Map<String, String> query = new java.util.LinkedHashMap<>(params.values);
        if (requestParams != null) {
            query.putAll(requestParams.values);
        }
        for (Map.Entry<String, String> entry : query.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(handler)
                .method(method, HttpMethod.requiresRequestBody(method) ? RequestBody.create(null, new byte[0]) : null);
        addHeaders(builder, headers);
        return builder.build();
    }

    public ListenerRef send(Request request, String contentType, Map<String, String> headers,
                            ResponseHandler<?> handler, Context context) {
        Request.Builder builder = request.newBuilder();
        // header replaces any value already set for that name, so an explicit contentType wins
        // over the request's own.
        if (contentType != null) {
            builder.header("Content-Type", contentType);
        }
        addHeaders(builder, headers);
        request = builder.build();
        if (globalState.enabled) {
            Log.d("BaseRequest", request.method() + " " + request.url());
        }
        Call call = client.newCall(request);
        RequestTask task = new RequestTask(call, handler);
        ListenerRef ref = new ListenerRef(task);
        // A null context sends the request without filing it anywhere.
        if (context != null) {
            synchronized (pendingRequests) {
                List<ListenerRef> refs = pendingRequests.get(context);
                if (refs == null) {
                    refs = new ArrayList<>();
                    pendingRequests.put(context, refs);
                }
                refs.add(ref);
            }
        }
        call.enqueue(task);
        return ref;
    }

    /**
     * Posts the body as JSON. A url that can't be parsed fails through the handler.
     */
    public <T> ListenerRef post(Context context, String url, Object body, final ResponseHandler<T> handler) {
        final Request request;
        try {
            // createRequest here only supplies the url with its query and the handler tag; post
            // then sets the method to POST with the Gson JSON of body.
            request = createRequest("GET", url, null, null, handler).newBuilder()
                    .post(RequestBody.create(JSON, new Gson().toJson(body))).build();
        } catch (final IllegalArgumentException e) {
            // The failure is posted to the main thread like any other outcome, and the caller gets
            // null instead of a ListenerRef.
            RequestTask.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.deliverFailure(e);
                }
            });
            return null;
        }
        return send(request, null, null, handler, context);
    }

    static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }
}
