/*
 * Input-panel action whose click opens JqtModelActivity for a result with the fixed request code
 * 1000.
 */
package com.jm.jie.Tools.action;

import android.content.Intent;

import com.jm.jie.JqtModelActivity;
import com.jm.jie.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class JiegeiAction extends BaseAction {

    public JiegeiAction() {
        super(R.mipmap.jiegeita, R.string.jgt);
    }

    @Override
    public void onClick() {
        getActivity().startActivityForResult(new Intent(getActivity(), JqtModelActivity.class),1000);
    }
}
