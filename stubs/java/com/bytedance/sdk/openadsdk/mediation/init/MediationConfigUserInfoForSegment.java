/*
 * Stand-in for the csj mediation SDK's segment user info (not rebuilt); no member is called.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
}
