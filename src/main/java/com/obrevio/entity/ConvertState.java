package com.obrevio.entity;

/**
 * State of a document conversion, shown by ConvertManager.showConvertStatus as its code.
 */
public enum ConvertState {
    start(0),
    success(1),
    failed(2),
    netErrow(3);

    public final int code;

    ConvertState(int code) {
        this.code = code;
    }
}
