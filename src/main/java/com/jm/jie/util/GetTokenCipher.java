/*
 * Returns the login token saved under "token" through SharedPreferencesUtils, or an empty string
 * when none is saved.
 */
package com.jm.jie.util;

/**
 * 每个请求头里带的token：登录时保存的token
 */
public class GetTokenCipher {

    public static String getToken() {
        return SharedPreferencesUtils.getString("token", "");
    }
}
