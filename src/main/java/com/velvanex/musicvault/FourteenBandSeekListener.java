/*
 * Gives BandSeekListener the activity's fourteenBand index, read from the activity each time
 * band() is called.
 */
package com.velvanex.musicvault;

/**
 * The 14 kHz slider of EqualizerActivity.
 */
public class FourteenBandSeekListener extends BandSeekListener {

    public FourteenBandSeekListener(EqualizerActivity activity) {
        super(activity);
    }

    @Override
    short band() {
        return activity.fourteenBand;
    }
}
