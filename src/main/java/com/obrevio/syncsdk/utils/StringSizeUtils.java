/*
 * Measures a string's encoded size in kilobytes: "abc" in UTF-8 is 3 bytes, about 0.0029.
 */
package com.obrevio.syncsdk.utils;

import java.io.UnsupportedEncodingException;

public class StringSizeUtils {

    // 计算字符串大小（KB）
    public static double getStringSizeInKB(String message, String encoding) {
        int sizeInBytes;
        try {
            sizeInBytes = message.getBytes(encoding).length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown encoding name gives 0.
            return 0.00;
        }
        return (double) sizeInBytes / 1024;
    }
}
