/*
 * Gives home fragments the status bar height by casting the host activity to BaseActivity and
 * asking it.
 */
package com.jm.jie.fargment;

import android.support.v4.app.Fragment;

import com.jm.jie.BaseActivity;

/**
 * 首页各Fragment的基类（宿主是BaseActivity）
 */
public class BaseFragment extends Fragment {

    /**
     * @return 状态栏高度(px)
     */
    public int getStatusBarHeight() {
        return ((BaseActivity) getActivity()).getStatusBarHeight();
    }
}
