/*
 * The server's answer envelope: a code (0 is success) and the data it carries.
 */
package com.common.theone.https.entity;

public class ResultBean<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
