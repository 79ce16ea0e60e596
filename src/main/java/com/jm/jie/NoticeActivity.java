/*
 * Shows a paged list of notices for the stored phone number, with pull-down refresh and pull-up
 * load-more, plus links to a help screen, a feedback screen and two web pages opened in
 * WentiActivity. getList posts the current pageNum. A good answer goes to refreshList, which
 * replaces or appends rows in mapList, and every other outcome goes to finishPull. The adapter
 * holds the same list object as mapList, so it sees each change once notified. Tapping a row opens
 * a detail screen chosen by the row's MessageType.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.ui.mine.SystemInfoDetail;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.weight.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.pulltorefresh)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.listview)
    MyListView myListView;
    /**
     * Built with mapList itself, so the clear and addAll calls in refreshList change the adapter's
     * rows directly.
     */
    InfoAdapter infoadapter;
    ImageView back;
    LinearLayout yijianfankui;
    LinearLayout changjianwenti;
    ImageView right;
    @BindView(R.id.nodata)
    LinearLayout nodata;
    @BindView(R.id.cuishoubaozhang)
    LinearLayout cuishoubaozhang;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    List<Map<String,String>> mapList=new ArrayList<>();
    /**
     * 1-based page sent as "pageIndex". Load-more raises it before the request, and finishPull
     * lowers it when that page does not arrive.
     */
    int pageNum=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_notice);
        // Must follow setContentView, because the binding looks views up in the window's decor
        // view and fails for any required view it cannot find.
        ButterKnife.bind(this);
        View viewById = findViewById(R.id.view_state_bar);
        ViewGroup.LayoutParams params = viewById.getLayoutParams();
        params.height=getStatusBarHeight();

        back=findViewById(R.id.back);
        yijianfankui=findViewById(R.id.yijianfankui);
        changjianwenti=findViewById(R.id.changjianwenti);
        infoadapter = new InfoAdapter(mapList);
        myListView.setAdapter(infoadapter);
        right = findViewById(R.id.right);
        // The right icon opens the help screen.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoticeActivity.this,HelperActivity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changjianwenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WentiActivity with type "1" and a fixed page address as its "url" extra.
                startActivity(new Intent(NoticeActivity.this, WentiActivity.class).putExtra("type","1").putExtra("url","http://203.0.113.10:5566/AppH5/AQ/index.html"));
            }
        });

        yijianfankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoticeActivity.this, ObjectionActivity.class));
            }
        });

        cuishoubaozhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen with type "2" and a different page address.
                startActivity(new Intent(NoticeActivity.this,WentiActivity.class).putExtra("type","2").putExtra("url","http://203.0.113.11:6688/baozhang.html"));
            }
        });
        // Refresh resets pageNum to 1 and replaces the rows (what 1). Load-more asks for the next
        // page and appends it (what 2).
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNum = 1;
                getList(1);
            }

            @Override
            public void loadMore() {
                pageNum++;
                getList(2);
            }
        });

        // The first load is a refresh, with pageNum still at its initial 1.
        getList(1);
    }

    /**
     * Rows are read from "data.rows". A 200 response that has a "data" object goes to refreshList,
     * which finishes the refresh indicators; any other answer or an error only finishes them
     * (finishPull).
     */
    private void getList(final int what) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // The phone number is read from preferences, falling back to empty text, and the page size
        // is fixed at 20.
        stringObjectMap.put("phone", SharedPreferencesUtils.getString("phone",""));
        stringObjectMap.put("pageIndex", pageNum+"");
        stringObjectMap.put("pageSize", 20+"");
        RequestSever.post(this, "https://www.lender.example:3688/Member/GetInform", stringObjectMap, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                switch (Paser.getKey(result)){
                    case 200:
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (null != jsonObject1) {
                            List<Map<String,String>> list = JSON.parseObject(jsonObject1.getString("rows"), new TypeReference<List<Map<String, String>>>() {
                            });
                            refreshList(what, list);
                        } else {
                            // A 200 answer with no "data" object is handled like a failure, so a
                            // load-more step is undone.
                            finishPull(what);
                        }
                        break;
                    // Code 4000 calls SharedPreferencesUtils.removeAll and
                    // ActivityCollector.removeAllActivity, opens LoginActivity and finishes this
                    // screen without ending the pull indicator.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(NoticeActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        finishPull(what);
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                finishPull(what);
            }
        });
    }

    /**
     * A page that did not come: ends the pull indicator, and a load-more (what 2) takes its page
     * back so the next one asks for it again.
     */
    private void finishPull(int what) {
        if (what == 2) {
            pageNum--;
            pullToRefreshLayout.finishLoadMore();
        } else {
            pullToRefreshLayout.finishRefresh();
        }
    }


    /**
     * Same replace/append rules as the balance screen, but with no total page count. Load-more is
     * disabled on an empty first page and enabled again when a first page has rows.
     */
    private void refreshList(int what, List<Map<String, String>> list) {
        switch (what) {
            case 1:
                // The list is cleared before the check, so an empty first page also removes the
                // rows shown before.
                mapList.clear();
                pullToRefreshLayout.finishRefresh();
                if (list != null && list.size() > 0) {
                    mapList.addAll(list);
                    nodata.setVisibility(View.GONE);
                    myListView.setVisibility(View.VISIBLE);
                    // Load-more is enabled again here because an earlier empty first page may have
                    // turned it off.
                    pullToRefreshLayout.setCanLoadMore(true);
                    infoadapter.notifyDataSetChanged();
                } else {
                    nodata.setVisibility(View.VISIBLE);
                    myListView.setVisibility(View.GONE);
                    pullToRefreshLayout.setCanLoadMore(false);
                    return;
                }
                break;
            case 2:
                // A null page adds nothing, but the load-more is still ended and pageNum keeps its
                // raised value.
                if (list != null) {
                    mapList.addAll(list);
                    infoadapter.notifyDataSetChanged();
                }
                pullToRefreshLayout.finishLoadMore();
                break;

        }
    }

    /**
     * Displays the rows of the list it was given; getItem returns the row's map.
     */
    class InfoAdapter extends BaseAdapter {
        List<Map<String, String>> list;

        public InfoAdapter(List<Map<String, String>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag, and a holder is created only
            // when a row is inflated.
            ViewHoler viewHoler = null;
            if (convertView == null) {
                viewHoler = new ViewHoler();
                convertView = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.infoadapter_item, null);
                viewHoler.time = convertView.findViewById(R.id.time);
                viewHoler.look = convertView.findViewById(R.id.look);
                viewHoler.text = convertView.findViewById(R.id.text);
                viewHoler.title = convertView.findViewById(R.id.title);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }
            // MessageDate is parsed with milliseconds and shown as "MM-dd HH:mm" on a 24-hour
            // clock. Text that fails to parse only prints a stack trace, leaving the time view as
            // it was.
            if(null!=list.get(position).get("MessageDate")){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                try {
                    Date date = simpleDateFormat.parse(list.get(position).get("MessageDate"));
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
                    String format = simpleDateFormat1.format(date);
                    viewHoler.time.setText(format);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                viewHoler.time.setText("");
            }

            // Title and content are set on every call. A missing key gives null, which TextView
            // shows as empty text.
            viewHoler.title.setText(list.get(position).get("MessageTitle"));
            viewHoler.text.setText(list.get(position).get("MessageContent"));
            // The listener is set anew on each call, so a recycled view opens its current row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MessageType selects the detail screen: 1 and 2 are notes, 3 is a system message
                    if(null!=list.get(position).get("MessageType")){
                        // Values other than "1", "2" and "3" do nothing. Types 1 and 2 pass the
                        // row's "DataId" as "id".
                        switch (list.get(position).get("MessageType")){
                            case "1":
                                startActivity(new Intent(NoticeActivity.this, QianTiaoDetailActivity.class).putExtra("id",list.get(position).get("DataId")));
                                break;
                            case "2":
                                startActivity(new Intent(NoticeActivity.this, JieTiaoDetailActivity.class).putExtra("id",list.get(position).get("DataId")));
                                break;
                            case "3":
                                Intent intent = new Intent(NoticeActivity.this, SystemInfoDetail.class);
                                // mapList and the adapter's list are the same object, so this
                                // reads the tapped row. System messages pass that row's "Id"
                                // rather than "DataId".
                                intent.putExtra("id",mapList.get(position).get("Id"));
                                startActivity(intent);
                                break;
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Views of one row, kept as the row view's tag.
         */
        class ViewHoler {
            TextView title;
            TextView time;
            TextView look;
            TextView text;
        }
    }
}
