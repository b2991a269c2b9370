/*
 * Turns one comma separated settings line into six long limits plus a lowercased category and a
 * label, kept in package-private fields. Every numeric item is stripped of spaces and checked with
 * isNumeric before any is parsed, so one bad value resets all fields.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

public class ParsedSettings {

    long dailyImpressionCap;
    long dailyClickCap;
    long delay;
    long firstAd;
    long adPeriod;
    long maxAds;

    String category;
    String label;

   


    // Parses a comma separated line of at least eight fields; anything malformed yields zeros and empty strings.
    public ParsedSettings(String entity){
        String[] splitItems = entity.split(",");
        // String.split drops trailing empty items, so a line whose eighth item is empty yields
        // seven items and takes the defaults.
        if(splitItems.length > 7){

            if(isNumeric(splitItems[0].replace(" ", ""))
                    && isNumeric(splitItems[1].replace(" ", ""))
                    && isNumeric(splitItems[2].replace(" ", ""))
                    && isNumeric(splitItems[3].replace(" ", ""))
                    && isNumeric(splitItems[4].replace(" ", ""))
                    && isNumeric(splitItems[5].replace(" ", ""))){
                dailyImpressionCap = Long.parseLong(splitItems[0].replace(" ", ""));
                dailyClickCap = Long.parseLong(splitItems[1].replace(" ", ""));
                delay = Long.parseLong(splitItems[2].replace(" ", ""));
                firstAd = Long.parseLong(splitItems[3].replace(" ", ""));
                adPeriod = Long.parseLong(splitItems[4].replace(" ", ""));
                // A parsed period of 0 or less becomes 1, while both default branches leave it at
                // 0.
                if(adPeriod < 1){
                    adPeriod = 1;
                }

                maxAds = Long.parseLong(splitItems[5].replace(" ", ""));
                // Items six and seven are not checked, and items after the eighth are ignored.
                category = splitItems[6].replace(" ", "").toLowerCase();
                label = splitItems[7].replace(" ", "");
            } else{
                dailyImpressionCap = 0;
                dailyClickCap = 0;
                delay = 0;
                firstAd = 0;
                adPeriod = 0;
                maxAds = 0;
                category = "";
                label = "";
            }

        } else{
            dailyImpressionCap = 0;
            dailyClickCap = 0;
            delay = 0;
            firstAd = 0;
            adPeriod = 0;
            maxAds = 0;
            category = "";
            label = "";

        }
    }

    public boolean isNumeric(String text){
        try {
            // A leading sign is accepted, so "-5" counts as numeric; empty text or a value outside
            // the long range returns false.
            Long.parseLong(text);
            return true;
        }catch (NumberFormatException e){
            return false;
        }
    }
}
