package com.obrevio.entity;

/**
 * Office formats a document can be exported or converted to; name() is the value stored and sent.
 */
public enum ExportType {
    word,
    excel
}
