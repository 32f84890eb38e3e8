package com.obrevio.tools;

import android.content.Context;

/**
 * Loads the native library once, on first use of the class; if it is absent, initialization fails.
 */
public abstract class  LibSegmentBook {
    static {
        // A missing library throws UnsatisfiedLinkError here, before any native call runs.
        System.loadLibrary("segmentbook");
    }

    public native static float[] detectonnx(Context c, String model, String bookname);

}
