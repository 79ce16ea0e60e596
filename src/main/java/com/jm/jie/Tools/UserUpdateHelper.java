package com.jm.jie.Tools;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改自己的云信资料(如头像)
 */
public class UserUpdateHelper {

    /**
     * 修改一项资料，结果交给callback(可为null)
     */
    public static void update(UserInfoFieldEnum field, Object value, RequestCallbackWrapper<Void> callback) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        InvocationFuture<Void> future = NIMClient.getService(UserService.class).updateUserInfo(fields);
        if (callback != null) {
            future.setCallback(callback);
        }
    }
}
