package com.tj.dasheng.login;

import com.sun.net.httpserver.HttpServer;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.http.ApiClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * For the input checks: while open, the app's requests go to this recorder instead of the stand-in
 * server, so a test can see that a rejected form sent nothing. Closing points the app back.
 */
final class Requests implements AutoCloseable {

    private final HttpServer http;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    Requests() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            byte[] body = "{\"code\":1,\"msg\":\"\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        http.start();
        ApiClient.setBaseUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    /** The account calls (login, SMS, register, reset) received so far, after letting any in flight arrive. */
    List<String> accountCalls() throws InterruptedException {
        Thread.sleep(300);
        AppTestBase.advance(0);
        List<String> out = new ArrayList<>();
        synchronized (paths) {
            for (String p : paths) {
                if (p.contains("login") || p.contains("sendSmscode") || p.contains("isregister")
                        || p.contains("register") || p.contains("forgot")) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    @Override
    public void close() {
        http.stop(0);
        ApiClient.setBaseUrl(AppTestBase.server().baseUrl());
    }
}
