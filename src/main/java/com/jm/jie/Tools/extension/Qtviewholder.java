/*
 * Chat-list view holder that draws a QtAttachment message from layout qt_item. inflateContentView
 * finds the send and receive bubbles, and bindContentView shows the one that matches the
 * direction, with the amount and 元. Tapping opens QianTiaoDetailActivity with the attachment's id.
 * onItemClick reads the attachment field written in bindContentView, so it depends on a prior
 * bind.
 */
package com.jm.jie.Tools.extension;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jm.jie.QianTiaoDetailActivity;
import com.jm.jie.R;
import com.jm.jie.Tools.DemoCache;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

@SuppressWarnings("unchecked")
public class Qtviewholder extends MsgViewHolderBase {
    private TextView sendContentText;
    private TextView revContentText;
    private RelativeLayout sendView;
    private RelativeLayout revView;

    QtAttachment attachment;

    public Qtviewholder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.qt_item;
    }


    @Override
    protected void inflateContentView() {
        sendContentText = (TextView) findViewById(R.id.tv_bri_mess_send);
        sendView = (RelativeLayout) findViewById(R.id.bri_send);
        revContentText = (TextView) findViewById(R.id.tv_bri_mess_rev);
        revView = (RelativeLayout) findViewById(R.id.bri_rev);
    }

    @Override
    protected void bindContentView() {
        // A message holding any other attachment class makes this cast throw ClassCastException.
        attachment = (QtAttachment) message.getAttachment();

        // Sent messages use the send bubble and received ones the receive bubble; both
        // visibilities are set every time because holders are recycled.
        if (!isReceivedMessage()) {
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);
            // The money is followed by " 元", e.g. 1000 shows "1000 元".
            sendContentText.setText(attachment.getMoney() + " 元");
        } else {
            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);
            revContentText.setText(attachment.getMoney() + " 元");
        }
    }

    @Override
    protected int leftBackground() {
        // The same transparent color is used for both directions.
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(DemoCache.getContext(), QianTiaoDetailActivity.class);
        // NEW_TASK allows starting from a context that is not an Activity; EXCLUDE_FROM_RECENTS
        // keeps the task out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", attachment.getId());
        DemoCache.getContext().startActivity(intent);
    }
}
