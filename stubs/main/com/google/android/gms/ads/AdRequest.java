/*
 * Stand-in for the ad request of Google Mobile Ads (com.google.android.gms:play-services-ads),
 * an ad service that is not rebuilt here. It carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
