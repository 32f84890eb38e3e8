// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): the ad service is not
// rebuilt here and no ad is ever loaded, so there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
