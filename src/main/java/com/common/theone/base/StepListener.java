/*
 * StartHelper's listener: onAgreement gets the pre-config result, onInitFinish the full start-up.
 */
package com.common.theone.base;

public interface StepListener {

    void onAgreement(boolean isSuccess);

    void onInitFinish(boolean isSuccess);
}
