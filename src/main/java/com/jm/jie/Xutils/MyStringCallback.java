/*
 * Callback for xUtils requests that return a String: onError logs the throwable through LogUtil
 * and then branches on its type, while success, cancel and finish do nothing.
 */
package com.jm.jie.Xutils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;

/**
 * 获取返回的数据
 */

public class MyStringCallback<T> implements Callback.CommonCallback<String> {

    /**
     * The body is dropped here; a subclass has to override this to use it.
     */
    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        /**
         * 这里处理返回的错误
         */
        LogUtil.e("测试======"+ex.toString());
        if (ex instanceof ConnectException) {
            /** 网络不给力 */
        } else if (ex instanceof HttpException) {
            /** 服务器返回的错误 */
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();
            String responseMsg = httpEx.getMessage();
            String errorResult = httpEx.getResult();// 服务器返回的错误信息
        } else if (ex instanceof SocketTimeoutException) {
            /** 可以单独做出提示 */
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException arg0) {
    }

    @Override
    public void onFinished() {
    }
}
