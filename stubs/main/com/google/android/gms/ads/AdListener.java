/*
 * Stand-in for the ad listener of Google Mobile Ads (com.google.android.gms:play-services-ads).
 * The stand-in InterstitialAd never loads an ad, so nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
