// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

/** Profile of an IM account. */
public interface NimUserInfo {
    /**
     * Only four getters here; NIM's NimUserInfo also gives signature, gender, email, birthday and
     * mobile.
     */
    String getAccount();

    String getName();

    String getAvatar();

    Map<String, Object> getExtensionMap();
}
