package com.velvanex.musicvault;

/**
 * The 60 Hz slider of EqualizerActivity.
 */
public class SixtyBandSeekListener extends BandSeekListener {

    public SixtyBandSeekListener(EqualizerActivity activity) {
        super(activity);
    }

    @Override
    short band() {
        return activity.sixtyBand;
    }
}
