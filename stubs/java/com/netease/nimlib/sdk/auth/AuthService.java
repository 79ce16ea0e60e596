// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    /** Ends the session of the logged-in account (observers see StatusCode.UNLOGIN). */
    void logout();
}
