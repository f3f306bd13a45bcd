package com.lordara.readsdk;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lordara.readsdk.bean.ConfigBean;
import com.lordara.readsdk.bean.ConfigBean500200;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import read.cache.CacheManager;
import read.core.AppGlobals;
import read.memory.MemoryCache;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the reading SDK's tests.
 */
public class ReadTestSupport {

    /**
     * Runs the main looper until the condition holds, while requests finish on their own threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds. Each round sleeps 25 ms so request threads can progress, then runs
        // 25 ms of main-looper time, about 5 s in total.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper for a while, so that late callbacks would have arrived. */
    public static void settle() throws InterruptedException {
        // 20 rounds, about 0.5 s of real time and of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    /** A fresh cache and globals, as at the app's start. */
    public static void reset(Context context) {
        AppGlobals.context = context;
        // Dropped together with the in-memory values, so nothing cached by an earlier test is
        // found.
        CacheManager.instance = null;
        MemoryCache.getInstance().values.clear();
    }

    /** FileProvider keeps each authority's roots for the process; each test has its own folders. */
    public static void resetFileProvider() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    /** The stand-in's 500200 config, parsed as ConfigFetcher types it. */
    public static ConfigBean500200 config500200() throws IOException {
        try (FileReader reader = new FileReader("stubs/configserver/configs.json")) {
            // Takes the paramValue of the first entry in the "500200" array.
            return new Gson().fromJson(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("500200")
                    .get(0).getAsJsonObject().get("paramValue"), ConfigBean500200.class);
        }
    }

    /** Caches the 500200 config under the given key, in the shape that ConfigFetcher caches it. */
    public static void cacheConfig(String key) throws IOException {
        ConfigBean config = new ConfigBean();
        // Wrapped as one config whose paramValue is a one-element list, matching the read
        // configs.get(0).getParamValue().get(0).
        config.setParamValue(new ArrayList<Object>(Collections.singletonList(config500200())));
        CacheManager.getInstance().put(key, new ArrayList<>(Collections.singletonList(config)), 3);
    }
}
