/*
 * Seven sign item kinds, each carrying an int code equal to its declaration order, 0 to 6.
 */
package com.obrevio.entity;

public enum SignItemType {
    SIGNATURE(0),
    INITIAL(1),
    TEXT(2),
    IMAGE(3),
    DATE(4),
    ICON(5),
    BLUR(6);

    public int code;


    SignItemType(int code) {
        this.code = code;
    }
}
