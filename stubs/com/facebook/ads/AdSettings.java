// Stand-in for Facebook Audience Network: global ad settings, a no-op here.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
