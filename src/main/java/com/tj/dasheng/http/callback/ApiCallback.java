/*
 * Adapts an RxJava observer into two callbacks. Each emitted item goes to onSuccess, and any error
 * goes to onFailure: an ApiException passes its own code and message, and any other error passes
 * -1 with a generic network-error message. Completion is ignored.
 */
package com.tj.dasheng.http.callback;

import com.tj.dasheng.http.exception.ApiException;

public abstract class ApiCallback<T> extends io.reactivex.observers.DisposableObserver<T> {

    public abstract void onFailure(int errorCode, String errorMessage);

    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFailure(((ApiException) e).getCode(), ((ApiException) e).getMsg());
        } else {
            onFailure(-1, "网络异常，请检查网络连接");
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
