/*
 * Drives the recent conversations list on the UI kit's multi-item quick adapter. Team sessions get
 * TeamRecentViewHolder and all other sessions get CommonRecentViewHolder, both using the same row
 * layout. Each row's key is its session type plus contact id, and a RecentContactsCallback can be
 * stored and read back through getCallback.
 */
package com.jm.jie.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jm.jie.R;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentContactAdapter extends BaseMultiItemQuickAdapter<RecentContact, BaseViewHolder> {
    private RecentContactsCallback callback;

    public ArrayList<Map<String, String>> listdata = new ArrayList<Map<String, String>>();

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        super(recyclerView, data);
        // Both types share one layout; only the holder class that binds it differs.
        addItemType(ViewType.VIEW_TYPE_COMMON, R.layout.nim_recent_contact_list_item, CommonRecentViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_TEAM, R.layout.nim_recent_contact_list_item, TeamRecentViewHolder.class);
    }

    public void setListdata(ArrayList<Map<String, String>> listdata) {
        // Empties the list held before switching to the new one, so any other reference to the old
        // list sees it empty too.
        this.listdata.clear();
        this.listdata = listdata;
    }

    @Override
    protected int getViewType(RecentContact recentContact) {
        return recentContact.getSessionType() == SessionTypeEnum.Team ? ViewType.VIEW_TYPE_TEAM : ViewType.VIEW_TYPE_COMMON;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }

    @Override
    protected String getItemKey(RecentContact recentContact) {
        // Putting the type value before the contact id keeps a team session and a one-to-one
        // session with the same id as separate keys.
        return recentContact.getSessionType().getValue() + "_" + recentContact.getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * Type codes returned by getViewType and registered in the constructor.
     */
    interface ViewType {
        int VIEW_TYPE_COMMON = 1;
        int VIEW_TYPE_TEAM = 2;
    }
}
