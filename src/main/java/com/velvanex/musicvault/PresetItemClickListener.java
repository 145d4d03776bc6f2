package com.velvanex.musicvault;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Applies the chosen preset. Its menu position is its index in presetNames; it is stored as
 * "posii" with "isCustom" false. The label and the save icon are set after applyPreset, whose
 * slider moves mark the bands as custom.
 */
public class PresetItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final EqualizerActivity activity;

    public PresetItemClickListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Menu menu = activity.presetMenu.getMenu();
        int pos = 0;
        while (menu.getItem(pos) != item) {
            pos++;
        }
        activity.applyPreset(pos);
        activity.presetSelected.setText("PRESET : " + activity.presetNames.get(pos));
        activity.savePreset.setVisibility(View.GONE);
        activity.getSharedPreferences("equilizers", Context.MODE_PRIVATE).edit()
                .putInt("posii", pos).putBoolean("isCustom", false).commit();
        return true;
    }
}
