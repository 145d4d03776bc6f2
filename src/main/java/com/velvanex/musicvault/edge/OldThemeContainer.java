/*
 * Adds nothing to FirstThemeContainer, so the old theme's panel behaves exactly like the first
 * theme's.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;

/** Holds the edge panel of the old theme, closing it the same way as the first theme's. */
public class OldThemeContainer extends FirstThemeContainer {

    public OldThemeContainer(Context context, EdgeServiceImpl service) {
        super(context, service);
    }
}
