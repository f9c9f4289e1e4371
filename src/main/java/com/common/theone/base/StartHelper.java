/*
 * Wraps TheoneSDKApplication's two start phases for one Application and debug flag. startApp
 * stores the listener and runs preInitSdk, whose result arrives as onAgreement. initConfig runs
 * the full initSdk, whose result arrives as onInitFinish. The listener is set only by startApp, so
 * calling initConfig first still initializes the SDK but its result is dropped.
 */
package com.common.theone.base;

import android.app.Application;

public class StartHelper {

    private Application application;
    private StepListener stepListener;
    private boolean isDebug;
    private boolean needPreConfig;

    public StartHelper(Application application) {
        this(application, false);
    }

    public StartHelper(Application application, boolean isDebug) {
        this.application = application;
        this.isDebug = isDebug;
    }

    private void preConfig() {
        TheoneSDKApplication.preInitSdk(application, isDebug, new InitCallback() {

            @Override
            public void onFinish(boolean isSuccess) {
                if (stepListener != null) {
                    stepListener.onAgreement(isSuccess);
                }
            }
        });
    }

    public void initConfig() {
        TheoneSDKApplication.initSdk(application, isDebug, new InitCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                if (stepListener != null) {
                    stepListener.onInitFinish(isSuccess);
                }
            }
        });
    }

    public void startApp(StepListener listener) {
        this.stepListener = listener;
        preConfig();
    }

}
