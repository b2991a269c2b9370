package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

public class ParsedSettings {

    long firstValue;
    long secondValue;
    long thirdValue;
    long fourthValue;
    long fifthValue;
    long sixthValue;

    String category;
    String label;

   


    // Parses a comma separated line of at least eight fields; anything malformed yields zeros and empty strings.
    public ParsedSettings(String entity){
        String[] splitItems = entity.split(",");
        // Indexes 0 to 7 are read, so eight fields are needed. split drops trailing empty fields,
        // so "1,2,3,4,5,6,7," has only seven.
        if(splitItems.length > 7){

            // Spaces are stripped before every check and parse, so " 1 2" counts as 12.
            if(isNumeric(splitItems[0].replace(" ", ""))
                    && isNumeric(splitItems[1].replace(" ", ""))
                    && isNumeric(splitItems[2].replace(" ", ""))
                    && isNumeric(splitItems[3].replace(" ", ""))
                    && isNumeric(splitItems[4].replace(" ", ""))
                    && isNumeric(splitItems[5].replace(" ", ""))){
                firstValue = Long.parseLong(splitItems[0].replace(" ", ""));
                secondValue = Long.parseLong(splitItems[1].replace(" ", ""));
                thirdValue = Long.parseLong(splitItems[2].replace(" ", ""));
                fourthValue = Long.parseLong(splitItems[3].replace(" ", ""));
                fifthValue = Long.parseLong(splitItems[4].replace(" ", ""));
                // A value below 1 is raised to 1 (0 or -3 becomes 1), but the fallback branches
                // still leave it at 0.
                if(fifthValue < 1){
                    fifthValue = 1;
                }

                sixthValue = Long.parseLong(splitItems[5].replace(" ", ""));
                // Only the category is lowercased; the label keeps its case.
                category = splitItems[6].replace(" ", "").toLowerCase();
                label = splitItems[7].replace(" ", "");
            } else{
                firstValue = 0;
                secondValue = 0;
                thirdValue = 0;
                fourthValue = 0;
                fifthValue = 0;
                sixthValue = 0;
                category = "";
                label = "";
            }

        } else{
            firstValue = 0;
            secondValue = 0;
            thirdValue = 0;
            fourthValue = 0;
            fifthValue = 0;
            sixthValue = 0;
            category = "";
            label = "";

        }
    }

    /**
     * Accepts an optional sign. Rejects decimals, empty text and values outside the long range.
     */
    public boolean isNumeric(String text){
        try {
            Long.parseLong(text);
            return true;
        }catch (NumberFormatException e){
            return false;
        }
    }
}
