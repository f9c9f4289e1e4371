/*
 * Result of one TheoneSDKApplication start phase: true when it succeeded.
 */
package com.common.theone.base;

public interface InitCallback {

    void onFinish(boolean isSuccess);
}
