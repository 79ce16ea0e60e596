package com.jm.jie.Tools;

import com.netease.nimlib.sdk.ServerAddresses;

/**
 * 云信私有化部署配置。本应用用云信默认的服务和appKey，没有私有化部署，
 * 所以两项都返回空：NimSDKOptionConfig遇到空值时保留默认配置
 */
public class PrivatizationConfig {

    /**
     * @return 私有化appKey，空代表用默认的
     */
    public static String getAppKey() {
        return null;
    }

    /**
     * @return 私有化服务器地址，null代表用默认的
     */
    public static ServerAddresses getServerAddresses() {
        return null;
    }
}
