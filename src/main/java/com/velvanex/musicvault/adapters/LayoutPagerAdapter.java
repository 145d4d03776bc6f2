/*
 * Pages a fixed list of layouts in a ViewPager, inflating each on demand and titling it from the
 * artist_pages array. For the ArtistFragment tag it also tells the hosting ArtistActivity to bind
 * its views once the pages exist.
 */
package com.velvanex.musicvault.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvanex.musicvault.ArtistActivity;
import com.velvanex.musicvault.R;

/**
 * Pages of plain layouts, titled from the "artist_pages" array. For the "ArtistFragment" tag the
 * artist screen binds its views once every page has been inflated into the pager.
 */
public class LayoutPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] layouts;
    private String tag;
    /**
     * Counts every instantiateItem call and is never lowered, so the bindViews call fires once,
     * when the count first equals layouts.length.
     */
    private int inflated;

    public LayoutPagerAdapter(Context context, int[] layouts, String tag) {
        this.context = context;
        this.layouts = layouts;
        this.tag = tag;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(layouts[position], container, false);
        container.addView(view);
        inflated++;
        // With the ArtistFragment tag the context must be an ArtistActivity for the cast;
        // bindViews runs only after that many pages have been added to the container.
        if (inflated == layouts.length && "ArtistFragment".equals(tag)) {
            ((ArtistActivity) context).bindViews();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from artist_pages whatever the tag, so that array needs an entry for every
        // layout position.
        return context.getResources().getStringArray(R.array.artist_pages)[position];
    }
}
