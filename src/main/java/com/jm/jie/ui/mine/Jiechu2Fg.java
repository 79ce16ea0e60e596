/*
 * Fragment that lists string maps through a JiechuAdapter in a vertical RecyclerView wrapped in a
 * SwipeRefreshLayout. onAttach stores the host Activity, and onCreateView uses it to build both
 * the adapter and the layout manager, so it relies on attachment happening first. It inflates the
 * jiechu1_fg layout, so its bound ids are the same as those of Jiechu1Fg. Pulling to refresh
 * resets only the page counters.
 */
package com.jm.jie.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jm.jie.R;
import com.jm.jie.adapter.JiechuAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Jiechu2Fg extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_refresh)
    SwipeRefreshLayout ptrRefresh;
    /**
     * The loading view id is taken from the com.authreal R class rather than com.jm.jie.R.
     */
    @BindView(com.authreal.R.id.loading)
    LinearLayout loadingLayout;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.empty_text)
    TextView emptyText;
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    JiechuAdapter adapter;
    Activity activity;
    /**
     * pageNum starts at 1 and allPageNumber at 0, and onRefresh puts them back to exactly these
     * values.
     */
    public int pageNum = 1;
    int allPageNumber = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when attached to a Context that is not an Activity.
        activity = (Activity) context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jiechu1_fg,container,false);
        // The views must be bound here because the setup below reads mRecyclerView and ptrRefresh.
        ButterKnife.bind(this,view);
        adapter = new JiechuAdapter(activity, list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        ptrRefresh.setColorSchemeResources(R.color.blue);
        ptrRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                allPageNumber = 0;
            }
        });
        return view;
    }
}
