/*
 * Ties the 230 Hz slider to its band: band() gives BandSeekListener the index the activity holds
 * in twoThirtyBand.
 */
package com.velvanex.musicvault;

/**
 * The 230 Hz slider of EqualizerActivity.
 */
public class TwoThirtyBandSeekListener extends BandSeekListener {

    public TwoThirtyBandSeekListener(EqualizerActivity activity) {
        super(activity);
    }

    @Override
    short band() {
        return activity.twoThirtyBand;
    }
}
