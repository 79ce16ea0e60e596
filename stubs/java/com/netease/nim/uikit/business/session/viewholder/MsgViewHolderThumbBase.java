// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A message shown as a picture thumbnail. */
@SuppressWarnings("rawtypes")
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Longest side of a thumbnail in pixels: half the shorter side of this screen. */
    public static int getImageMaxEdge() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
    }
}
