/*
 * Picks which of three fragment classes hosts the now-playing theme from the saved layout id,
 * hands it the list type and launch intent, and keeps the live fragment in a static field so that
 * list screens can push song changes through changeInfo. onResume points the shared playing queue
 * at the list playing, and onDestroy clears the static reference only while it still belongs to
 * this instance.
 */
package com.velvanex.musicvault.NowPlaying;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.musicvault.PlayingQActivity;
import com.velvanex.musicvault.R;

/**
 * The now-playing screen. It hosts the now-playing theme saved in "themes"/"fragment" (the layout
 * id fragment_main_now_playing, fragment_second_now_playing or fragment_third_now_playing, shown
 * by Fragment1, Fragment2 or Fragment3) and hands it the launch intent, whose "int" extra is the
 * list type playing (8, a single file, when absent).
 */
public class NowPlayingActivity extends AppCompatActivity {
    /**
     * Static so that changeInfo can reach the open screen without holding the activity; it points
     * to the fragment of the most recently created instance.
     */
    private static Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing);
        int listType = getIntent().getIntExtra("int", 8);
        // After a restart the framework restores the fragment, which still needs the intent.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.now_playing_container);
        // created decides both whether a theme is picked and whether the fragment is added; a
        // restored fragment is already in the container, so it is only handed the intent.
        boolean created = fragment == null;
        if (created) {
            // Any stored value other than the second or third layout, including the default, falls
            // through to Fragment1.
            int theme = getSharedPreferences("themes", MODE_PRIVATE).getInt("fragment", R.layout.fragment_main_now_playing);
            if (theme == R.layout.fragment_second_now_playing) {
                fragment = new Fragment2();
            } else if (theme == R.layout.fragment_third_now_playing) {
                fragment = new Fragment3();
            } else {
                fragment = new Fragment1();
            }
        }
        // setSource runs for new and restored fragments alike, and before the add is committed, so
        // the fragment has its list type before it builds its views.
        if (fragment instanceof Fragment2) {
            ((Fragment2) fragment).setSource(listType, getIntent());
        } else if (fragment instanceof Fragment3) {
            ((Fragment3) fragment).setSource(listType, getIntent());
        } else {
            ((Fragment1) fragment).setSource(listType, getIntent());
        }
        if (created) {
            getSupportFragmentManager().beginTransaction().add(R.id.now_playing_container, fragment).commit();
        }
        // Set on every create, so a recreated activity replaces the reference held by the previous
        // instance.
        current = fragment;
    }

    /** Once the theme has loaded the list playing, the queue that its shuffle reorders is that list. */
    @Override
    protected void onResume() {
        super.onResume();
        PlayingQActivity.queuePlayingList(this);
    }

    @Override
    protected void onDestroy() {
        // When another instance has already taken over current, this older instance's destruction
        // leaves it alone.
        if (current != null && current.getActivity() == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * A list screen started playing list type listType: the open now-playing screen, if any,
     * shows that list's song and the play state.
     */
    public static void changeInfo(int listType) {
        // No now-playing screen is open, or its fragment is detached, so there is nothing to
        // update.
        if (current == null || current.getActivity() == null) {
            return;
        }
        // Writes the list type into the host activity's intent, so a later read of "int", such as
        // onCreate's after the fragment is restored, sees the new list rather than the one the
        // screen was launched with.
        current.getActivity().getIntent().putExtra("int", listType);
        if (current instanceof Fragment2) {
            ((Fragment2) current).updateUI(listType);
            ((Fragment2) current).changeButton();
        } else if (current instanceof Fragment3) {
            ((Fragment3) current).updateUI(listType);
            ((Fragment3) current).changeButton();
        } else {
            ((Fragment1) current).updateUI(listType);
            ((Fragment1) current).changeButton();
        }
    }
}
