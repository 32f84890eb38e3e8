// Stand-in for ZXing's barcode viewfinder (com.google.zxing.client.android.ViewfinderView): the
// app's modified copy of ZXing's sample app is not on any registry; a plain View over the camera
// preview here.
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
