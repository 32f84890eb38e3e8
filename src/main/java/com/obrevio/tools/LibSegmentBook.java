package com.obrevio.tools;

import android.content.Context;

/**
 * Book-page detection. The native library it was built on is not in the project, so it hands on
 * to the stand-in in stubs/nativelibs.
 */
public abstract class  LibSegmentBook {
    static {
        org.opencv.android.OpenCVLoader.initDebug();
    }

    public static float[] detectonnx(Context c, String model, String bookname) { return nativelibs.SegmentBook.detectonnx(c, model, bookname); }

}
