/*
 * Exposes the Umeng social library's WeChat callback activity unchanged, adding no behavior of its
 * own.
 */
package com.jm.jie.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity(){

}
