/*
 * String checks used by the SDK.
 */
package com.common.theone.utils.string;

public class StringUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
