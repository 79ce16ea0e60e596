/*
 * Opens the Umeng share panel limited to WeChat, WeChat Moments and QQ, sharing a web link card
 * with the loginimg thumbnail, a title and a description. The no-argument-text overload reads the
 * title, description and URL from preferences, falls back to built-in defaults, and appends the
 * stored phone as an rp parameter. The other overload shares the given title, description and URI
 * unchanged.
 */
package com.jm.jie.util

import android.app.Activity

import com.jm.jie.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareHelper {

    fun ShareUri(context: Activity) {
        val shareAction = ShareAction(context)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
        val title = SharedPreferencesUtils.getString("ShareTitle", "推荐一个借钱神器给你~")
        val content = SharedPreferencesUtils.getString("ShareCotent", "最高可借20万,快来借条大师试试吧!~")
        val url = SharedPreferencesUtils.getString("ShareUrl", "http://share.example:3698/ExtensionLink/Index?id=00000000-0000-0000-0000-000000000000")
        // The phone is joined with "&rp=", which assumes the stored or default URL already carries
        // a query string; with no stored phone, "none" is sent.
        val rp = SharedPreferencesUtils.getString("phone", "none")
        val web =
            UMWeb(url + "&rp=" + rp)
        val thumb = UMImage(context, R.mipmap.loginimg)
        web.setThumb(thumb) //缩略图
        web.setTitle(title) //标题
        web.setDescription(content) //描述
        shareAction.withMedia(web)
        // open() only shows the platform panel, and the share happens once the user picks a
        // platform.
        shareAction.open()
    }

    fun ShareUri(context: Activity, title: String, content: String, uri: String) {
        val shareAction = ShareAction(context)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
        // The given URI is shared as it is, with no rp parameter added.
        val web = UMWeb(uri)
        val thumb = UMImage(context, R.mipmap.loginimg)
        web.setThumb(thumb) //缩略图
        web.setTitle(title) //标题
        web.setDescription(content) //描述
        shareAction.withMedia(web)
        shareAction.open()
    }
}
