// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.nativead): the ad service
// is not rebuilt, so no native ad is ever made; this only gives its shape.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract MediaContent getMediaContent();
}
