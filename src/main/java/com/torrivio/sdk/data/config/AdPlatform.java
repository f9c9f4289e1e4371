/*
 * Holds the string ids that name ad platforms (channels), kept as plain constants rather than an
 * enum.
 */
package com.torrivio.sdk.data.config;

/**
 * 渠道id
 */
public class AdPlatform {
    /**
     * Values are matched as exact strings: MIntegral and Sigmob keep mixed case, so they will not
     * equal lowercase input.
     */
    public static final String UNKNOW = "unknow";
    /**csj平台id */
    public static final String CSJ = "csj";
    /**Mintegral平台id*/
    public static final String MIntegral = "Mintegral";
    /** csjm*/
    public static final String CSJM = "csjm";
    /**kw平台id*/
    public static final String KW = "kw";
    /**uc平台id*/
    public static final String UC = "uc";
    /** gdt平台id*/
    public static final String GDT = "gdt";
    /**百度平台 baidu*/
    public static final String BAIDU = "baidu";
    /** sigmob Sigmob */
    public static final String Sigmob = "Sigmob";
    /** 华为平台 huawei */
    public static final String HUAWEI = "huawei";
    /** dm 平台id*/
    public static final String DM = "dm";
    /** tanx平台id */
    public static final String TANX = "tanx";

}
