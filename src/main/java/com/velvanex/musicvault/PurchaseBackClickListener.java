package com.velvanex.musicvault;

import android.view.View;

/**
 * Back button of PurchaseActivity: closes the screen.
 */
public class PurchaseBackClickListener implements View.OnClickListener {
    private final PurchaseActivity activity;

    public PurchaseBackClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
