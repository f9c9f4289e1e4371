/*
 * The stub server's answer envelope: {"code": 0, "msg": "...", "data": ...}; code 0 is success.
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
