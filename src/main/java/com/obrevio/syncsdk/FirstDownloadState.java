/*
 * Single-method callback that receives a downloaded flag and returns a boolean.
 */
package com.obrevio.syncsdk;

public interface FirstDownloadState {
    public boolean DownloadState(boolean downloaded);
}
