// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.ImMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/**
 * Shows a message as text: a text message, a tip (its text or its remote extension "content"),
 * or a custom message whose attachment has no registered view holder (its text).
 */
@SuppressWarnings("rawtypes")
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        text = new TextView(contentContainer.getContext());
        int padding = (int) (8 * text.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        contentContainer.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void bindContentView() {
        ImMessage im = message instanceof ImMessage ? (ImMessage) message : null;
        MsgTypeEnum type = im == null ? MsgTypeEnum.custom : im.getMsgType();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
        params.gravity = type == MsgTypeEnum.tip ? Gravity.CENTER_HORIZONTAL
                : isReceivedMessage() ? Gravity.START : Gravity.END;
        text.setLayoutParams(params);
        text.setText(describe(im, type));
    }

    private static String describe(ImMessage im, MsgTypeEnum type) {
        String content = im == null ? null : im.getContent();
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        if (type == MsgTypeEnum.tip) {
            Map<String, Object> extension = im == null ? null : im.getRemoteExtension();
            Object tip = extension == null ? null : extension.get("content");
            return tip == null ? "" : String.valueOf(tip);
        }
        return type == MsgTypeEnum.text ? "" : "[自定义消息]";
    }
}
