// Stand-in for Google Mobile Ads' FullScreenContentCallback (com.google.android.gms.ads): the
// events of a full-screen ad while it shows.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
