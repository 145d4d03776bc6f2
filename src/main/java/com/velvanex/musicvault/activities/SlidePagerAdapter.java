/*
 * Supplies the intro pages: one page per entry in slideLayouts, each inflated when the pager asks
 * for it and removed when the pager drops it.
 */
package com.velvanex.musicvault.activities;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the intro: one inflated slide layout per page.
 */
class SlidePagerAdapter extends PagerAdapter {
    private final WelcomeActivity activity;

    SlidePagerAdapter(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, because the pager needs the
        // view itself returned as the page key.
        View view = LayoutInflater.from(activity).inflate(activity.slideLayouts[position], container, false);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return activity.slideLayouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its own key, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view; the pager asks instantiateItem again if it needs the page back.
        container.removeView((View) object);
    }
}
