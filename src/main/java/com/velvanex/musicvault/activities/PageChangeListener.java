/*
 * Keeps the dots, the stored page and the two buttons in step with the selected slide.
 */
package com.velvanex.musicvault.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves the dots with the slides and shows previous only after the first slide.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final WelcomeActivity activity;

    PageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every selection, by swipe or by setCurrentItem, so the dots and currentPage
        // never lag the pager.
        activity.updateDots(position);
        activity.currentPage = position;
        activity.previousButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // next stays visible on every slide, including the last, where it asks for the
        // permissions.
        activity.nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
