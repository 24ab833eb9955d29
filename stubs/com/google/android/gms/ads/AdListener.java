package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (the SDK before 20.0, with the int error code).
 * Callers override both callbacks and call super.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
