/*
 * The SDK config the server answers: the user's create time and days (counted by the server from
 * the device's first request), the filing number and the service phone.
 */
package com.common.theone.model;

public class BaseConfigModel {

    private String createTime;
    private Integer createDays;
    private String filingNumber;
    private String servicePhone;

    public String getCreateTime() {
        return createTime;
    }

    public Integer getCreateDays() {
        return createDays;
    }

    public String getFilingNumber() {
        return filingNumber;
    }

    public String getServicePhone() {
        return servicePhone;
    }
}
