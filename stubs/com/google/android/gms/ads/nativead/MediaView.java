// Stand-in for Google Mobile Ads' MediaView (com.google.android.gms.ads.nativead): where a native
// ad's media would show; an empty FrameLayout here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
