/*
 * Stand-in for the Audience Network SDK's AdError. The stand-in interstitial never fails, so none
 * is made here.
 */
package com.facebook.ads;

public class AdError {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
