// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.ImMessage;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * Shows one message in the session screen: the sender's name above a frame that holds the
 * message's own content. A subclass names its content layout (getContentResId), finds its views
 * in it (inflateContentView) and fills them for each message (bindContentView).
 */
@SuppressWarnings("rawtypes")
public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {

    protected IMMessage message;

    private LinearLayout view;
    private TextView nameLabel;
    /** Where the content layout goes. */
    FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Layout of the message content; 0 when the subclass builds its views itself. */
    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** A tap on the content. */
    protected void onItemClick() {
    }

    /** Background resource of the content of a received message; 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    /** Background resource of the content of a sent message; 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    /** True when the logged-in account received this message, false when it sent it. */
    protected boolean isReceivedMessage() {
        if (message instanceof ImMessage) {
            return ((ImMessage) message).isReceived();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public final void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        message = data;
        if (view == null) {
            build((LinearLayout) holder.itemView);
        }
        boolean received = isReceivedMessage();
        view.setGravity(received ? Gravity.START : Gravity.END);
        nameLabel.setText(senderName());
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        bindContentView();
    }

    private void build(LinearLayout itemView) {
        view = itemView;
        Context context = itemView.getContext();
        nameLabel = new TextView(context);
        nameLabel.setTextSize(12);
        contentContainer = new FrameLayout(context);
        itemView.addView(nameLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int layout = getContentResId();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, contentContainer, true);
        }
        inflateContentView();
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    private String senderName() {
        String from = message instanceof ImMessage ? ((ImMessage) message).getFromAccount() : InMemoryIm.currentAccount();
        if (from == null) {
            return "";
        }
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(Collections.singletonList(from));
        String name = users.isEmpty() ? null : users.get(0).getName();
        return TextUtils.isEmpty(name) ? from : name;
    }
}
