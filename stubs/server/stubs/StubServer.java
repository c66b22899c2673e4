package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Executors;

import unnamed.ConfigDecoder;

/**
 * Stand-in for the servers the app talks to, on 127.0.0.1:80 (stubs/hosts points localhost and
 * ip-api.com here):
 * - the config download at the path of config_url: stubs/config.json in the encoded form that
 *   ConfigDecoder.decodeConfig reverses;
 * - the media host: /users/PATH serves stubs/media/PATH;
 * - ip-api.com's /json: the IP info of the caller, built from the request.
 */
public class StubServer {

    static final String CONFIG_PATH = "/kapps/config";
    static final File ROOT = new File("stubs");
    private static HttpServer server;

    /** The config text served in place of stubs/config.json, or null. */
    public static volatile String configJson;
    /** A config response served as it is, not encoded, or null. */
    public static volatile String configResponse;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext(CONFIG_PATH, exchange -> {
            String json = configJson != null ? configJson : readConfig();
            String body = configResponse != null ? configResponse : encodeConfig(json);
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/users/", exchange -> {
            File file = new File(ROOT, "media/" + exchange.getRequestURI().getPath().substring("/users/".length()));
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.createContext("/json", exchange -> {
            // Answers with status and query only; ip-api.com's /json also returns location fields
            // such as country and city.
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            String json = "{\"status\":\"success\",\"query\":\"" + caller + "\"}";
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String readConfig() throws IOException {
        return new String(Files.readAllBytes(new File(ROOT, "config.json").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Base64 twice, a filler character at each index that decodeConfig removes, Base64 twice.
     * Inserting in ascending order leaves every filler at its index in the final text.
     */
    public static String encodeConfig(String json) {
        String text = base64(base64(json));
        for (int index : ConfigDecoder.getIndexTable()) {
            text = text.substring(0, index) + "*" + text.substring(index);
        }
        return base64(base64(text));
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
