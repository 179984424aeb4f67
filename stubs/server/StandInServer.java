/*
 * Stands in for the app's backend server (the real one can't be had): a plain JVM program on the
 * JDK's HttpServer that answers every ApiService endpoint the app calls, computed from the
 * in-memory State, in the envelope {"code":0,"msg":"","data":...}. It also serves the H5 pages
 * the app links to, and a pay page on which payment stays unpaid.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer (port 8080)
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    interface Handler {
        Object handle(Req r, long now);
    }

    private final HttpServer http;
    final State state;
    private final Map<String, Handler> routes = new HashMap<>();

    private StandInServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        Api.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on the given port on 127.0.0.1; 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        StandInServer s = new StandInServer(http, new State(loadSeed(), clock(), base));
        http.start();
        return s;
    }

    /**
     * Wall-clock time through java.time, which Robolectric leaves alone when the server runs inside
     * a test's sandbox (it rewrites System.currentTimeMillis to its paused clock).
     */
    static long clock() {
        return java.time.Clock.systemUTC().millis();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code sent to a phone, as its owner would read it (null when none is pending). */
    public String smsCodeFor(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on " + s.baseUrl());
    }

    static JsonObject loadSeed() throws IOException {
        File f = new File("stubs/server/seed.json");
        if (f.isFile()) return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("stubs/server/seed.json not found");
        try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(rd).getAsJsonObject();
        }
    }

    /** Binds a path to a handler for any HTTP method; "GET path" or "POST path" binds one method only. */
    void on(String route, Handler h) {
        routes.put(route, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("img/")) {
                byte[] png = placeholder(r.path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(png);
                }
                return;
            }
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null) h = routes.get(r.path);
            if (h == null && !r.path.startsWith("api/")) {
                String html;
                synchronized (state) {
                    html = Api.page(this, r);
                }
                send(ex, 200, "text/html; charset=utf-8", html, null);
                return;
            }
            if (h == null) {
                send(ex, 404, "application/json; charset=utf-8", envelope(404, "接口不存在: " + r.path, J.o()).toString(), null);
                return;
            }
            JsonObject out;
            String cookie = null;
            synchronized (state) {
                long now = clock();
                state.tick(now);
                try {
                    Object data = h.handle(r, now);
                    JsonElement d = J.v(data);
                    if (d.isJsonNull()) d = new JsonObject();
                    out = envelope(0, "", d);
                    if (d.isJsonObject() && d.getAsJsonObject().has("data") && d.getAsJsonObject().get("data").isJsonObject()
                            && d.getAsJsonObject().getAsJsonObject("data").has("token") && r.path.endsWith("login"))
                        cookie = "token=" + d.getAsJsonObject().getAsJsonObject("data").get("token").getAsString() + "; Path=/";
                } catch (State.Fail f) {
                    out = envelope(f.code, f.getMessage(), J.o());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString(), cookie);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope(500, "服务器繁忙，请稍后再试", J.o()).toString(), null);
        }
    }

    /** The product images the app names, each with a colour of its own. */
    private static final String[] PRODUCT_IMAGES = {"Copper", "Corn", "Nickel", "Silver", "Soybean", "Wheat"};
    private static final int[] PRODUCT_COLOURS = {0xC8642D, 0xF0C020, 0x2E8B57, 0x9AA0AA, 0x8E44AD, 0x2F6FD0};

    /**
     * A plain 96x96 PNG for the image addresses: one solid disc on white, in the product's colour,
     * or for other names in a colour that follows the name.
     */
    static byte[] placeholder(String name) throws IOException {
        int rgb = 0x406080 + (name.hashCode() & 0x3F3F3F), n = 96;
        for (int k = 0; k < PRODUCT_IMAGES.length; k++) {
            if (name.endsWith("decFlofra" + PRODUCT_IMAGES[k] + ".png")) rgb = PRODUCT_COLOURS[k];
        }
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int y = 0, i = 0; y < n; y++) {
            raw[i++] = 0;
            for (int x = 0; x < n; x++) {
                int c = (2 * x - n + 1) * (2 * x - n + 1) + (2 * y - n + 1) * (2 * y - n + 1) <= 88 * 88 ? rgb : 0xFFFFFF;
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        return J.o("code", code, "msg", msg, "data", data);
    }

    private static void send(HttpExchange ex, int status, String type, String body, String cookie) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
