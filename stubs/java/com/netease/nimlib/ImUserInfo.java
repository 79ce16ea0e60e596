// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/** A snapshot of an account's profile. */
final class ImUserInfo implements NimUserInfo {

    private final String account;
    private final String name;
    private final String avatar;
    private final Map<String, Object> extension;

    ImUserInfo(InMemoryIm.Account source) {
        this.account = source.accid;
        this.name = source.name;
        this.avatar = source.avatar;
        this.extension = new HashMap<>(source.extension);
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        return extension;
    }
}
