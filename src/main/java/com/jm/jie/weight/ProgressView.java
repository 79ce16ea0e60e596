/*
 * A ProgressBar subclass that adds no behavior; its two constructors let it be built in code or
 * inflated from layout XML.
 */
package com.jm.jie.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
