/*
 * Reuses HuodongAdapter unchanged for history articles; only the constructor is passed through.
 */
package com.jm.jie.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 历史文章列表(HistoryPager)：与精选活动同样的行(item_huodong)和键 Title、Time、Description、Url。
 */
public class PaperAdapter extends HuodongAdapter {

    public PaperAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }
}
