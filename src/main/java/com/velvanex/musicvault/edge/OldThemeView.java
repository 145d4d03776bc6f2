/*
 * Adds nothing to FirstThemeView; the given view goes unchanged to FirstThemeView's constructor.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;
import android.view.View;

/** The content of the old edge theme, which shows and does what the first theme's does. */
public class OldThemeView extends FirstThemeView {

    public OldThemeView(Context context, View view) {
        super(context, view);
    }
}
