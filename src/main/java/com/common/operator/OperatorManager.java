/*
 * Process-wide holder of the operator module's ring callback: a host app sets it before opening
 * RingSetActivity, and the screen and its RingFragment read it back.
 */
package com.common.operator;

public class OperatorManager {

    private static final OperatorManager INSTANCE = new OperatorManager();

    private RingCallBack ringCallBack;

    public static OperatorManager getInstance() {
        return INSTANCE;
    }

    public RingCallBack getRingCallBack() {
        return ringCallBack;
    }

    public void setRingCallBack(RingCallBack ringCallBack) {
        this.ringCallBack = ringCallBack;
    }
}
