/*
 * Reuses CommonRecentViewHolder's summary for team sessions but returns no user info, so convert
 * always shows the session id as the name and the default avatar.
 */
package com.jm.jie.adapter;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 群聊会话的一行(RecentContactAdapter的类型2)：摘要同单聊；会话id是群id不是账号，
 * 所以不查用户资料，名字显示群id
 */
@SuppressWarnings("rawtypes")
public class TeamRecentViewHolder extends CommonRecentViewHolder {

    TeamRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected NimUserInfo getUserInfo(RecentContact recent) {
        return null;
    }
}
