/*
 * Fragment that inflates the mine_fragment layout and runs ButterKnife binding on it. It declares
 * no bound fields or click handlers, so the returned view stays as inflated.
 */
package com.jm.jie.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jm.jie.R;

public class MineFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment,container,false);
        ButterKnife.bind(this,view);
        return view;
    }


}
