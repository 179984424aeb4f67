/*
 * Stands in for the app's backend server (the real one can't be had): small JSON helpers for the
 * answers it builds.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

final class J {
    static final Gson GSON = new Gson();

    private J() {
    }

    /** An object from key, value pairs; numbers stay numbers, lists become arrays. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], v(kv[i + 1]));
        return o;
    }

    static JsonElement v(Object x) {
        if (x == null) return JsonNull.INSTANCE;
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof String) return new JsonPrimitive((String) x);
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof List) {
            JsonArray a = new JsonArray();
            for (Object e : (List<?>) x) a.add(v(e));
            return a;
        }
        return GSON.toJsonTree(x);
    }

    static String s(JsonObject o, String k, String def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k, long def) {
        try {
            return (long) Double.parseDouble(s(o, k, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A page of a list: page is 0-based unless oneBased. */
    static <T> List<T> page(List<T> all, int page, int size, boolean oneBased) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (oneBased ? page - 1 : page)) * size;
        if (from >= all.size()) return new java.util.ArrayList<>();
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
