/*
 * Stand-in for the reading SDK's config server (cdn.configserver.example), which can't be had here.
 * It answers GET /config/{appId}/getConfigs/cache?paramCodes=a,b with the configs that the data file
 * holds for each requested code: {"errCode":0,"errMsg":"","data":{code:[{paramValue:...}]}}.
 * Codes the file doesn't hold are left out. Run it with: ConfigServer <port> <data file>.
 */
package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer implements HttpHandler {

    /**
     * The whole data file is read once in the constructor and held as one JSON object keyed by
     * param code; a file whose top level is not an object makes getAsJsonObject throw.
     */
    public final JsonObject configs;
    public final HttpServer server;

    public ConfigServer(int port, String dataFile) throws IOException {
        configs = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        // It binds to the loopback address only; with port 0 the system picks a free port, which
        // host() reads back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path under /config/ reaches handle, which then checks the path's suffix itself.
        server.createContext("/config/", this);
        server.start();
    }

    /** The address to give the setting read.config.host. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject response = new JsonObject();
        // Any other path gets errCode 404 inside the JSON body, while the HTTP status sent below
        // is still 200.
        if (!exchange.getRequestURI().getPath().endsWith("/getConfigs/cache")) {
            response.addProperty("errCode", 404);
            response.addProperty("errMsg", "no such api");
        } else {
            JsonObject data = new JsonObject();
            // For example, the query paramCodes=a%2Cb decodes to a,b and looks up a and b; only
            // the codes the file holds are copied into data, with their values as stored.
            for (String code : paramCodes(exchange.getRequestURI().getRawQuery()).split(",")) {
                if (configs.has(code)) {
                    data.add(code, configs.get(code));
                }
            }
            response.addProperty("errCode", 0);
            response.addProperty("errMsg", "");
            response.add("data", data);
        }
        // The body is built first so that its exact byte length can go into sendResponseHeaders;
        // closing the response stream then ends the exchange.
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * It returns the URL-decoded value of the first paramCodes pair, so an encoded comma also
     * separates codes and a plus becomes a space; a query with no such pair gives no codes to look
     * up.
     */
    static String paramCodes(String query) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("paramCodes=")) {
                    return URLDecoder.decode(pair.substring("paramCodes=".length()), "UTF-8");
                }
            }
        }
        return "";
    }

    /**
     * main returns after printing, while the started server keeps answering until stop is called.
     */
    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("config server at " + server.host());
    }
}
