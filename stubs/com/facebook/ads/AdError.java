// Stand-in for Facebook Audience Network: an ad load error.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
