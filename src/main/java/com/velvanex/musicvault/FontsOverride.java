/*
 * Loads a font from the app's assets and stores it into a static Typeface field named by the
 * caller, through reflection. A wrong field name or denied access only prints a stack trace and
 * leaves the old face in place.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with a
 * font from the assets, so that every view that uses that face shows the app's font.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // createFromAsset throws a RuntimeException for a missing asset, and the catch below does
        // not cover it.
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // setAccessible lets the write go through even when the field is not public.
            staticField.setAccessible(true);
            // The field is static, so no instance is passed.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
