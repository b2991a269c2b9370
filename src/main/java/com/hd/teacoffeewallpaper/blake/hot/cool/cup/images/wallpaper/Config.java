/*
 * Filled by Gson from the "withdrawal" preference. An absent key leaves a string null and a long
 * 0, which is why callers replace null shaved fields.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

// Field names match the JSON keys read through Gson.
public class Config {
public String affidavit;
/**
 * Compared in StartActivity against clickCount plus openCount.
 */
public long cheshire;
public long cushion;
public String lattice;
/**
 * Must equal the "postage" preference for the config clause to hide the continue button.
 */
public String nokia;
public String oasis;
public long rebel;
public long samples;
public String shaved11;
public String shaved12;
public String shaved21;
public String shaved22;
public String shaved31;
public String shaved32;
public String shaved41;
public String shaved42;
public long supply;
}
