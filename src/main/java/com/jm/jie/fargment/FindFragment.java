/*
 * Supplies an empty page: onCreateView returns a bare FrameLayout built on the host activity, with
 * no inflated layout, data or listeners.
 */
package com.jm.jie.fargment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 发现页：MainActivity只持有它，没有入口显示，保持为空白页。
 */
public class FindFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
