/*
 * Builds a title-less dialog with one ThemeClick per theme card, each carrying the layout id it
 * would save. Every tap closes the dialog, whether it saved the theme or opened the purchase
 * screen. A saved theme only takes effect when the next NowPlayingActivity is created; an open one
 * keeps its fragment.
 */
package com.velvanex.musicvault.NowPlaying;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velvanex.musicvault.PlayerConstants;
import com.velvanex.musicvault.PurchaseActivity;
import com.velvanex.musicvault.R;

/**
 * Picks the now-playing theme and saves it in "themes"/"fragment", where NowPlayingActivity reads
 * it. The first theme is free; the other two stay locked until PlayerConstants.UNLOCK_NOW_THEMES,
 * and picking a locked one opens the purchase screen instead.
 */
public class NowPlayingSelectDialog extends Dialog {
    /**
     * The launching activity, used for its preferences and to start the purchase screen.
     */
    private Activity activity;

    public NowPlayingSelectDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.now_playing_select_dialog);
        findViewById(R.id.first_theme).setOnClickListener(new ThemeClick(R.layout.fragment_main_now_playing));
        findViewById(R.id.second_theme).setOnClickListener(new ThemeClick(R.layout.fragment_second_now_playing));
        findViewById(R.id.third_theme).setOnClickListener(new ThemeClick(R.layout.fragment_third_now_playing));
    }

    private class ThemeClick implements View.OnClickListener {
        private final int theme;

        ThemeClick(int theme) {
            this.theme = theme;
        }

        @Override
        public void onClick(View v) {
            // The first layout always passes; the other two pass only while
            // PlayerConstants.UNLOCK_NOW_THEMES is set.
            if (theme == R.layout.fragment_main_now_playing || PlayerConstants.UNLOCK_NOW_THEMES) {
                // commit() writes synchronously, so the choice is stored before the dialog closes
                // and a now-playing screen opened next reads it.
                activity.getSharedPreferences("themes", Activity.MODE_PRIVATE).edit().putInt("fragment", theme).commit();
            } else {
                activity.startActivity(new Intent(activity, PurchaseActivity.class));
            }
            dismiss();
        }
    }
}
