/*
 * Stand-in for the ad listener type of the content SDK com.bytedance.sdk.dp (not served by any
 * registry). No ad SDK exists here, so nothing calls it.
 */
package com.bytedance.sdk.dp;

public abstract class IDPAdListener {
}
