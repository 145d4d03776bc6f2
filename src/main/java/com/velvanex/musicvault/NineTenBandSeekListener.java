/*
 * Ties BandSeekListener's slider handling to the equalizer band held in activity.nineTenBand.
 */
package com.velvanex.musicvault;

/**
 * The 910 Hz slider of EqualizerActivity.
 */
public class NineTenBandSeekListener extends BandSeekListener {

    public NineTenBandSeekListener(EqualizerActivity activity) {
        super(activity);
    }

    @Override
    short band() {
        return activity.nineTenBand;
    }
}
