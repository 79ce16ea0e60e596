// Stands in for Umeng share (com.umeng.socialize): a small stand-in written for this project.
package com.umeng.socialize.bean;

/** The share targets the app offers. */
public enum SHARE_MEDIA {
    /**
     * Three targets only; Umeng's SHARE_MEDIA lists many more platforms.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
