package com.jm.jie;

import android.app.Application;

import com.jm.jie.util.SharedPreferencesUtils;

import org.xutils.x;

/**
 * 应用启动时初始化：xUtils、本地保存
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        SharedPreferencesUtils.init(this);
    }
}
