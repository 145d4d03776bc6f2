/*
 * Stand-in for the Samsung Look SDK's edge panel (cocktail bar) provider, whose host exists only
 * on Samsung edge devices. A plain receiver: an update broadcast from the host reaches onUpdate
 * with the panel ids that SlookCocktailManager knows of.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SlookCocktailProvider extends BroadcastReceiver {
    private static final String ACTION_COCKTAIL_UPDATE = "com.samsung.android.cocktail.v2.action.COCKTAIL_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COCKTAIL_UPDATE.equals(intent.getAction())) {
            SlookCocktailManager manager = SlookCocktailManager.getInstance(context);
            onUpdate(context, manager, manager.getCocktailIds(new ComponentName(context, getClass())));
        }
    }

    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
    }
}
