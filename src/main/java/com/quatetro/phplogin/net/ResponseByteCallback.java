/*
 * Callback for requests that deliver their successful result as a File.
 */
package com.quatetro.phplogin.net;

import java.io.File;

public interface ResponseByteCallback {
    //请求成功回调事件处理
    void onSuccess(File file);

    //请求失败回调事件处理
    void onFailure(String error);
}
