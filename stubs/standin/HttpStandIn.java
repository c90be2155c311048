// Stand-in, for runs and tests on this machine: the shared HTTP part of the registry and update server stand-ins.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A JDK HttpServer on 127.0.0.1 at the given port (0 = any free port) whose requests all go to handle().
 */
abstract class HttpStandIn {
    private final int requestedPort;
    private HttpServer server;

    HttpStandIn(int port) {
        this.requestedPort = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base address to set as the hub's setting, e.g. http://127.0.0.1:40123 */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    abstract void handle(HttpExchange exchange) throws Exception;

    static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(text.isEmpty() ? "{}" : text);
        }
    }

    static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** {k1: v1, k2: v2, ...}; org.json's checked exception cannot happen for these keys. */
    static JSONObject json(Object... keysAndValues) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) obj.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return obj;
    }
}
