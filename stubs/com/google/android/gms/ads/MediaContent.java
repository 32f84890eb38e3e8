// Stand-in for Google Mobile Ads' MediaContent (com.google.android.gms.ads): a native ad's media.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
