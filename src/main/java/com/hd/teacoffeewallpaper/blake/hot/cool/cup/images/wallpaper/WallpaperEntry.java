package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

/**
 * Pairs a Config value with a long amount and does no validation on either.
 */
public class WallpaperEntry {
    public Config desk;
    public long amount;
}
