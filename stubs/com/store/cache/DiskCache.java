// Stand-in for com.store.cache.DiskCache, a vendor cache library that no registry serves. It is the
// same cache the app uses through Reservoir (same keys), so every call hands on to Reservoir.
package com.store.cache;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirPutCallback;

import java.io.IOException;
import java.lang.reflect.Type;

public class DiskCache {

    public static boolean contains(String key) throws IOException {
        return Reservoir.contains(key);
    }

    public static <T> T get(String key, Type type) throws IOException {
        return Reservoir.get(key, type);
    }

    public static void putAsync(String key, Object object, final PutCallback callback) {
        Reservoir.putAsync(key, object, new ReservoirPutCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
