package com.obrevio.tools;

/**
 * Corner detection. The native library it was built on is not in the project, so it hands on to
 * the OpenCV stand-in in stubs/nativelibs.
 */
public abstract class  LibImgFun {
    static {
        org.opencv.android.OpenCVLoader.initDebug();
    }

    public static int[] ImgFunInt(String path) { return nativelibs.ImgFun.imgFunInt(path); }

}
