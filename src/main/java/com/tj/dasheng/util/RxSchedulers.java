package com.tj.dasheng.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a network call on the io scheduler and delivers its result on the main thread. The other
 * names are the same transformer under the names the callers use.
 */
public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> getScheduler() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> getTransformer() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return ioToMain();
    }
}
