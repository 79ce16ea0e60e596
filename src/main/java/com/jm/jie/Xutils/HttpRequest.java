/*
 * Wraps xUtils in two static calls. Each copies a key/value map onto a RequestParams and starts an
 * asynchronous request whose result goes to the given callback. The returned Cancelable lets the
 * caller abort the request.
 */
package com.jm.jie.Xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * xUtils网络请求：参数放在请求体里，File参数按multipart上传
 */
public class HttpRequest {

    public static Callback.Cancelable Post(String headKey, String headValue, String url, Map<String, ?> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        params.addHeader(headKey, headValue);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // A single File value switches the whole request to multipart. Every other value is
            // sent as its String.valueOf text, so a null value goes out as the text "null".
            if (entry.getValue() instanceof File) {
                params.setMultipart(true);
                params.addBodyParameter(entry.getKey(), (File) entry.getValue());
            } else {
                params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return x.http().post(params, callback);
    }

    public static Callback.Cancelable Get(String url, Map<String, ?> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return x.http().get(params, callback);
    }
}
