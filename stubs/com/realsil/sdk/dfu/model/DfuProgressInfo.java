// Stand-in for the Realsil DFU SDK's DfuProgressInfo (com.realsil.sdk.dfu.model): the progress of a
// firmware transfer, counted in bytes sent.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private int bytesSent;

    public void update(int bytes) {
        bytesSent += bytes;
    }
}
