/*
 * Fades intro slides by their distance from the centre while the pager scrolls.
 */
package com.velvanex.musicvault.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a slide out as it leaves the screen and in as it comes.
 */
class PageTransformer implements ViewPager.PageTransformer {
    private final WelcomeActivity activity;

    PageTransformer(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        // position is the page's offset from centre in pages: 0 is fully shown, 0.25 either way
        // gives alpha 0.75, and 1 or more away is invisible.
        page.setAlpha(position <= -1 || position >= 1 ? 0 : 1 - Math.abs(position));
    }
}
