/*
 * Holds a single shared integer constant, CODE, for SDK code.
 */
package com.common.theone;

public final class SdkConstants {

    public static final Integer CODE = 4050;
}
