package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

/**
 * Pairs a desks value with a long amount and does no validation on either.
 */
public class WallpaperEntry {
    public desks desk;
    public long amount;
}
