/*
 * One process-wide map of values by key, safe to use from several threads.
 */
package read.memory;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {

    public static final MemoryCache instance = new MemoryCache();

    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static MemoryCache getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        // ConcurrentHashMap holds no nulls, so putting null removes the key instead.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }
}
