// Stand-in for Reservoir's ReservoirPutCallback (com.anupcowkur:reservoir): the answer to putAsync,
// delivered on the main thread.
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {

    void onSuccess();

    void onFailure(Exception e);
}
