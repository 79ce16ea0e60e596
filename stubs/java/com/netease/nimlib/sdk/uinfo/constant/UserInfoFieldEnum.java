// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.uinfo.constant;

/** Profile fields that UserService.updateUserInfo can change. */
public enum UserInfoFieldEnum {
    /**
     * Only AVATAR here; NIM's enum also has name, signature, gender, email and more.
     */
    AVATAR
}
