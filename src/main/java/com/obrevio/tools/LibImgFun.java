package com.obrevio.tools;

/**
 * Loads the native library once, on first use of the class; if it is absent, initialization fails.
 */
public abstract class  LibImgFun {
    static {
        // A missing library throws UnsatisfiedLinkError here, before any native call runs.
        System.loadLibrary("ImgFun");
    }

    public native static int[] ImgFunInt(String path);

}
