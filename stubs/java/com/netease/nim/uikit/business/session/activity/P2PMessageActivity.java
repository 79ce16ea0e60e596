// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.ImMessage;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat with one account (extra "account"; optional extra "anchor", the uuid of a message to
 * scroll to). Views are built in code: the peer's name (tag "p2p_title"), the messages between
 * the logged-in account and the peer (tag "p2p_messages"), the common P2P actions as buttons
 * (tag "p2p_actions"), and a text field (tag "p2p_input") with a send button (tag "p2p_send").
 * While the screen is in front the conversation counts as read.
 */
public class P2PMessageActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_ANCHOR = "anchor";

    private String account;
    private String anchor;
    private Container container;
    private final List<BaseAction> actions = new ArrayList<>();
    private final List<IMMessage> messages = new ArrayList<>();
    private RecyclerView list;
    private MessageAdapter adapter;
    private EditText input;
    private boolean inFront;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            refresh();
        }
    };

    /**
     * This stub builds its views in code with tags and loads every message of the pair at once.
     * The UIKit's screen inflates layouts, hosts the list in a fragment and fetches history page
     * by page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (account == null) {
            account = "";
        }
        anchor = getIntent().getStringExtra(EXTRA_ANCHOR);
        container = new Container(this, account, SessionTypeEnum.P2P);
        SessionCustomization customization = NimUIKitImpl.getCommonP2PSessionCustomization();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        bindActions();
        setContentView(buildViews());
        // Here the screen updates on recent-contact events. The UIKit's screen listens for
        // received messages.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inFront = true;
        bindActions();
        refresh();
    }

    @Override
    protected void onPause() {
        inFront = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroy();
    }

    /** A result for a request code an action made here goes back to that action. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bindActions();
        int index = (requestCode >> 8) - 1;
        if (container.requestCodes.contains(requestCode) && index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    /** The actions are shared by every session screen: point them at this one. */
    private void bindActions() {
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setContainer(container, i);
        }
    }

    private View buildViews() {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setTag("p2p_title");
        title.setTextSize(18);
        title.setPadding(padding, padding, padding, padding);
        title.setText(displayName(account));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        list = new RecyclerView(this);
        list.setTag("p2p_messages");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(list, messages);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // This stub shows the actions as a scrolling row of buttons. In the UIKit they sit in a
        // panel opened from the input bar.
        if (!actions.isEmpty()) {
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            LinearLayout bar = new LinearLayout(this);
            bar.setTag("p2p_actions");
            bar.setOrientation(LinearLayout.HORIZONTAL);
            for (final BaseAction action : actions) {
                Button button = new Button(this);
                button.setText(label(action));
                try {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                } catch (Resources.NotFoundException e) {
                    // a missing icon leaves the title alone
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindActions();
                        action.onClick();
                    }
                });
                bar.addView(button);
            }
            scroll.addView(bar);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(this);
        input.setTag("p2p_input");
        input.setHint("输入消息");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setTag("p2p_send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private String label(BaseAction action) {
        try {
            return getString(action.getTitleId());
        } catch (Resources.NotFoundException e) {
            return action.getClass().getSimpleName();
        }
    }

    private String displayName(String accid) {
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getUserInfoList(Collections.singletonList(accid));
        String name = users.isEmpty() ? null : users.get(0).getName();
        return TextUtils.isEmpty(name) ? accid : name;
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = new ImMessage(account, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(P2PMessageActivity.this, "发送失败: " + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(P2PMessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
        input.setText("");
        refresh();
    }

    /** Reloads the conversation; scrolls to the anchor once, else to the end when messages came. */
    private void refresh() {
        String me = InMemoryIm.currentAccount();
        int before = messages.size();
        messages.clear();
        if (me != null) {
            messages.addAll(InMemoryIm.messagesBetween(me, account));
        }
        adapter.notifyDataSetChanged();
        int target = -1;
        if (anchor != null) {
            for (int i = 0; i < messages.size(); i++) {
                IMMessage message = messages.get(i);
                if (message instanceof ImMessage && anchor.equals(((ImMessage) message).getUuid())) {
                    target = i;
                }
            }
            anchor = null;
        } else if (messages.size() > before) {
            target = messages.size() - 1;
        }
        if (target >= 0) {
            list.scrollToPosition(target);
        }
        if (inFront && me != null) {
            // Here the read state is set directly in the in-memory IM. The UIKit instead tells
            // MsgService which account is being chatted with.
            InMemoryIm.markRead(me, account);
        }
    }

    /** Type 0 is plain text; each registered view holder class gets a type of its own. */
    private static final class MessageAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

        private final List<Class<? extends MsgViewHolderBase>> holderTypes;

        MessageAdapter(RecyclerView recyclerView, List<IMMessage> data) {
            super(recyclerView, data);
            holderTypes = NimUIKitImpl.getMsgItemViewHolders();
            addItemType(0, 0, MsgViewHolderText.class);
            for (int i = 0; i < holderTypes.size(); i++) {
                addItemType(i + 1, 0, holderTypes.get(i));
            }
        }

        @Override
        protected int getViewType(IMMessage message) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment == null) {
                return 0;
            }
            int type = holderTypes.indexOf(NimUIKitImpl.getMsgItemViewHolder(attachment.getClass()));
            return type + 1;
        }

        @Override
        protected String getItemKey(IMMessage message) {
            return message instanceof ImMessage ? ((ImMessage) message).getUuid() : String.valueOf(message.hashCode());
        }

        /** An empty vertical row; the view holder builds its content in it. */
        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
