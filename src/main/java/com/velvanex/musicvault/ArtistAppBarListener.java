/*
 * Runs on every offset change of the artist screen's collapsing app bar and switches the title
 * text between VISIBLE and INVISIBLE by comparing the offset with the bar's full scroll range.
 */
package com.velvanex.musicvault;

import android.support.design.widget.AppBarLayout;
import android.view.View;

/**
 * Shows the artist's name in the title bar once the header has collapsed, and hides it while
 * the header shows.
 */
public class ArtistAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    private ArtistActivity activity;

    public ArtistAppBarListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when expanded and grows negative while collapsing; e.g. with a range of
        // 400, offset -400 counts as collapsed and -399 does not.
        boolean collapsed = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
        // The text is set only when the title appears, so scrolling does not relayout it.
        if (collapsed && activity.activityTitleText.getVisibility() != View.VISIBLE) {
            activity.activityTitleText.setText(activity.getIntent().getExtras().getString("name"));
            activity.activityTitleText.setVisibility(View.VISIBLE);
        } else if (!collapsed) {
            activity.activityTitleText.setVisibility(View.INVISIBLE);
        }
    }
}
