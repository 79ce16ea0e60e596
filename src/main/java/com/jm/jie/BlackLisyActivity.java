/*
 * Shows the accounts on the signed-in user's SDK blacklist and lets each one be removed. onCreate
 * sets the adapter on the list and then calls getList. getList copies FriendService's blacklist
 * into maplist and switches between the list and the nodate placeholder. BlackAdapter renders
 * straight from maplist. Its remove button asks the SDK to unblock an account and, on success,
 * calls getList again so that the list and the placeholder match the new state.
 */
package com.jm.jie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

public class BlackLisyActivity extends BaseActivity {
    ImageView back;
    ListView listview;
    LinearLayout nodate;
    /**
     * Account IDs shown by the adapter. The list is refilled in place rather than replaced,
     * because BlackAdapter reads this same list object.
     */
    List<String> maplist = new ArrayList<>();
    BlackAdapter blackAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_b);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        listview = findViewById(R.id.listview);
        nodate = findViewById(R.id.nodate);
        blackAdapter = new BlackAdapter();
        listview.setAdapter(blackAdapter);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackLisyActivity.this.finish();
            }
        });
        // Must come after the adapter is set, since getList notifies blackAdapter.
        getList();
    }

    private void getList() {
        // Read in one call with no callback, and the whole list is reread each time, for example
        // after an unblock.
        List<String> accounts = NIMClient.getService(FriendService.class).getBlackList();
        if (accounts != null && accounts.size() != 0) {
            listview.setVisibility(View.VISIBLE);
            nodate.setVisibility(View.GONE);
            maplist.clear();
            maplist.addAll(accounts);
            blackAdapter.notifyDataSetChanged();
        } else {
            maplist.clear();
            blackAdapter.notifyDataSetChanged();
            listview.setVisibility(View.GONE);
            nodate.setVisibility(View.VISIBLE);
        }
    }


    class BlackAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return maplist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position, so the listener below is bound to this
            // position's account.
            convertView = LayoutInflater.from(BlackLisyActivity.this).inflate(R.layout.black_item,null);
            TextView name = convertView.findViewById(R.id.name);
            TextView out = convertView.findViewById(R.id.out);
            name.setText(maplist.get(position));
            out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is read from maplist at click time. Nothing changes locally
                    // until onSuccess, so a failed request leaves the row as it was.
                    NIMClient.getService(FriendService.class).removeFromBlackList(maplist.get(position)).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            getList();
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
                }
            });
            return convertView;
        }
    }
}
