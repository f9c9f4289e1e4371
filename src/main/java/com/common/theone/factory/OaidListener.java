/*
 * Receives the OAID found by the device-id look-up ("" when there is none).
 */
package com.common.theone.factory;

public interface OaidListener {

    void onFinish(String oaid);
}
