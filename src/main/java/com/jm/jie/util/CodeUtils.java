/*
 * Keeps one lazily created CodeUtils: getInstance builds it on the first call and returns that
 * same object afterwards.
 */
package com.jm.jie.util;

/**
 * 图形验证码工具（验证码图片由服务器给出）
 */
public class CodeUtils {

    private static CodeUtils instance;

    public static CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }
}
