// Stands in for Umeng share's WeChat callback screen (com.umeng.socialize.weixin.view): a small stand-in written for this project.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat would open this screen with its answer; here nothing answers, so it closes at once. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng's version first passes WeChat's reply on to the share callback.
        finish();
    }
}
