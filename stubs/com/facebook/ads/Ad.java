// Stand-in for Facebook Audience Network: any ad unit.
package com.facebook.ads;

public interface Ad {
}
