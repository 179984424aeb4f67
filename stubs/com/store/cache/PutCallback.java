// Stand-in for com.store.cache.PutCallback, a vendor cache library that no registry serves: the
// answer to DiskCache.putAsync.
package com.store.cache;

public interface PutCallback {

    void onSuccess();

    void onFailure(Exception e);
}
