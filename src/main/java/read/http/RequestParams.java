package read.http;

import java.util.LinkedHashMap;

/**
 * Query parameters, in order. A key holds one value: a later value replaces an earlier one, and a
 * null value is left out.
 */
public class RequestParams {

    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is dropped silently and does not remove an earlier value.
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public void add(String key, String value) {
        // Same as put: a second value for a key replaces the first.
        put(key, value);
    }
}
