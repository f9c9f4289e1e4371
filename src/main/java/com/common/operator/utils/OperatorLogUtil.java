/*
 * Logs for the operator module.
 */
package com.common.operator.utils;

import com.easy.login.utils.LogUtils;

public class OperatorLogUtil {

    public static void innerStartApp() {
        LogUtils.LogD("OperatorLogUtil", "operator module: app start");
    }
}
