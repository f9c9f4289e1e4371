/*
 * What the host app lets the ad networks collect, handed to TorriVioSDK.setCustomController and
 * read back with getCustomController; the SDK itself calls no member.
 */
package com.torrivio.sdk.callback;

public abstract class GatherCustomController {
}
