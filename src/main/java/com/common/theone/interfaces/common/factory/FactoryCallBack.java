/*
 * Result of a factory's server request, delivered on the main thread.
 */
package com.common.theone.interfaces.common.factory;

public interface FactoryCallBack {

    void onError();

    void onSuccess();
}
