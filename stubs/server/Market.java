/*
 * Stands in for the app's backend server (the real one can't be had): the quotes. Each product's
 * price is a seeded random walk, one step every five seconds, kept from ten days before the start
 * and extended as time goes on; snapshots, K-line candles and the minute line are read from it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Market {
    static final long STEP = 5000L;
    static final long HISTORY = 10L * 24 * 3600 * 1000;

    static class Product {
        String id, name, typeCode, img, closeMsg = "";
        boolean closed;
        int decimals;
        double base, vol;
        JsonArray quotas;
        long origin;
        double[] walk = new double[0];
        int size;
        Random rnd;

        /** Price at step n (unrounded), growing the walk up to n. */
        synchronized double step(int n) {
            if (n < 0) n = 0;
            if (n >= walk.length) walk = Arrays.copyOf(walk, Math.max(n + 1, walk.length * 2 + 1024));
            while (size <= n) {
                double prev = size == 0 ? base : walk[size - 1];
                double next = prev * (1 + vol * rnd.nextGaussian()) + (base - prev) * 0.0005;
                walk[size++] = next;
            }
            return walk[n];
        }

        double round(double v) {
            return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
        }

        int idx(long ms) {
            return (int) ((ms - origin) / STEP);
        }

        double at(long ms) {
            return round(step(idx(ms)));
        }

        String fmt(double v) {
            return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        }

        /** {open, close, low, high} of the steps in [from, to). */
        double[] range(long from, long to) {
            int a = Math.max(0, idx(from)), b = Math.max(a, idx(to - 1));
            step(b);
            double lo = walk[a], hi = walk[a];
            for (int i = a; i <= b; i++) {
                lo = Math.min(lo, walk[i]);
                hi = Math.max(hi, walk[i]);
            }
            return new double[]{round(walk[a]), round(walk[b]), round(lo), round(hi)};
        }
    }

    final Map<String, Product> products = new LinkedHashMap<>();
    final long start;

    Market(JsonArray seed, long now) {
        start = now;
        long origin = (now - HISTORY) / STEP * STEP;
        for (int i = 0; i < seed.size(); i++) {
            JsonObject o = seed.get(i).getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsString();
            p.name = o.get("name").getAsString();
            p.typeCode = J.s(o, "typeCode", p.id);
            p.img = J.s(o, "img", "");
            p.closed = "1".equals(J.s(o, "is_close", "0"));
            p.closeMsg = J.s(o, "close_msg", "");
            p.decimals = o.has("decimals") ? o.get("decimals").getAsInt() : 2;
            p.base = o.get("price").getAsDouble();
            p.vol = o.has("vol") ? o.get("vol").getAsDouble() : 0.0004;
            p.quotas = o.getAsJsonArray("quotas");
            p.origin = origin;
            p.rnd = new Random(31L * p.id.hashCode() + (o.has("seed") ? o.get("seed").getAsLong() : 7L));
            products.put(p.id, p);
        }
    }

    Product product(String id) {
        if (id == null) return null;
        Product p = products.get(id);
        if (p != null) return p;
        for (Product q : products.values()) if (id.equalsIgnoreCase(q.typeCode)) return q;
        return null;
    }

    /** The product that a quota (a product's trade option) belongs to, or null. */
    Product ofQuota(String quotaId) {
        for (Product p : products.values())
            for (int i = 0; i < p.quotas.size(); i++)
                if (J.s(p.quotas.get(i).getAsJsonObject(), "id", "").equals(quotaId)) return p;
        return null;
    }

    JsonObject quota(String quotaId) {
        Product p = ofQuota(quotaId);
        if (p == null) return null;
        for (int i = 0; i < p.quotas.size(); i++)
            if (J.s(p.quotas.get(i).getAsJsonObject(), "id", "").equals(quotaId)) return p.quotas.get(i).getAsJsonObject();
        return null;
    }

    static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** [id, typeCode, current, open, previous close, low, high] as the app reads a price row. */
    List<String> row(Product p, long now) {
        long day = Math.max(dayStart(now), p.origin);
        double[] r = p.range(day, now + 1);
        double prevClose = p.at(day - 1);
        return Arrays.asList(p.id, p.typeCode, p.fmt(p.at(now)), p.fmt(r[0]), p.fmt(prevClose), p.fmt(r[2]), p.fmt(r[3]));
    }

    static long period(String type) {
        switch (type == null ? "" : type) {
            case "kline_five": return 300_000L;
            case "kline_quarter": return 900_000L;
            case "kline_halfhour": return 1_800_000L;
            case "kline_hour": return 3_600_000L;
            case "kline_fourHour": return 14_400_000L;
            case "kline_day": return 86_400_000L;
            default: return 60_000L;
        }
    }

    /** Candles [time text, open, close, low, high, start millis], oldest first, the last one still open. */
    List<List<String>> kline(Product p, String type, int quantity, long now) {
        long per = period(type);
        long cur = "kline_day".equals(type) ? dayStart(now) : now / per * per;
        SimpleDateFormat f = new SimpleDateFormat("kline_day".equals(type) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
        List<List<String>> out = new ArrayList<>();
        for (long t = cur; out.size() < Math.max(1, quantity) && t + per > p.origin; t -= per) {
            long from = Math.max(t, p.origin), to = Math.min(t + per, now + 1);
            double[] r = p.range(from, to);
            out.add(0, Arrays.asList(f.format(new Date(t)), p.fmt(r[0]), p.fmt(r[1]), p.fmt(r[2]), p.fmt(r[3]), String.valueOf(t)));
            if ("kline_day".equals(type)) t = dayStart(t - 1) + per;
        }
        return out;
    }

    /** Today's minute line, rows [HH:mm, price]. */
    List<List<String>> timeline(Product p, long now) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        List<List<String>> out = new ArrayList<>();
        for (long t = Math.max(dayStart(now), p.origin) / 60_000L * 60_000L; t <= now; t += 60_000L)
            out.add(Arrays.asList(f.format(new Date(t)), p.fmt(p.at(Math.min(t + 59_999L, now)))));
        return out;
    }
}
