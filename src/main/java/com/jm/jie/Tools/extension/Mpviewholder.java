/*
 * Chat-list view holder for MpAttachment messages from layout mp_item. It shows one of two cards
 * by message direction, filling a head image, the title as the name, and the id. The sent card
 * masks the id, while the received card shows it whole. A tap opens HelperActivity or
 * UserInfoActivity depending on the id, using the attachment that bindContentView stored, so a
 * bind must come first.
 */
package com.jm.jie.Tools.extension;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jm.jie.HelperActivity;
import com.jm.jie.R;
import com.jm.jie.Tools.DemoCache;
import com.jm.jie.UserInfoActivity;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

@SuppressWarnings("unchecked")
public class Mpviewholder extends MsgViewHolderBase {
    TextView name_send;
    TextView name_rev;
    TextView id_send;
    TextView id_rev;
    private RelativeLayout sendView;
    private RelativeLayout revView;
    ImageView head_rev;
    ImageView head_send;

    MpAttachment attachment;

    public Mpviewholder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.mp_item;
    }


    @Override
    protected void inflateContentView() {
        sendView = (RelativeLayout) findViewById(R.id.bri_send);
        revView = (RelativeLayout) findViewById(R.id.bri_rev);
        name_rev = (TextView) findViewById(R.id.name_rev);
        id_rev = (TextView) findViewById(R.id.id_rev);
        name_send = (TextView) findViewById(R.id.name_send);
        id_send = (TextView) findViewById(R.id.id_send);
        head_send = (ImageView) findViewById(R.id.head_send);
        head_rev = (ImageView) findViewById(R.id.head_rev);
    }

    @Override
    protected void bindContentView() {
        // Throws ClassCastException if the message holds another attachment class.
        attachment = (MpAttachment) message.getAttachment();

        // Each of the six inner views is shown or hidden explicitly on both branches, since a
        // reused holder may still show the other direction's views. When the id is null or empty
        // on this branch, id_send keeps its previous text.
        if (!isReceivedMessage()) {
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);
            name_send.setVisibility(View.VISIBLE);
            id_send.setVisibility(View.VISIBLE);
            head_send.setVisibility(View.VISIBLE);

            name_rev.setVisibility(View.GONE);
            id_rev.setVisibility(View.GONE);
            head_rev.setVisibility(View.GONE);
            // setHead takes getMoney() as its source, on both branches.
            ImagexUtils.setHead(head_send, attachment.getMoney());
            // The title fills the name line.
            name_send.setText(attachment.getTitle());
            // Masks the id by keeping all but the last 8 characters, adding "****", then the last
            // 4. Example: "ABCDEFGHIJKL" becomes "ABCD****IJKL". An id of 8 characters or fewer
            // keeps no head, so "1234567" becomes "****4567".
            if (attachment.getId() != null && !attachment.getId().equals(""))
                id_send.setText("借条ID: " + attachment.getId().substring(0, Math.max(0, attachment.getId().length() - 8)) + "****" + attachment.getId().substring(Math.max(0, attachment.getId().length() - 4), attachment.getId().length()));

        } else {
            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);
            name_rev.setVisibility(View.VISIBLE);
            id_rev.setVisibility(View.VISIBLE);
            head_rev.setVisibility(View.VISIBLE);

            name_send.setVisibility(View.GONE);
            id_send.setVisibility(View.GONE);
            head_send.setVisibility(View.GONE);
            ImagexUtils.setHead(head_rev, attachment.getMoney());
            name_rev.setText(attachment.getTitle());
            // Unlike the sent card there is no masking or empty check, so "ABCDEFGHIJKL" shows in
            // full.
            id_rev.setText("借条ID: " + attachment.getId());
        }
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    protected void onItemClick() {
        // Compares the id with the value stored under "Nim_AssistantId", using "99999999" when
        // none is stored. A match opens HelperActivity with no extras; otherwise UserInfoActivity
        // receives the id as "account". getId() must be non-null here because equals is called on
        // it.
        if (attachment.getId().equals(SharedPreferencesUtils.getString("Nim_AssistantId", "99999999"))) {
            Intent intent = new Intent(DemoCache.getContext(), HelperActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            DemoCache.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(DemoCache.getContext(), UserInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("account", attachment.getId());
            DemoCache.getContext().startActivity(intent);
        }
    }
}
