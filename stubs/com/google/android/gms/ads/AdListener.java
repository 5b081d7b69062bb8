// Stand-in for the ad library's listener: no ad network is reached from this build.
package com.google.android.gms.ads;

/**
 * Told when a full-screen ad has loaded, opened and closed. Each call does nothing unless
 * overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
