/*
 * Stand-in for the servers the app talks to and that can't be had here: the REST backend (Task._URL)
 * and the card-payment gateway (RequestHelper). One JDK HttpServer bound to 127.0.0.1 on a free port;
 * state lives in memory. start() points the app at it through the system properties mars.api.url and
 * mars.pay.url.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {
    static StandInServer running;

    private final HttpServer server;
    public final RestBackend rest = new RestBackend();
    public final PayGateway gateway = new PayGateway();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.notifier = rest::handle;
        server.createContext("/app-rest/rest/", exchange -> answer(exchange, rest.handle(path(exchange, "/app-rest/rest/"), form(body(exchange)))));
        server.createContext("/pay/", exchange -> answer(exchange, gateway.handle(path(exchange, "/pay/"), body(exchange))));
        server.createContext("/download/", exchange -> answer(exchange, rest.download(path(exchange, "/download/")), "application/octet-stream"));
        server.start();
    }

    /** Starts the server once per JVM (or returns the running one) and sets the app's two URL properties. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        String base = "http://127.0.0.1:" + running.server.getAddress().getPort();
        System.setProperty("mars.api.url", base + "/app-rest/rest/");
        System.setProperty("mars.pay.url", base + "/pay/");
        return running;
    }

    private static String path(HttpExchange exchange, String prefix) {
        String p = exchange.getRequestURI().getPath().substring(prefix.length());
        return p.endsWith(".json") ? p.substring(0, p.length() - 5) : p;
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return query == null ? body : body.isEmpty() ? query : query + "&" + body;
    }

    /** Decodes a form-encoded body (UTF-8) into its parameters. */
    public static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        answer(exchange, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void answer(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
