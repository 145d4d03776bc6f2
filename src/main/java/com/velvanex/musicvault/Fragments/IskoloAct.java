/*
 * Sets the window background to the drawable id saved under "theme", or change_time when none is
 * saved, then hosts IskoloFrag in the content view.
 */
package com.velvanex.musicvault.Fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.musicvault.R;

/**
 * Shows IskoloFrag, the receive-songs-by-key screen, over the main screen's theme background.
 */
public class IskoloAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", R.drawable.change_time));
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on a fresh start; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IskoloFrag()).commit();
        }
    }
}
