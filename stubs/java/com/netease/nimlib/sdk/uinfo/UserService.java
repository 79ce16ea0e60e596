// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public interface UserService {
    /** Profiles of the known accounts among accounts, in the order asked; unknown ones are left out. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

    /** The same, answered at once. */
    List<NimUserInfo> getUserInfoList(List<String> accounts);

    /** Changes fields of the logged-in account's profile. */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
