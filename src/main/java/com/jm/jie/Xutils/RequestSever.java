/*
 * Thin wrappers over HttpRequest.Post that add one header to a POST and hand back its Cancelable.
 */
package com.jm.jie.Xutils;

import android.app.Activity;

import com.jm.jie.util.GetTokenCipher;

import java.util.Map;

import org.xutils.common.Callback;

/**
 * 请求
 */

public class RequestSever {

    /**
     * The header is named token, and its value is fetched from GetTokenCipher on every call.
     */
    public static Callback.Cancelable post(Activity activity, String url, Map<String,?> map, Callback.CommonCallback<String> callback){
        return HttpRequest.Post("token", GetTokenCipher.getToken(), url, map, callback);
    }

    /**
     * Same as post, but the caller chooses the header name and value.
     */
    public static Callback.Cancelable postAddHead(Activity activity, String headKey, String headValue, String url, Map<String,?> map, Callback.CommonCallback<String> callback){
        return HttpRequest.Post(headKey, headValue, url, map, callback);
    }

}
