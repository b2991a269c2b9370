/*
 * Unit tests of ParsedSettings, the parser for one ad slot line of six numbers, a network and a
 * unit, covering spaces, lowercasing, the period floor and malformed input.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParsedSettingsTest {

    static void assertValues(ParsedSettings slot, long... values) {
        // Read in the order the fields appear in the line.
        long[] read = {slot.dailyImpressionCap, slot.dailyClickCap, slot.delay, slot.firstAd, slot.adPeriod, slot.maxAds};
        assertEquals(java.util.Arrays.toString(values), java.util.Arrays.toString(read));
    }

    @Test
    public void readsEightFieldsWithoutSpacesAndLowersOnlyTheNetwork() {
        // Spaces are removed before parsing, so " 1 2" reads as 12.
        ParsedSettings slot = new ParsedSettings(" 1 2,3,4,5,6,7, Ad Mob ,Unit-A ");
        assertValues(slot, 12, 3, 4, 5, 6, 7);
        assertEquals("admob", slot.category);
        assertEquals("Unit-A", slot.label);
    }

    @Test
    public void raisesOnlyThePeriodToAtLeastOne() {
        assertValues(new ParsedSettings("1,2,3,0,-3,0,a,b"), 1, 2, 3, 0, 1, 0);
    }

    @Test
    public void aMalformedLineGivesZerosAndEmptyStrings() {
        for (String line : new String[]{"", "1,2,3,4,5,6,7", "1,2,3,4,5,6,7,", "x,2,3,4,5,6,a,b", "1,2,3.5,4,5,6,a,b", "1,2,3, ,5,6,a,b",
                "1,2,3,x,5,6,a,b", "1,2,3,4,x,6,a,b", "1,2,3,4,5,x,a,b", "1,2,3,4,5, ,a,b"}) {
            ParsedSettings slot = new ParsedSettings(line);
            assertValues(slot, 0, 0, 0, 0, 0, 0);
            // The line is passed as the assertion message, so a failure names the input.
            assertEquals(line, "", slot.category + slot.label);
        }
    }
}
