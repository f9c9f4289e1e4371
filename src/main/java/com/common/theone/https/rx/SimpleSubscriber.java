/*
 * An rx Subscriber for callers that only handle onNext: errors are logged, completion is ignored.
 */
package com.common.theone.https.rx;

import android.util.Log;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SimpleSubscriber", "request failed", e);
    }
}
