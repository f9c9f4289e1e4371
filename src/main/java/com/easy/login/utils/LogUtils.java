/*
 * Log helper that forwards tag and message pairs to com.common.theone.utils.log.LogUtils. The
 * showLog methods just call LogD or LogE. Log_json pretty-prints text that looks like a JSON
 * object or array before logging it at debug level. The three-argument LogE puts the caller's
 * file, line and method in front of the message.
 */
package com.easy.login.utils;

import com.theone.libs.netlib.utils.JsonUtil;

/**
 * 日志打印工具
 */
public class LogUtils {

    public static final String TAG = "LoginTool";

    public static boolean isShowDebugLog = true;
    private static final String LOG_POSITION_FORMAT = "[(%1$s:%2$d)#%3$s]";
    private static final int LOG_MAXLENGTH = 3 * 1024;
    private static final int JSON_INDENT = 4;

    public static void showLogD(String tag, String msg) {
        LogD(tag, msg);
    }

    public static void showLogE(String tag, String msg) {
        LogE(tag, msg);
    }


    public static void LogD(String tag, String msg) {
        com.common.theone.utils.log.LogUtils.d(tag, msg);
    }


    public static void LogE(String tag, String msg) {
        com.common.theone.utils.log.LogUtils.e(tag, msg);
    }

    /**
     * Only this overload adds the call site, and it must call getLogPosition directly so the stack
     * depth matches the index that method reads.
     */
    public static void LogE(String tag, String msg, Throwable tr) {
        com.common.theone.utils.log.LogUtils.e(tag, getLogPosition() + " " + msg, tr);
    }

    public static void Log_json(String tag, String msg) {
        boolean isJSON;
        // Only the first and last characters are checked, so "{not json}" is still passed to
        // JsonUtil.formatJson; msg must not be null because startsWith is called on it directly.
        if (((msg.startsWith("{") && msg.endsWith("}"))
                || (msg.startsWith("[") && msg.endsWith("]")))) {
            isJSON = true;
        } else {
            isJSON = false;
        }
        String message = (isJSON) ? JsonUtil.formatJson(msg) : msg;
        com.common.theone.utils.log.LogUtils.d(tag, message);
    }

    /**
     * 获取当前的调用栈, 只拿当前类和方法的
     *
     * @return 格式为[（文件名:行号）#方法名]
     */
    private static String getLogPosition() {
        StackTraceElement[] elements = new Throwable().fillInStackTrace().getStackTrace();
        if (elements == null || elements.length < 3) {
            return "<unknown>";
        }
        // Element 0 is getLogPosition and element 1 is LogE, so index 2 is the code that called
        // LogE, giving for example "[(Foo.java:42)#bar]".
        int index = 2;
        String methodName = elements[index].getMethodName();
        int line = elements[index].getLineNumber();
        return String.format(LOG_POSITION_FORMAT,
                elements[index].getFileName(), line, methodName);
    }

}
