/*
 * Keeps values in a memory cache, a disk cache or both, chosen on each call by a numeric type. put
 * and get add the same prefix to every key, so both address the same entries. One shared instance
 * is built lazily from the global context. put records each key's type in typeMap, but get does
 * not read it, so the caller must pass the type again.
 */
package read.cache;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

import read.core.AppGlobals;
import read.disk.DiskCache;
import read.memory.MemoryCache;

public class CacheManager {

    public static CacheManager instance;

    public HashMap<String, Integer> typeMap = new HashMap<>();
    public DiskCache diskCache;
    public MemoryCache memoryCache;

    /**
     * Synchronized so that callers racing on the first access still build only one manager;
     * AppGlobals.context is read only on that first call.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(AppGlobals.context);
        }
        return instance;
    }

    public CacheManager(Context context) {
        diskCache = DiskCache.create(context);
        memoryCache = MemoryCache.getInstance();
    }

    // type: 1 内存, 2 磁盘, 3 内存和磁盘
    public void put(String key, Object value, int type) {
        // The same prefix is added in get, so for example "500200" is stored and read as
        // "key_cache500200".
        key = "key_cache" + key;
        typeMap.put(key, type);
        switch (type) {
            case 1:
                memoryCache.put(key, value);
                break;
            case 2:
                // Values that are not Serializable are not written to disk, so a type 2 put can
                // store nothing while typeMap still records type 2 for the key.
                if (value instanceof Serializable) {
                    diskCache.put(key, (Serializable) value);
                }
                break;
            case 3:
                memoryCache.put(key, value);
                if (value instanceof Serializable) {
                    diskCache.put(key, (Serializable) value);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, int type) {
        Object result = null;
        try {
            key = "key_cache" + key;
            switch (type) {
                case 1:
                    result = memoryCache.get(key);
                    break;
                case 2:
                    result = diskCache.get(key);
                    break;
                // Memory is read first and disk only on a miss; a value found on disk is not
                // copied back into memory.
                case 3:
                    result = memoryCache.get(key);
                    if (result == null) {
                        result = diskCache.get(key);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ignore) {
        }
        // Any exception from either cache is swallowed and gives null. The unchecked cast means a
        // wrong T fails in the caller, not here.
        return result != null ? (T) result : null;
    }

}
