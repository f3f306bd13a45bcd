/*
 * Requests configuration parameters for a set of codes from a config server, turns the values of
 * known codes into typed objects, caches each code's list, then reports to a ConfigCallback.
 * fetchConfigs builds the query parameters and URL and hands them, with a response callback, to
 * the session inherited from RequestManager. onSuccess walks the returned map; code "500200" is
 * converted with Gson and cached in memory and on disk, and other codes in memory only. The
 * callback gets null on success and the ApiException on error.
 */
package read.config;

import android.content.Context;

import com.lordara.readsdk.bean.ConfigBean;
import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import read.core.AppGlobals;
import read.cache.CacheManager;
import read.http.BaseRequest;
import read.http.RequestParams;
import read.request.ApiException;
import read.request.RequestManager;
import read.request.ResponseCallback;
import read.util.DeviceInfoAppender;

/**
 *  配置参数
 */
public class ConfigFetcher extends RequestManager implements ConfigLoader {

    /**
     * Passed to send with each request.
     */
    public Context context;

    public ConfigFetcher(Context context) {
        this.context = context;
    }

    public void fetchConfigs(final ConfigCallback callback, String... codes) {
        StringBuilder builder = new StringBuilder();
        // A comma follows every code except the last, so codes "a" and "b" become "a,b".
        for (int i = 0; i < codes.length; i++) {
            if (i < codes.length -1) {
                builder.append(codes[i]).append(",");
            } else {
                builder.append(codes[i]);
            }
        }
        String paramCodes = builder.toString();
        RequestParams params = new RequestParams();
        params.add("paramCodes", paramCodes);
        // The request always asks for config version 0.
        params.add("configVersion", 0 + "");
        params.add("appId", AppGlobals.getAppId());
        params.add("osType", "android");
        params.add("appVersion", "1.0.1");

        // session comes from RequestManager; this class only builds the request and sends it
        // through it.
        BaseRequest request = session;
        ResponseCallback responseCallback = new ResponseCallback<Response<Map<String, List<ConfigBean>>>>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Response<Map<String, List<ConfigBean>>> resp) {
                Map<String, List<ConfigBean>> paramMap = resp.getData();
                // When the map is null, nothing is cached, and the callback still hears the end.
                if (paramMap != null) {
                    for (String paramCode : paramMap.keySet()) {
                        // 1: 内存缓存, 3: 内存和磁盘缓存
                        int cacheType = 1;
                        List<ConfigBean> configs = paramMap.get(paramCode);
                        // Codes with a null or empty list are skipped and not cached at all.
                        if (configs == null || configs.size() == 0) {
                            continue;
                        }
                        for (ConfigBean config : configs) {
                            Object paramValue = config.getParamValue();
                            // clazz stays null for any code other than "500200", which leaves that
                            // bean's paramValue as Gson first parsed it.
                            Class clazz = null;
                            switch (paramCode) {
                                case "500200":
                                    clazz = ConfigBean500200.class;
                                    cacheType = 3;
                                    break;
                            }

                            if (clazz != null) {
                                // 将参数值重新解析为对应的配置类型，结果统一放入列表
                                String src = new Gson().toJson(paramValue);
                                List<Object> values;
                                // A JSON array gives one typed item per element, and a single
                                // object gives a one-item list. Any other value, such as a string,
                                // number or null, sets paramValue to null.
                                if (paramValue instanceof List) {
                                    Gson converter = new Gson();
                                    values = new ArrayList<>();
                                    StringReader reader = new StringReader(src);
                                    JsonElement root;
                                    try {
                                        JsonReader jsonReader = new JsonReader(reader);
                                        root = JsonParser.parseReader(jsonReader);
                                        // Matches Gson's own fromJson check: content left after
                                        // the first value counts as a parse error.
                                        if (!root.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                            throw new JsonParseException("Did not consume the entire document.");
                                        }
                                    } catch (MalformedJsonException e) {
                                        throw new JsonParseException(e);
                                    } catch (IOException e) {
                                        throw new JsonIOException(e);
                                    } catch (NumberFormatException e) {
                                        throw new JsonParseException(e);
                                    }
                                    for (JsonElement element : root.getAsJsonArray()) {
                                        Object item = element == null ? null : converter.fromJson(new JsonTreeReader(element), clazz);
                                        // Primitives.wrap(clazz).cast confirms that each converted
                                        // item is of the config type before it is added.
                                        values.add(Primitives.wrap(clazz).cast(item));
                                    }
                                } else if (paramValue instanceof Map) {
                                    Object value = new Gson().fromJson(src, clazz);
                                    Object item = Primitives.wrap(clazz).cast(value);
                                    values = new ArrayList<>();
                                    values.add(item);
                                } else {
                                    values = null;
                                }
                                // paramValue is replaced by a List of typed beans, so readers of
                                // this code always get a list, even when the server sent a single
                                // object.
                                config.setParamValue(values);
                            }
                        }

                        // 替换新数据
                        paramMap.put(paramCode, configs);
                        // The bean list was changed in place, so the cached list is the converted
                        // one; the code is the cache key, and CacheManager prefixes it.
                        CacheManager.getInstance().put(paramCode, configs, cacheType);
                    }
                }
                if (callback != null) {
                    // Null here signals success to the caller.
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Response<Map<String, List<ConfigBean>>> response, ApiException error) {
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        };
        // The setting read.config.host points the config server elsewhere, e.g. at this machine.
        String url = DeviceInfoAppender.newBuilder(System.getProperty("read.config.host", "https://cdn.configserver.example") + "/config/")
                .append(AppGlobals.appId)
                .append("/getConfigs/cache")
                .toString();
        // The same responseCallback is given to both createRequest and send. The path ends in
        // "/config/", then the app id, then "/getConfigs/cache".
        request.send(request.createRequest("GET", url, null, params, responseCallback), null, null, responseCallback, context);
    }
}
