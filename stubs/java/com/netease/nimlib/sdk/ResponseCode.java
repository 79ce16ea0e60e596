// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk;

/** Result codes of the IM calls. */
public final class ResponseCode {
    public static final short RES_SUCCESS = 200;

    private ResponseCode() {
    }
}
