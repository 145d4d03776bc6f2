/*
 * Stand-in for the Samsung Look SDK's edge panel (cocktail bar) manager. No edge panel host runs
 * here, so no panel of any provider is placed and the views handed to it are shown nowhere.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public class SlookCocktailManager {
    private static SlookCocktailManager instance;

    public static SlookCocktailManager getInstance(Context context) {
        if (instance == null) {
            instance = new SlookCocktailManager();
        }
        return instance;
    }

    public int[] getCocktailIds(ComponentName provider) {
        // Always empty, unlike the Look SDK, which returns the provider's placed panel IDs.
        return new int[0];
    }

    public void updateCocktail(int cocktailId, RemoteViews panelViews, RemoteViews menuViews) {
    }
}
