// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.friend.constant;

/** How a friend is added. The in-memory IM has no approval step: both kinds make the two friends. */
public enum VerifyType {
    DIRECT_ADD,
    VERIFY_REQUEST
}
