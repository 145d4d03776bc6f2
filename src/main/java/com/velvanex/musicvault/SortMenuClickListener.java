package com.velvanex.musicvault;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A sort button: shows the sort labels in a popup under the button and hands the index of the
 * one chosen to sorted().
 */
public abstract class SortMenuClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private final Context context;
    private final int[] labels;

    SortMenuClickListener(Context context, int[] labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(context, v);
        for (int i = 0; i < labels.length; i++) menu.getMenu().add(0, i, i, labels[i]);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        sorted(item.getItemId());
        return true;
    }

    abstract void sorted(int which);
}
