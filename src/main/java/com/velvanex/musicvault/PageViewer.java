/*
 * Extends dddd into a pager whose pages are its own child views, for example the children declared
 * under it in a layout. A built-in adapter reports the child count and returns the child at each
 * position. The constructor installs that adapter, selects position 1, and adds a listener that
 * enables only the selected page's views. It also adds a transformer that fades the page moving
 * off to the left. onFinishInflate refreshes the adapter once the children exist.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PageViewer extends dddd {
    private final PagerAdapter mStaticPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Page count equals the number of child views, so it is 0 until children are added.
            return getChildCount();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Returns the existing child rather than creating a view, because the page is already
            // in the view hierarchy.
            return getChildAt(position);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The pages are this pager's own children, so they stay: removing one would lower
            // getCount() and shift every later position.
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // A page matches by identity, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public float getPageWidth(final int position) {
            return 1f;
        }
    };

    private final OnPageChangeListener mOnPageChangeListener = new SimpleOnPageChangeListener() {
        // Only leaf views get setEnabled. Enclosing ViewGroups are walked but not themselves
        // changed.
        private void recursivelySetEnabled(final View view, final boolean enabled) {
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    recursivelySetEnabled(viewGroup.getChildAt(i), enabled);
                }
            } else {
                view.setEnabled(enabled);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            // Only applies while the pager uses its own adapter, because the child index is used
            // as the page position.
            if (getAdapter() == mStaticPagerAdapter) {
                // Enable only the views of the selected page.
                for (int i = 0; i < getChildCount(); i++) {
                    recursivelySetEnabled(getChildAt(i), i == position);
                }
            }
        }
    };

    private final PageTransformer mPageTransformer = new PageTransformer() {
        @Override
        public void transformPage(final View view, final float position) {
            // A page moving left is pushed right by the same distance it scrolls, so it stays put
            // while fading. For example, at -0.25 it is shifted by a quarter of the width and its
            // alpha is 0.75. At -1 or beyond, the alpha is clamped to 0.
            if (position < 0f) {
                ViewHelper.setTranslationX(view, getWidth() * -position);
                ViewHelper.setAlpha(view, Math.max(1f + position, 0f));
            } else {
                // Pages at or to the right of the current one are reset to no offset and full
                // opacity.
                ViewHelper.setTranslationX(view, 0f);
                ViewHelper.setAlpha(view, 1f);
            }
        }
    };

    public PageViewer(final Context context) {
        this(context, null);
    }

    public PageViewer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setAdapter(mStaticPagerAdapter);
        // Start at position 1.
        setCurrentItem(1, true);
        setOnPageChangeListener(mOnPageChangeListener);
        setPageTransformer(false, mPageTransformer);
    }

    @Override
    void smoothScrollTo(final int x, final int y, final int velocity) {
        // Always scroll with a velocity of 1.
        super.smoothScrollTo(x, y, 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getAdapter() == mStaticPagerAdapter) {
            // Children exist only after inflation, so this lets the pager re-read getCount and lay
            // out the pages.
            mStaticPagerAdapter.notifyDataSetChanged();
        }
    }
}
