package read.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Parses a response body from JSON into T, the type argument that the subclass gives.
 * A 2xx body that parses reaches onResponse. Every failure reaches onTextFailure with the raw body,
 * then onFailure with the error and whatever could be parsed of the body.
 */
public abstract class ResponseHandler<T> {

    public final Type type;

    public ResponseHandler() {
        // Worked out once per instance from the concrete subclass.
        type = dataType(getClass());
    }

    static Type dataType(Class<?> c) {
        // Walks up the superclasses to the nearest concrete type argument: a class extending
        // ResponseHandler<Book> gets Book.
        for (; c != ResponseHandler.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // An argument still generic, as in new ResponseHandler<T>() inside a generic
                // method, is skipped; with none found, Object is used and Gson builds maps and
                // lists.
                if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                    return arg;
                }
            }
        }
        return Object.class;
    }

    public abstract void onTextFailure(int statusCode, Map<String, List<String>> headers, String content, Throwable error);

    public abstract void onFailure(int statusCode, Map<String, List<String>> headers, Throwable error, T data);

    public abstract void onResponse(int statusCode, Map<String, List<String>> headers, T data);

    public void deliverResponse(int statusCode, Map<String, List<String>> headers, String body) {
        T data = null;
        Throwable error = null;
        try {
            // Non-2xx bodies are parsed too, so onFailure can receive the server's error payload.
            data = new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            error = e;
        }
        // A 2xx whose body parses reaches onResponse, even when data is null.
        if (error == null && statusCode >= 200 && statusCode < 300) {
            onResponse(statusCode, headers, data);
            return;
        }
        if (error == null) {
            // A parse error takes precedence over the status code.
            error = new IOException("HTTP " + statusCode);
        }
        // Both failure callbacks run, raw text first.
        onTextFailure(statusCode, headers, body, error);
        onFailure(statusCode, headers, error, data);
    }

    public void deliverFailure(Throwable error) {
        // A failure with no response: status 0, and null headers, body and data.
        onTextFailure(0, null, null, error);
        onFailure(0, null, error, null);
    }
}
