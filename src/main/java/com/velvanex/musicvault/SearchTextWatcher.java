package com.velvanex.musicvault;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the cutter's song list by the typed text.
 */
public class SearchTextWatcher implements TextWatcher {
    private final SongCutterActivity activity;

    public SearchTextWatcher(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterSongs(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
