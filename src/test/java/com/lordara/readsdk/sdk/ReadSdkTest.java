/*
 * Tests the config fetch behind ReadSdk.init, and the ConfigFetcher and AuthRepository it uses,
 * against local HTTP servers whose address goes into read.config.host. serve starts an HttpServer
 * that counts requests in hits and records each query string. It answers every request with one
 * fixed status and body, after an optional delay. setUp resets the cache and globals so each test
 * starts with nothing cached, and tearDown stops whichever server is still set. fetchError runs
 * one fetch to its callback and then stops its own server, so a test can call it several times.
 */
package com.lordara.readsdk.sdk;

import android.app.Application;

import com.lordara.readsdk.bean.ConfigBean;
import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.ReadConfig;
import com.lordara.readsdk.bean.ReadUserBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import configserver.ConfigServer;
import read.auth.AuthRepository;
import read.cache.CacheManager;
import read.config.ConfigFetcher;
import read.memory.MemoryCache;
import read.request.ApiException;

import static com.lordara.readsdk.ReadTestSupport.reset;
import static com.lordara.readsdk.ReadTestSupport.settle;
import static com.lordara.readsdk.ReadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadSdkTest {

    Application app;
    HttpServer server;
    /**
     * The server thread increments the count while waitFor reads it on the test thread, hence the
     * AtomicInteger.
     */
    final AtomicInteger hits = new AtomicInteger();
    final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reset(app);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A local server that counts requests and answers each with the given status and body. */
    void serve(final int status, final String body) throws Exception {
        serve(status, body, 0);
    }

    void serve(final int status, final String body, final long delayMillis) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The hit is counted before the delay, so a request still waiting on its reply is
            // already counted.
            hits.incrementAndGet();
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException ignored) {
            }
            queries.add(exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Each serve call overwrites read.config.host with the new server's port.
        System.setProperty("read.config.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void initFetchesConfig500200AndCachesItInMemoryAndOnDisk() throws Exception {
        ConfigServer configServer = new ConfigServer(0, "stubs/configserver/configs.json");
        System.setProperty("read.config.host", configServer.host());
        try {
            ReadSdk.init(app, new ReadConfig("app-7", false));
            waitFor(() -> CacheManager.getInstance().get("500200", 3) != null);
        } finally {
            configServer.stop();
        }
        List<ConfigBean> configs = CacheManager.getInstance().get("500200", 1);
        // The cached value is a list of ConfigBean whose paramValue is itself a list holding the
        // parsed ConfigBean500200.
        ConfigBean500200 config = (ConfigBean500200) ((List<?>) configs.get(0).getParamValue()).get(0);
        assertEquals("#FF6A3D", config.getNeteaseRulePopup().getButton().getColor());
        assertEquals(2, config.getNeteaseRulePopup().getRule().size());

        // With the in-memory values cleared, the same read must come from the disk copy.
        MemoryCache.getInstance().values.clear();
        List<ConfigBean> fromDisk = CacheManager.getInstance().get("500200", 3);
        ConfigBean500200 diskConfig = (ConfigBean500200) ((List<?>) fromDisk.get(0).getParamValue()).get(0);
        assertEquals("我知道了", diskConfig.getNeteaseRulePopup().getButton().getText());
    }

    @Test
    public void initRetriesAFailingFetchUpToFourFetchesWithTheAppIdAndCode() throws Exception {
        // A 200 reply carrying errCode 500 counts as a failure. init makes four fetches, and
        // settle then gives a fifth time to show up before the count is checked.
        serve(200, "{\"errCode\":500,\"errMsg\":\"busy\"}");
        ReadSdk.init(app, new ReadConfig("app-7", false));
        waitFor(() -> hits.get() == 4);
        settle();
        assertEquals(4, hits.get());
        // The first query carries paramCodes=500200 and appId=app-7, and nothing is cached after
        // all the failures.
        assertTrue(queries.get(0), queries.get(0).contains("paramCodes=500200"));
        assertTrue(queries.get(0), queries.get(0).contains("appId=app-7"));
        assertNull(CacheManager.getInstance().get("500200", 3));
    }

    /** The error that the fetch reports, from a server answering with this status and body. */
    ApiException fetchError(int status, String body) throws Exception {
        // A status of 0 means no server: the host points at port 1, where nothing listens.
        if (status > 0) {
            serve(status, body);
        } else {
            System.setProperty("read.config.host", "http://127.0.0.1:1");
        }
        final List<ApiException> errors = new ArrayList<>();
        new ConfigFetcher(app).fetchConfigs(error -> errors.add(error), "500200");
        waitFor(() -> !errors.isEmpty());
        // tearDown stops this server, and nulling the field keeps the @After tearDown from
        // stopping it a second time.
        tearDown();
        server = null;
        return errors.get(0);
    }

    @Test
    public void failedFetchesReachTheCallbackAsApiException() throws Exception {
        // An errCode of 1001 in a 200 reply keeps the server's code and message. An unreachable
        // host, a body that is not JSON and an HTTP 503 all become code -1000, and the unreachable
        // case also carries the network_error string.
        ApiException serverError = fetchError(200, "{\"errCode\":1001,\"errMsg\":\"bad app\"}");
        assertEquals(1001, serverError.code);
        assertEquals("bad app", serverError.getMessage());

        String networkError = app.getString(com.lordara.readsdk.R.string.network_error);
        ApiException unreachable = fetchError(0, null);
        assertEquals(-1000, unreachable.code);
        assertEquals(networkError, unreachable.getMessage());
        assertEquals(-1000, fetchError(200, "{not json").code);
        assertEquals(-1000, fetchError(503, "{\"errCode\":0}").code);
    }

    @Test
    public void successWithEmptyDataCachesNothing() throws Exception {
        serve(200, "{\"errCode\":0,\"errMsg\":\"\",\"data\":{}}");
        final List<ApiException> results = new ArrayList<>();
        new ConfigFetcher(app).fetchConfigs(error -> results.add(error), "500200");
        waitFor(() -> !results.isEmpty());
        // Success is reported as a null error, yet empty data leaves the cache empty.
        assertNull(results.get(0));
        assertNull(CacheManager.getInstance().get("500200", 3));
    }

    @Test
    public void aConfigAnswerWithoutDataAndAnAuthorisationWithoutConfigBothAnswerFailure() throws Exception {
        serve(200, "{\"errCode\":0,\"errMsg\":\"\"}");
        AuthRepository repository = new AuthRepository(app);
        final List<Boolean> results = new ArrayList<>();
        // A reply without data makes fetchConfig report false.
        repository.fetchConfig((success, data, response, error) -> results.add(success));
        waitFor(() -> !results.isEmpty());
        // The assertion follows without any wait, so with no config authUser has to report false
        // before it returns.
        repository.authUser(new ReadUserBean("u1"), (success, data, response, error) -> results.add(success));
        assertEquals(Arrays.asList(false, false), results);
    }

    @Test
    public void cancelDropsTheOutcomeOfAPendingFetch() throws Exception {
        // The 300 ms delay keeps the request pending while cancel runs. Sleeping 500 ms lets the
        // reply arrive, and settle runs any callback it posted, which must not reach results.
        serve(200, "{\"errCode\":0,\"errMsg\":\"\",\"data\":{}}", 300);
        final List<ApiException> results = new ArrayList<>();
        ConfigFetcher fetcher = new ConfigFetcher(app);
        fetcher.fetchConfigs(error -> results.add(error), "500200");
        fetcher.cancel();
        Thread.sleep(500);
        settle();
        assertTrue(results.isEmpty());
    }
}
