/*
 * Stand-in for an Android 16 platform class that Robolectric's wallpaper shadow names and the
 * Android 15 runtime used here lacks. Its presence alone lets Context.setWallpaper run.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
