// Stand-in for the MTA stat server (the SDK's collector, not rebuilt): a small HTTP server on this
// machine, reached as the HTTP proxy (http.proxyHost / http.proxyPort). It keeps every event it
// receives and the MID it gave each device, and answers with that MID, its clock ("ncts") and the
// cfg it holds.
package stat.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatServer {
    public final HttpServer server;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final Map<String, String> mids = new ConcurrentHashMap<>();
    public volatile JSONObject cfg;

    public StatServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The proxy this process had before startAsProxy, given back by stop. */
    private String previousHost;
    private String previousPort;

    /** Starts a server and makes it the HTTP proxy of this process. */
    public static StatServer startAsProxy() throws IOException {
        StatServer stat = new StatServer();
        stat.previousHost = System.getProperty("http.proxyHost");
        stat.previousPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", stat.server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(stat.server.getAddress().getPort()));
        return stat;
    }

    public void stop() {
        restore("http.proxyHost", previousHost);
        restore("http.proxyPort", previousPort);
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONArray received = new JSONArray(read(exchange.getRequestBody()));
            JSONObject first = received.getJSONObject(0);
            for (int i = 0; i < received.length(); i++) {
                events.add(received.getJSONObject(i));
            }
            String device = first.optString("ui") + "/" + first.optString("mc");
            JSONObject answer = new JSONObject();
            answer.put("mid", mids.computeIfAbsent(device, StatServer::newMid));
            answer.put("ncts", System.currentTimeMillis() / 1000);
            if (cfg != null) {
                answer.put("cfg", cfg);
            }
            reply = answer.toString();
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A new device's MID: 40 hex digits of the SHA-1 of its ids and the time. */
    private static String newMid(String device) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((device + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            StringBuilder mid = new StringBuilder();
            for (byte b : hash) {
                mid.append(String.format("%02x", b));
            }
            return mid.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
