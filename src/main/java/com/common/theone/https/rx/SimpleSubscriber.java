/*
 * An rx Subscriber for callers that only handle onNext: errors are logged, completion is ignored.
 */
package com.common.theone.https.rx;

import com.common.theone.utils.log.LogUtils;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("SimpleSubscriber", "request failed", e);
    }
}
