// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.uinfo;

/** Supplies user profiles to the SDK (type of SDKOptions.userInfoProvider). */
public interface UserInfoProvider {
}
