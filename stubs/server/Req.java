/*
 * Stands in for the app's backend server (the real one can't be had): one parsed request.
 * The app sends a "data" value that is the Base64 text of a JSON payload, in a form field, in the
 * query string or in a raw body; plain query/form parameters are taken as they are.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

class Req {
    final String method;
    final String path;
    /** Every parameter: plain ones, then the decoded "data" payload's keys over them. */
    final JsonObject p = new JsonObject();
    /** The "data" value when it decoded to something other than a JSON object. */
    String raw;
    /** Every Cookie value (and a "token" header): the login token is one of them. */
    final java.util.List<String> tokens = new java.util.ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String pth = ex.getRequestURI().getRawPath();
        pth = URLDecoder.decode(pth, "UTF-8").trim();
        while (pth.startsWith("/")) pth = pth.substring(1);
        path = pth;
        form(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody()).trim();
        if (!body.isEmpty()) {
            if (body.startsWith("{")) merge(parse(body));
            else if (b64json(body) != null) merge(b64json(body));
            else form(body);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String c = part.trim();
                int eq = c.indexOf('=');
                String v = eq < 0 ? c : c.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                if (!v.isEmpty()) tokens.add(v);
            }
        }
        if (ex.getRequestHeaders().getFirst("token") != null) tokens.add(ex.getRequestHeaders().getFirst("token"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void form(String q) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
            if ("data".equals(k)) payload(v);
            else p.addProperty(k, v);
        }
    }

    private void merge(JsonElement e) {
        if (e == null || !e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if ("data".equals(en.getKey()) && en.getValue().isJsonPrimitive()) payload(en.getValue().getAsString());
            else p.add(en.getKey(), en.getValue());
        }
    }

    /** Reads a "data" value: Base64 of the UTF-8 JSON text, read leniently; plain JSON also passes. */
    private void payload(String v) {
        String t = v.trim();
        if (t.startsWith("{")) {
            merge(parse(t));
            return;
        }
        String text = unbase64(t);
        JsonElement e = text != null && text.startsWith("{") ? parse(text) : null;
        if (e != null && e.isJsonObject()) merge(e);
        else raw = text != null ? text : t;
    }

    private static JsonElement b64json(String t) {
        String text = unbase64(t);
        JsonElement e = text != null && text.startsWith("{") ? parse(text) : null;
        return e != null && e.isJsonObject() ? e : null;
    }

    /** Base64 text back to UTF-8, or null when it isn't Base64. */
    private static String unbase64(String t) {
        // A space is a '+' that reached us unescaped; line breaks come from Base64 DEFAULT wrapping.
        String s = t.trim().replace(' ', '+').replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (s.length() % 4 != 0) s += "=";
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonElement parse(String s) {
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    boolean has(String k) {
        return s(k) != null && !s(k).isEmpty();
    }

    String s(String k) {
        JsonElement e = p.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String s(String k, String def) {
        String v = s(k);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A key inside an object parameter, e.g. extra.imeiCode; the object may also come as JSON text. */
    String in(String obj, String k) {
        JsonElement e = p.get(obj);
        if (e != null && e.isJsonPrimitive()) e = parse(e.getAsString());
        return e != null && e.isJsonObject() ? J.s(e.getAsJsonObject(), k, null) : null;
    }

    long l(String k, long def) {
        String v = s(k);
        if (v == null) return def;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int i(String k, int def) {
        return (int) l(k, def);
    }

    boolean b(String k) {
        String v = s(k);
        return v != null && ("true".equalsIgnoreCase(v) || "1".equals(v));
    }
}
