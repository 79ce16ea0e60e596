/*
 * Lists the stored user's account transfers in pages of 20, with pull-to-refresh and load-more.
 * getList posts the phone, pageNum and lasttime to AccountTransfer and passes the rows to
 * refreshList. refreshList replaces mapList for tag 1 and appends to it for tag 2. ItemAdapter
 * draws each entry of mapList as a row. A refresh resets pageNum to 1 and lasttime to empty.
 * loadMore raises pageNum before its request, and a failed request lowers it again. Tapping a row
 * opens ZzDetailActivity with that row's "oid" as the "id" extra.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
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

public class ZhuanZhangListActivity extends BaseActivity {
    TextView title;
    PullToRefreshLayout pullToRefreshLayout;
    MyListView myListView;
    ImageView back;
    ItemAdapter itemAdapter;
    /**
     * Backing rows for ItemAdapter, each one a map of string fields. Only refreshList clears or
     * fills this list.
     */
    List<Map<String,String>> mapList = new ArrayList<>();
    LinearLayout nodata;

    int pageNum = 1;//当前页码
    String lasttime = "";//month (yyyy-MM) of the last loaded row
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd hh:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_zhuan_zhang_list);
        View viewById = findViewById(R.id.view_state_bar);
        viewById.getLayoutParams().height = this.getStatusBarHeight();
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        title.setText("转账记录");
        pullToRefreshLayout = findViewById(R.id.pullToRefreshLayout);
        myListView = findViewById(R.id.myListView);
        nodata = findViewById(R.id.nodata);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        itemAdapter = new ItemAdapter();
        myListView.setAdapter(itemAdapter);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both values are reset so that a refresh asks for the first page with no
                // lastTime, just as the first load does.
                pageNum = 1;
                lasttime = "";
                getList(1);
            }

            @Override
            public void loadMore() {
                // The page number moves up before the request is sent. The failure paths in
                // getList move it back down.
                pageNum++;
                getList(2);
            }
        });
        // The first load uses tag 1, so it goes through the same replace-and-show path as a
        // pull-to-refresh.
        getList(1);
    }
    private void getList(int tag){
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone",""));
        params.put("pageCurrent",pageNum+"");
        // The page size is fixed at 20 and, like the page number, is sent as a string.
        params.put("pageSize","20");
        params.put("lastTime",lasttime);

        RequestSever.post(this, "https://api.lending.example:3688/Member/AccountTransfer", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                // The code is taken from the raw reply by Paser.getKey, while the rows are read
                // from the separately parsed jsonObject.
                int key = Paser.getKey(result);
                switch (key){
                    case 200:
                        String string = jsonObject.getJSONObject("data").getString("Rows");

                        List<Map<String, String>> list = JSON.parseObject(string, new TypeReference<List<Map<String, String>>>() {});
                        // lasttime only moves when a page has rows. It takes the last row's
                        // transferTime (epoch milliseconds, as the rows read it) and reformats it to yyyy-MM.
                        if (list != null && list.size() > 0){

                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
                            try {
                                // A missing transferTime reaches Long.parseLong as null, which
                                // also throws NumberFormatException. That is caught here, so
                                // lasttime keeps its previous value.
                                Date d= new Date(Long.parseLong(list.get(list.size()-1).get("transferTime")));
                                lasttime = sdf.format(d);//month of the last loaded row
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                        // This runs even when the list is null, so refreshList still stops the
                        // matching indicator.
                        refreshList(tag,list);
                        break;
                    case 4000://未登录
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ZhuanZhangListActivity.this,LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Any other code is handled like a network error: load-more steps the page
                        // back and both indicators stop. No message is shown.
                        if (tag == 2) {
                            pageNum--;
                        }
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                        break;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Both indicators stop, and a failed loadMore steps the page back so the next one
                // asks for the same page again.
                if (tag == 2) {
                    pageNum--;
                }
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }

        });
    }
    private void refreshList(int tag, List<Map<String, String>> list){
        switch (tag){
            case 1:
                // The old rows are cleared before checking the result, so an empty first page
                // shows the no-data view and turns off load-more; a page with rows turns it on again.
                mapList.clear();
                pullToRefreshLayout.finishRefresh();
                // Both a null list and an empty list count as no data.
                if (list == null || list.size() <= 0){
                    nodata.setVisibility(View.VISIBLE);
                    myListView.setVisibility(View.GONE);
                    pullToRefreshLayout.setCanLoadMore(false);
                    return;
                }else {
                    mapList.addAll(list);
                    pullToRefreshLayout.setCanLoadMore(true);
                    nodata.setVisibility(View.GONE);
                    myListView.setVisibility(View.VISIBLE);
                    itemAdapter.notifyDataSetChanged();
                }

                break;
            case 2:
                // An empty page adds nothing but leaves load-more enabled, so each later pull asks
                // for the next page number.
                if (list != null){
                    mapList.addAll(list);
                    itemAdapter.notifyDataSetChanged();
                }
                pullToRefreshLayout.finishLoadMore();
                break;
        }
    }
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the row. The row views read mapList directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // The row layout is inflated only when there is no view to reuse, and its child views
            // are cached in a ViewHolder kept as the tag. Every text and visibility below is set
            // on both branches, so a reused view never shows an earlier row's data.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(ZhuanZhangListActivity.this).inflate(R.layout.czlist_item, null);
                viewHolder.head = view.findViewById(R.id.head);
                viewHolder.fromto = view.findViewById(R.id.fromto);
                viewHolder.time = view.findViewById(R.id.time);
                viewHolder.money = view.findViewById(R.id.money);
                viewHolder.ll_zhuanzhang = view.findViewById(R.id.ll_zhuanzhang);
                viewHolder.tv_month = view.findViewById(R.id.tv_month);
                viewHolder.tv_zhichu = view.findViewById(R.id.tv_zhichu);
                viewHolder.tv_shouru = view.findViewById(R.id.tv_shouru);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (mapList.get(i).get("transferName") != null){
                viewHolder.fromto.setText("转账 - 转给"+mapList.get(i).get("transferName"));
            }else{
                viewHolder.fromto.setText("");
            }

            viewHolder.money.setText(mapList.get(i).get("amount"));

            // The month block shows only on rows that carry a "month" value. Other rows hide it.
            if (mapList.get(i).get("month") != null){
                viewHolder.ll_zhuanzhang.setVisibility(View.VISIBLE);
                viewHolder.tv_month.setText(mapList.get(i).get("month"));
            }else{
                viewHolder.ll_zhuanzhang.setVisibility(View.GONE);
            }


            // A missing total shows as zero; for example, a row without totalAmountInto reads
            // "收入0.00".
            if (mapList.get(i).get("totalAmountInto") != null){
                viewHolder.tv_shouru.setText("收入"+mapList.get(i).get("totalAmountInto"));
            }else{
                viewHolder.tv_shouru.setText("收入"+"0.00");
            }
            if (mapList.get(i).get("totalAmountOut") != null){
                viewHolder.tv_zhichu.setText("支出"+mapList.get(i).get("totalAmountOut"));
            }else{
                viewHolder.tv_zhichu.setText("支出0.00");
            }

            if (mapList.get(i).get("transferTime") != null){
                // transferTime is read as epoch milliseconds and shown in 24-hour time (HH).
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                viewHolder.time.setText(sdf.format(new Date(Long.parseLong(mapList.get(i).get("transferTime")))));
            }else{
                viewHolder.time.setText("");
            }
            // A new listener is set each time the row is bound, using the final position i, so a
            // reused view opens the row it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(ZhuanZhangListActivity.this,ZzDetailActivity.class)
                            .putExtra("id",mapList.get(i).get("oid")));
                }
            });
            return view;
        }
    }
    /**
     * Holds the child views of one row so they are looked up once, at inflation. head is looked up
     * but never set in getView.
     */
    class ViewHolder{
        ImageView head;
        TextView fromto;
        TextView time;
        TextView money;
        LinearLayout ll_zhuanzhang;
        TextView tv_month;
        TextView tv_zhichu;
        TextView tv_shouru;

    }
}
