// Stand-in for Reservoir (com.anupcowkur:reservoir), a key-value disk cache: each value is stored as
// Gson JSON in its own file under the app's cache directory; when the files pass the size given to
// init, the least recently written ones are dropped. The async forms run on one background thread and
// answer on the main thread.
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps each value as Gson JSON in a file named by the key's UTF-8 bytes in hex, and trims by file
 * age after each put.
 */
public class Reservoir {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "reservoir");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static File dir;
    private static long maxSize;
    private static Gson gson = new Gson();

    /** Opens (creates) the cache in the app's cache directory, holding at most maxSize bytes. */
    public static synchronized void init(Context context, long maxSize) throws IOException {
        File cacheDir = new File(context.getCacheDir(), "reservoir");
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        dir = cacheDir;
        Reservoir.maxSize = maxSize;
    }

    public static synchronized boolean contains(String key) throws IOException {
        return fileFor(key).isFile();
    }

    public static synchronized void put(String key, Object object) throws IOException {
        File file = fileFor(key);
        byte[] bytes = gson.toJson(object).getBytes(UTF_8);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        trim(file);
    }

    /** The value stored under key, read as type; null when there is none. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key, Type type) throws IOException {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        try {
            return (T) gson.fromJson(new String(bytes, UTF_8), type);
        } catch (JsonParseException e) {
            throw new IOException("cannot read " + key, e);
        }
    }

    public static void putAsync(final String key, final Object object, final ReservoirPutCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    put(key, object);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    public static <T> void getAsync(final String key, final Type type, final ReservoirGetCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T value = get(key, type);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(value);
                        }
                    });
                } catch (final Exception e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** One file per key; the name is the key's UTF-8 bytes in hex, so any key is a safe name. */
    private static File fileFor(String key) throws IOException {
        if (dir == null) {
            // Before init this stub throws IOException, where the library throws
            // IllegalStateException.
            throw new IOException("Reservoir.init was not called");
        }
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(UTF_8)) {
            name.append(String.format("%02x", b & 0xff));
        }
        return new File(dir, name.toString());
    }

    /** Drops the oldest files, never the one just written, until the cache fits maxSize. */
    private static void trim(File keep) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Files are ranked by last write time, so a get does not save a value from
                // eviction, unlike the library's least-recently-used order.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (!f.equals(keep)) {
                long length = f.length();
                if (f.delete()) {
                    total -= length;
                }
            }
        }
    }
}
