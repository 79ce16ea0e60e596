/*
 * Binds one recent-session row for the UIKit recycler adapter. convert looks up the contact's user
 * info, fills name and avatar with fallbacks, joins the subclass's summary with an optional online
 * tag, and formats the session time. Subclasses must supply getContent and may override
 * getOnlineStateContent or getUserInfo. Row taps go to the callback held by the owning
 * RecentContactAdapter.
 */
package com.jm.jie.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jie.R;
import com.jm.jie.Xutils.ImagexUtils;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近会话的一行(nim_recent_contact_list_item)：头像、名字、时间、最后一条消息。
 * 消息摘要和在线状态由子类给出
 */
@SuppressWarnings("rawtypes")
public abstract class RecentViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {

    protected RecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, final RecentContact recent, int position, boolean isScrolling) {
        View view = holder.itemView;
        // The listener is replaced on every bind, so a recycled row always reports the contact it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback() != null) {
                    getCallback().onItemClick(recent);
                }
            }
        });
        ImageView img_head = (ImageView) view.findViewById(R.id.img_head);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

        NimUserInfo userInfo = getUserInfo(recent);
        String name = userInfo == null ? null : userInfo.getName();
        // When the profile has no name, the raw contact id is shown instead.
        tv_name.setText(TextUtils.isEmpty(name) ? recent.getContactId() : name);
        // 复用的行也要重设头像
        String avatar = userInfo == null ? null : userInfo.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            img_head.setImageResource(R.mipmap.touxiangxiao);
        } else {
            ImagexUtils.setHead(img_head, avatar);
        }

        String content = getContent(recent);
        String online = getOnlineStateContent(recent);
        // Example: an online text "busy" with content "hi" gives "[busy] hi"; an empty online text
        // leaves just the content.
        tv_message.setText(TextUtils.isEmpty(online) ? content : "[" + online + "] " + content);
        tv_time.setText(formatTime(recent.getTime()));
    }

    protected abstract String getContent(RecentContact recent);

    /**
     * @return 在线状态文字，null或空时不显示
     */
    protected String getOnlineStateContent(RecentContact recent) {
        return null;
    }

    /**
     * 名字和头像来自这个会话对方的云信资料，没有资料时为null
     */
    protected NimUserInfo getUserInfo(RecentContact recent) {
        List<NimUserInfo> infos = NIMClient.getService(UserService.class)
                .getUserInfoList(Collections.singletonList(recent.getContactId()));
        // Only the first entry is used because exactly one id was requested. A null or empty
        // result means no profile, so convert falls back to the id and the default avatar.
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }

    protected RecentContactsCallback getCallback() {
        Object adapter = getAdapter();
        // Any other adapter type yields null, and the row's click then does nothing.
        return adapter instanceof RecentContactAdapter ? ((RecentContactAdapter) adapter).getCallback() : null;
    }

    /**
     * 今天的显示"HH:mm"，今年的显示"MM-dd"，更早的显示"yyyy-MM-dd"
     */
    static String formatTime(long time) {
        // A zero or negative timestamp is shown as empty text.
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is compared first because DAY_OF_YEAR alone would also match the same day in
        // another year. A session from a past year therefore gets the full date even when its day
        // number equals today's.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        // A new SimpleDateFormat per call avoids sharing one instance, because that class is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
