/*
 * Ties the 3.6 kHz slider to its band: band() gives BandSeekListener the index the activity holds
 * in threeSixBand.
 */
package com.velvanex.musicvault;

/**
 * The 3.6 kHz slider of EqualizerActivity.
 */
public class ThreeSixBandSeekListener extends BandSeekListener {

    public ThreeSixBandSeekListener(EqualizerActivity activity) {
        super(activity);
    }

    @Override
    short band() {
        return activity.threeSixBand;
    }
}
