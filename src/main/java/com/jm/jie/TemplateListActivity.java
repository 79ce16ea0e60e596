/*
 * Shows loan templates fetched from the server and returns the one the user picks to the calling
 * screen. onCreate reads the "title", "flag" and "account" extras, sets the heading, attaches the
 * adapter and calls getList once. getList posts the phone and a type code, appends the parsed rows
 * to listmap and refreshes TemliateAdapter. The adapter renders each row and computes its interest
 * and total due. Tapping a row's apply view sends that row, with the computed "fee" and "all"
 * strings, back as the result and finishes the activity.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateListActivity extends BaseActivity {
    ImageView back;
    TextView title;
    ListView listview;
    /**
     * One map per template, keyed by "Amount", "YearRate", "Period" and "OtherCost". The adapter
     * reads this list directly, so every change needs notifyDataSetChanged.
     */
    List<HashMap<String,String>> listmap=new ArrayList<>();
    TemliateAdapter temliateAdapter=new TemliateAdapter();
    String title1;
    String flag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_template_list);findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back=findViewById(R.id.back);
        title=findViewById(R.id.title);
        title1=getIntent().getStringExtra("title");
        flag=getIntent().getStringExtra("flag");
        // Only "1" and "2" set a heading; any other value leaves the title text as it is.
        if("1".equals(title1)){
            title.setText("借条模版");
        }else if("2".equals(title1)){
            title.setText("欠条模板");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listview=findViewById(R.id.listview);
        listview.setAdapter(temliateAdapter);
        getList();
    }
    private void getList(){
        Map<String, Object> map = new HashMap<>();
        map.put("phone",getIntent().getStringExtra("account"));
        // A title1 of "1" sends type "1" and "2" sends type "0"; any other value sends no type.
        // title1 must be non-null here, since equals is called on it.
        if(title1.equals("1")){
            map.put("type","1");
        }else if(title1.equals("2")){
            map.put("type","0");
        }
        RequestSever.post(this,"https://www.lender.example:3688/Loan/TemplateList", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // The result of Paser.getKey selects the branch. 200 loads rows. 4000 clears
                // stored preferences, calls ActivityCollector.removeAllActivity and opens login.
                // Any other code shows the server message when it is not empty.
                switch (Paser.getKey(result)) {
                    case 200:
                        List<HashMap<String,String>> response = JSON.parseObject(jsonObject.getString("data"),
                                new TypeReference<List<HashMap<String,String>>>() {
                                });
                     // Rows are appended, not replaced, so the list only avoids duplicates because
                     // getList runs once per activity.
                     listmap.addAll(response);
                     temliateAdapter.notifyDataSetChanged();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(TemplateListActivity.this,LoginActivity.class));
                        TemplateListActivity.this.finish();
                        break;
                    default:
                        if (StringUtils.isNotEmpty(jsonObject.getString("message"))) {
                            UIHelper.showToast(TemplateListActivity.this, jsonObject.getString("message"));
                        }

                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go only to the base callback, so the list stays as it was.
                super.onError(ex, isOnCallback);

            }
        });
    }
    /**
     * Binds listmap to item views and recycles them through ViewHolder tags; getItem and getItemId
     * both return the position.
     */
    class TemliateAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return listmap.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder=null;
            if(view==null){
                viewHolder=new ViewHolder();
                view= LayoutInflater.from(TemplateListActivity.this).inflate(R.layout.temliateadapter_item,null);
                viewHolder.money=view.findViewById(R.id.money);
                viewHolder.apply=view.findViewById(R.id.apply);
                viewHolder.endmoney=view.findViewById(R.id.endmoney);
                viewHolder.lilv=view.findViewById(R.id.lilv);
                viewHolder.keep=view.findViewById(R.id.keep);
                viewHolder.othermoney=view.findViewById(R.id.othermoney);
                view.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder) view.getTag();
            }
           viewHolder.money.setText("￥"+listmap.get(i).get("Amount"));
            viewHolder.lilv.setText("年利率: "+listmap.get(i).get("YearRate")+"%");
            viewHolder.keep.setText("借款周期: "+listmap.get(i).get("Period")+"天");
            viewHolder.othermoney.setText("其他费用: "+listmap.get(i).get("OtherCost")+"元");
            // Simple daily interest, Amount × YearRate% ÷ 365 × Period. For Amount "1000",
            // YearRate "12" and Period "30": 1000 × 12 / 100 / 365 × 30 ≈ 9.863, formatted "9.9",
            // so all ≈ 1009.863, formatted "1009.9". All three fields must be numeric strings,
            // since parseDouble throws otherwise.
            final Double fee=Double.parseDouble(listmap.get(i).get("Amount"))*Double.parseDouble(listmap.get(i).get("YearRate"))/100/365
                    *Double.parseDouble(listmap.get(i).get("Period"));
            final Double all=Double.parseDouble(listmap.get(i).get("Amount"))+
                    Double.parseDouble(listmap.get(i).get("Amount"))*Double.parseDouble(listmap.get(i).get("YearRate"))/100/365
                            *Double.parseDouble(listmap.get(i).get("Period"));
            viewHolder.endmoney.setText("到期还款金额: "+myformat.format(all)+"元");
            // A listener is set on every bind so a recycled view acts on its current position; i
            // is final so the listener can capture it.
            viewHolder.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    HashMap<String, String> row = listmap.get(i);
                    // fee and all are written into the list's own row map before it is sent, so
                    // that row in listmap keeps these keys as well.
                    row.put("fee",""+myformat.format(fee));
                    row.put("all",""+myformat.format(all));
                    bundle.putSerializable("map",row);
                    intent.putExtras(bundle);
                    // The receiver gets the row under "map", plus "type" "1" and "from" "moban".
                    // setResult has to come before finish for the result to reach the caller.
                    intent.putExtra("type","1");
                    intent.putExtra("from","moban");
                    L.e(myformat.format(fee)+"----"+myformat.format(all));
                    setResult(RESULT_OK,intent);

                    finish();
                }
            });
            return view;
        }
        class ViewHolder{
            TextView money;
            TextView keep;
            TextView lilv;
            TextView endmoney;
            TextView othermoney;
            TextView apply;
        }
    }
    /**
     * Formats with exactly one decimal digit, for example 9.863 as "9.9" and 1000 as "1000.0". The
     * same format is used for the displayed total and for the fee and all strings returned.
     */
    DecimalFormat myformat = new DecimalFormat("0.0");
}
