package com.obrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer for point marks over the camera preview. The camera screen adds it over the preview
 * and gives it no points, so it stays an empty, transparent layer.
 */
public class PointMarkerView extends View {

    public PointMarkerView(Context context) {
        this(context, null);
    }

    public PointMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
