/*
 * The SDK parts TheoneSDKApplication.updateFlag is asked about; no part is named by any caller.
 */
package com.common.theone.model;

public enum SDKType {
}
