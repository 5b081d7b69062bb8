// Stand-in for the ad library's request: no ad network is reached from this build.
package com.google.android.gms.ads;

/**
 * What a load asks the ad service for. It carries nothing here.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
