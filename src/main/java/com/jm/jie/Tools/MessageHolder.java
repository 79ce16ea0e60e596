/*
 * Shows a custom chat message whose attachment is a MessageAttachment as a card with an optional
 * image, a title and a content line, and opens a detail screen when the card is tapped. The UIKit
 * base class supplies the layout through getContentResId, has inflateContentView look up the
 * views, and then calls bindContentView for each message. onItemClick reads the same attachment
 * again and picks the screen to open from its type code.
 */
package com.jm.jie.Tools;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jm.jie.JieTiaoDetailActivity;
import com.jm.jie.QianTiaoDetailActivity;
import com.jm.jie.R;
import com.jm.jie.Tools.extension.MessageAttachment;
import com.jm.jie.ui.mine.Huodong1Detail;
import com.jm.jie.util.StringUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

public class MessageHolder extends MsgViewHolderBase {



    private LinearLayout llcontet;
    private ImageView iv_img;
    private TextView title2;
    private TextView content2;


    public MessageHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        // These view lookups are kept in fields so that each later bind reuses them rather than
        // searching the layout again.
        llcontet=(LinearLayout)findViewById(R.id.message_item_avchat_content) ;
        iv_img=(ImageView)findViewById(R.id.iv_img) ;
        title2=(TextView) findViewById(R.id.title2);
        content2=(TextView)findViewById(R.id.content2) ;
    }

    @Override
    protected void bindContentView() {
        // With no attachment the method returns before touching any view.
        if(message.getAttachment()==null){
            return;
        }
        layoutByDirection();
    }


    private void layoutByDirection() {

        // The cast requires the attachment to be a MessageAttachment; any other attachment type
        // throws ClassCastException.
        final MessageAttachment   attachment = (MessageAttachment) message.getAttachment();
        // Both sent and received messages get the UIKit's left-message background, with 10, 8, 15
        // and 8 dp of left, top, right and bottom padding converted to pixels.
        llcontet.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
        llcontet.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        // A non-empty image URL makes the view visible and loads it with Glide; otherwise the view
        // is set to GONE so the card collapses with no empty image space.
        if(StringUtils.isNotEmpty(attachment.getImg())){
            iv_img.setVisibility(View.VISIBLE);
            Glide.with(DemoCache.getContext()).load(attachment.getImg()).into(iv_img);
        }else{
            iv_img.setVisibility(View.GONE);
        }
        title2.setText(attachment.getTitle());
        content2.setText(attachment.getContent());

    }

    @Override
    protected void onItemClick() {
        MessageAttachment attachment = (MessageAttachment) message.getAttachment();
        // Type "1" opens JieTiaoDetailActivity and "2" opens QianTiaoDetailActivity, each with the
        // attachment id under the extra "id"; any other type code does nothing.
        if(attachment.getTypes().equals("1")){
            Intent intent = new Intent(DemoCache.getContext(),JieTiaoDetailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required whenever startActivity is called on a context
            // that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("id", attachment.getId());
            DemoCache.getContext().startActivity(intent);
        }else   if(attachment.getTypes().equals("2")){
            Intent intent = new Intent(DemoCache.getContext(),QianTiaoDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("id", attachment.getId());
            DemoCache.getContext().startActivity(intent);
        }else   if(attachment.getTypes().equals("3")){
            // Type "3" passes the attachment id to Huodong1Detail under the extra key "url" rather
            // than "id".
            Intent intent = new Intent(DemoCache.getContext(),Huodong1Detail.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("url", attachment.getId());
            DemoCache.getContext().startActivity(intent);
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.message_zidingyi;
    }

    /**
     * Both sides return 0 because layoutByDirection sets the content background itself.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
