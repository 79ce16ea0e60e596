/*
 * Shows lenders fetched from the LendMemberList endpoint and returns the ones the user ticks to
 * the calling screen. LendMemberList posts the saved phone with type 1 and fills mapList with the
 * "list" entries followed by the "noHolidayList" entries. It also rebuilds booleanList so there is
 * one check flag per row, at the same index. Chujie1Adapter draws those rows and writes each
 * checkbox change into booleanList by position. Tapping right gathers the flagged rows into two
 * maps and finishes with RESULT_OK. A 4000 reply clears the saved data and sends the user to
 * login.
 */
package com.jm.jie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.weight.ProgressView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPerson1 extends BaseActivity {

    @BindView(R.id.loading)
    LinearLayout loadingLayout;
    @BindView(R.id.pb)
    ProgressView pb;
    @BindView(R.id.myListView)
    ListView myListView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_view)
    TextView tv_view;
    @BindView(R.id.nodata)
    LinearLayout nodata;
    /**
     * The rows shown by the adapter. The adapter holds this same list object, so loads refill it
     * in place rather than replacing it.
     */
    List<Map<String,String>> mapList = new ArrayList<>();
    Chujie1Adapter adapter;
    /**
     * Holds the chosen rows: each key is the row's UserPhone written twice with a comma between,
     * and the value is its Name. For example, phone 123 and name A give the entry "123,123" → "A".
     */
    HashMap<String,String> selectmap = new HashMap<>();
    /**
     * Maps each chosen row's Accid to itself, so a repeated Accid collapses into one entry.
     */
    HashMap<String,String> selectim = new HashMap<>();
    String phone  = "";
    String amount = "";
    String accound = "";
    String taskId = "";
    int requestCodejt = 2000;
    String type = "";
    /**
     * One check flag per row, index-aligned with mapList. Every load resets all flags to false.
     */
    List<Boolean> booleanList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_select_peson1);
        ButterKnife.bind(this);
        View  view  = findViewById(R.id.view_state_bar);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        title.setText("选择出借人");
        // Because the adapter shares mapList, a later clear and addAll followed by
        // notifyDataSetChanged is enough to refresh the list.
        adapter = new Chujie1Adapter(SelectPerson1.this,mapList);
        myListView.setAdapter(adapter);
        // Starts in the loading state. The request callback hides the spinner on both success and
        // error.
        pb.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        myListView.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
        LendMemberList();
    }

    @OnClick({R.id.back, R.id.right})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right:
                // Walks the flags by index, which relies on booleanList and mapList having the
                // same length; LendMemberList keeps them aligned.
                for (int i = 0; i < booleanList.size(); i++) {
                    if(booleanList.get(i)){
                        selectmap.put(mapList.get(i).get("UserPhone")+","+mapList.get(i).get("UserPhone"),mapList.get(i).get("Name"));
                        selectim.put(mapList.get(i).get("Accid"),mapList.get(i).get("Accid"));
                    }
                }
                // With nothing ticked, the screen stays open and shows a toast instead of
                // returning an empty result.
                if(selectmap.size() > 0){
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    // HashMap is Serializable, so both maps travel in the result Bundle under the
                    // keys "map" and "im".
                    bundle.putSerializable("map",selectmap);
                    bundle.putSerializable("im",selectim);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    ShortToast("请选择出借人");
                }
                break;
        }
    }

    @OnClick(R.id.tv_view)
    public void Onclick1(){
        // Tapping the hint text opens the VIP screen with flag "1".
        startActivity(new Intent(this,VipActivity.class).putExtra("flag","1"));
    }

    private void LendMemberList(){
        Map<String,Object> map = new HashMap<>();
        // Sends the saved phone, or an empty string if none is saved, together with type "1".
        map.put("phone",SharedPreferencesUtils.getString("phone",""));
        map.put("type","1");
        RequestSever.post(this, "https://www.lender.example:3688/Member/LendMemberList", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                loadingLayout.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                JSONObject jsonObject = JSON.parseObject(response);
                // Only status codes 200 and 4000 are handled. On the first load, any other code
                // leaves both the list and the empty view hidden.
                int key = Paser.getKey(response);
                switch (key){
                    case 200:
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        List<Map<String,String>> list1 = JSON.parseObject(jsonObject1.getString("list"),new TypeReference<List<Map<String,String>>>(){});
                        List<Map<String, String>> list2 = JSON.parseObject(jsonObject1.getString("noHolidayList"),new TypeReference<List<Map<String,String>>>(){});
                        String t1 = jsonObject1.getString("t1");//提示内容
                        tv_view.setText(t1);
                        // t2 is saved to preferences because getView reads it back as every row's
                        // tv_jie text. It must therefore be stored before notifyDataSetChanged
                        // runs.
                        SharedPreferencesUtils.commitString("t2",jsonObject1.getString("t2"));
                        // noHolidayList rows are appended after the list rows, but only when list
                        // itself is non-empty. A response that has only noHolidayList entries
                        // shows the empty view.
                        if(list1 != null && !list1.isEmpty()){
                            myListView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            mapList.clear();
                            mapList.addAll(list1);
                            // Flags are rebuilt alongside the rows. For example, 3 list rows and 2
                            // noHolidayList rows give 5 flags, all false.
                            booleanList.clear();
                            for (int i = 0; i < mapList.size(); i++) {
                                booleanList.add(false);
                            }
                            if(list2 != null && !list2.isEmpty()){
                                mapList.addAll(list2);
                                for (int i = 0; i < list2.size(); i++) {
                                    booleanList.add(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            myListView.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4000:
                        // Clears every saved preference, closes all activities tracked by
                        // ActivityCollector, then opens login.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(SelectPerson1.this,LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the spinner is hidden, but neither the list nor the empty view is made
                // visible.
                super.onError(ex, isOnCallback);
                loadingLayout.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Draws rows from the shared list. Each checkbox's state comes from booleanList rather than
     * from the recycled view, because row views are reused.
     */
    class Chujie1Adapter extends BaseAdapter{
        List<Map<String,String>> list;
        Context context;
        LayoutInflater inflater;
        public Chujie1Adapter(Context context,List<Map<String,String>> list) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            ViewHolder viewHolder = null;
            // Inflates a new row only when no recycled view is offered. The ViewHolder is stored
            // as the view's tag so later calls skip findViewById.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_chujie1,null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_jie = (TextView) convertView.findViewById(R.id.tv_jie);
                viewHolder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
                viewHolder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                viewHolder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if(list.get(position).get("Name") !=null ){
                viewHolder.tv_name.setText(list.get(position).get("Name"));
            }else{
                viewHolder.tv_name.setText("");
            }
            // Hot selects a badge image: "1", "2" and "3" each map to one image. Any other value,
            // or a missing one, clears the image, which also removes a badge left over from a
            // recycled row.
            if(list.get(position).get("Hot") !=null ){
                if("1".equals(list.get(position).get("Hot"))){
                    viewHolder.iv_img.setImageResource(R.mipmap.tuijian);
                }else if("2".equals(list.get(position).get("Hot"))){
                    viewHolder.iv_img.setImageResource(R.mipmap.tonguo);
                }else if("3".equals(list.get(position).get("Hot"))){
                    viewHolder.iv_img.setImageResource(R.mipmap.lilvdi);
                }else{
                    viewHolder.iv_img.setImageBitmap(null);
                }
            }else{
                viewHolder.iv_img.setImageBitmap(null);
            }
            // A row without UserPhone sets the avatar tag to null so that a pending getImg reply
            // for the view's previous row is ignored, then shows the default image.
            if(list.get(position).get("UserPhone") !=null ){
                getImg(list.get(position).get("UserPhone"),viewHolder.iv_touxiang);
            }else{
                viewHolder.iv_touxiang.setTag(R.id.iv_touxiang,null);
                viewHolder.iv_touxiang.setImageResource(R.mipmap.touxiangxiao);
            }
            // Every row shows the same saved t2 text.
            viewHolder.tv_jie.setText(SharedPreferencesUtils.getString("t2",""));
            if(list.get(position).get("Signature") !=null ){
                viewHolder.tv_sign.setText(list.get(position).get("Signature"));
            }else{
                viewHolder.tv_sign.setText("");
            }
            if(list.get(position).get("Quantity") !=null ){
                // Shows Quantity followed by 笔; for example, "5" is shown as 5笔.
                viewHolder.tv_yuan.setText(list.get(position).get("Quantity")+"笔");
            }else{
                viewHolder.tv_yuan.setText("");
            }
            // The listener is replaced before setChecked below. Restoring the state then writes
            // this row's own value back to its own flag, instead of firing the recycled view's old
            // listener and changing another row's flag.
            viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        booleanList.set(position,true);
                    }else{
                        booleanList.set(position,false);
                    }
                }
            });
            viewHolder.check.setChecked(booleanList.get(position));
            return convertView;
        }
        /**
         * Fetches the row's account and the user's own "imAccount" together, then uses only the
         * first returned entry's avatar. The view is tagged with the account, so a reply for a row
         * the view no longer shows is dropped.
         */
        private void getImg(final String account,final ImageView ivHead){
            ivHead.setTag(R.id.iv_touxiang,account);
            List<String> accounts = new ArrayList<>();
            accounts.add(account);
            accounts.add(SharedPreferencesUtils.getString("imAccount",""));
            // 执行获取用户资料的异步请求
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> userInfo) {
                    if(!account.equals(ivHead.getTag(R.id.iv_touxiang))){
                        return;
                    }
                    // A null or empty reply shows a toast. onFailed and onException do nothing, so
                    // the view keeps whatever image it already had.
                    if(userInfo != null && userInfo.size() > 0){
                        ImagexUtils.setHead(ivHead,userInfo.get(0).getAvatar());
                    }else{
                        Toast.makeText(context,"账号有误",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
        /**
         * Caches one row's child views; it is kept as the row view's tag.
         */
        class ViewHolder{
            TextView tv_name,tv_jie,tv_yuan,tv_sign;
            ImageView iv_touxiang,iv_img;
            CheckBox check;
        }
    }
}
