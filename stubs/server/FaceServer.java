/*
 * Replacement of the face comparison service behind CameraActivity's ApiEndPoiont, an outside
 * server: a small HTTP server on 127.0.0.1, started by its caller with the key it accepts and the
 * enrolled face image of each (LargePersonGroupId, personId). It answers each posted image with
 * {"isIdentical": ..., "confidence": ...}, computed as the share of bytes equal to the enrolled
 * image's; that stands for recognition, which no served package does. A wrong key is refused, an
 * unknown person is not identical.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FaceServer {

    private static final double IDENTICAL_THRESHOLD = 0.5;

    private final String apiKey;
    private final Map<String, byte[]> faces = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final AtomicInteger comparisons = new AtomicInteger();

    public FaceServer(String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void enroll(String largePersonGroupId, String personId, byte[] face) {
        faces.put(largePersonGroupId + "/" + personId, face);
    }

    /** The address to give CameraActivity as ApiEndPoiont. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }

    /** How many images it has compared so far. */
    public int comparisons() {
        return comparisons.get();
    }

    public void stop() {
        server.stop(0);
    }

    static double similarity(byte[] a, byte[] b) {
        int length = Math.max(a.length, b.length);
        if (length == 0) {
            return 0;
        }
        int same = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (a[i] == b[i]) {
                same++;
            }
        }
        return (double) same / length;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject answer = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(
                    IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!apiKey.equals(request.get("apiKey").getAsString())) {
                code = 401;
                answer.addProperty("error", "invalid apiKey");
            } else {
                byte[] image = Base64.getDecoder().decode(request.get("image").getAsString());
                byte[] face = faces.get(request.get("largePersonGroupId").getAsString() + "/"
                        + request.get("personId").getAsString());
                comparisons.incrementAndGet();
                double confidence = face == null ? 0 : similarity(image, face);
                answer.addProperty("isIdentical", confidence >= IDENTICAL_THRESHOLD);
                answer.addProperty("confidence", confidence);
            }
        } catch (RuntimeException e) {
            code = 400;
            answer.addProperty("error", "bad request: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
