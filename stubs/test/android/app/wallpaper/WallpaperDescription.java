/*
 * Stand-in for an Android 16 class that Robolectric's wallpaper shadow names although the host's
 * Android 15 framework lacks it; without it WallpaperManager cannot load under the host.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
