// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk;

/** Login state of this client, reported to AuthServiceObserver.observeOnlineStatus observers. */
public enum StatusCode {
    /** Not logged in (also after a logout). */
    UNLOGIN,
    /** Logged in. */
    LOGINED,
    /** A login was refused: unknown account or wrong token. */
    PWD_ERROR;

    /** True when the client will not log in again by itself and the user has to log in anew. */
    public boolean wontAutoLogin() {
        // Also true in the SDK for KICKOUT, absent here.
        return this == PWD_ERROR;
    }
}
