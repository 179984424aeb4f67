// Stand-in for Reservoir's ReservoirGetCallback (com.anupcowkur:reservoir): the answer to getAsync,
// delivered on the main thread.
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {

    void onSuccess(T object);

    void onFailure(Exception e);
}
