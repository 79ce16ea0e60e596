/*
 * Screen that shows the renewal amount and renewal rows for one loan, and lets the user start a
 * renewal for it. onCreate reads the loan id from the intent and the phone from SharedPreferences;
 * both requests send these shared values. Tapping faqixuqi starts a fixed chain. Glide loads the
 * stored living photo, and AuthBuilder runs a face check against it. A passing check opens a
 * payment-password dialog, and a finished password goes to XuQi. getLoanRenewalList fills xuqijine
 * and replaces listmap, which the nested adapter reads row by row.
 */
package com.jm.jie.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.api.VideoParameter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jm.jie.BaseActivity;
import com.jm.jie.IdentityActivity;
import com.jm.jie.R;
import com.jm.jie.SetPassWordActivity;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.ImageUtil;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.jungly.gridpasswordview.GridPasswordView;
import com.netease.nim.uikit.api.NimUIKit;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuQiActivity extends BaseActivity {
    /**
     * Rows from the LoanRenewalList response, one string map per row. The adapter reads the keys
     * Amount, YearRate, StateName, Type, RepaymentDate, LoanDate and Accid. It starts empty, so
     * the list shows no rows until the response arrives.
     */
    List<Map<String,String>> listmap=new ArrayList<>();
    /**
     * Sent as "id" in the list request and as "lid" in the renewal request; getStringExtra
     * replaces the empty default with null when the extra is absent.
     */
    String id="";
    RecyclerView recyclerView;
    RecyclerViewAdapter recycleradapter;
    LinearLayout faqixuqi;
    String phoneNumber="";
    /**
     * Parses server timestamps made of a date, a literal T and a time; dateFormat1 then writes
     * back only the date part.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1=new SimpleDateFormat("yyyy-MM-dd");
    TextView xuqijine;
    ImageView back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.activity_xu_qi);
        // The status-bar spacer can only be sized after setContentView has created it.
        findViewById(R.id.view_state_bar).getLayoutParams().height =  getStatusBarHeight();
        id=getIntent().getStringExtra("id");
        phoneNumber=SharedPreferencesUtils.getString("phone","");
        faqixuqi=findViewById(R.id.faqixuqi);
        recyclerView=findViewById(R.id.recyclerView);
        xuqijine=findViewById(R.id.xuqijine);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        faqixuqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaQiXuQi();
            }
        });
        // The adapter is attached before getLoanRenewalList runs, so the response's
        // notifyDataSetChanged has an adapter to refresh.
        recycleradapter=new RecyclerViewAdapter();
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(recycleradapter);
        getLoanRenewalList();
    }

    /**
     * First step of a renewal. Glide loads the URL stored under "livingPhoto" asynchronously. The
     * face check starts only if the load succeeds and the drawable converts to a non-null bitmap.
     */
    private void FaQiXuQi() {
        Glide.with(this)
                .load(SharedPreferencesUtils.getString("livingPhoto", ""))//图片链接
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                        // A null bitmap ends the chain with no message to the user.
                        if (bitmap != null) {
                            faceAuth(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On a failed load the face check never starts.
                        UIHelper.showToast(XuQiActivity.this, XuQiActivity.this.getString(R.string.fail_info));
                        return;
                    }
                });
    }
    /**
     * Builds an AuthBuilder with a per-call order id and a result listener. It gives the loaded
     * bitmap to VideoParameter as the customer picture, then starts faceIdentify on this activity.
     */
    private void faceAuth(Bitmap bitmap) {
        long time = new Date().getTime();
        // The order id is "demo_" plus the current time in milliseconds, e.g. a time of 123456
        // gives "demo_123456".
        String orderid = "demo_" + time;
        AuthBuilder authBuilder = new AuthBuilder(orderid, "YOUR_AUTHREAL_KEY", null, new OnResultListener() {
            @Override
            public void onResult(String result) {
                L.e("result",result);
                JSONObject object= JSON.parseObject(result);
                // A result that does not parse to an object, or has no ret_code, shows nothing.
                if(object!=null){
                    if(object.getString("ret_code")!=null){
                        // Any ret_code other than "000000" shows the SDK's ret_msg as a toast.
                        if("000000".equals(object.getString("ret_code"))){
                            String result_auth=object.getString("result_auth");
                            JSONObject object1=object.getJSONObject("risk_tag");
                            String living_attack=object1.getString("living_attack");
                            // Both conditions are needed: result_auth must be "T" and
                            // risk_tag.living_attack must be "0". For example, "T" with "1" still
                            // shows the failure toast.
                            if("T".equals(result_auth)&&"0".equals(living_attack)){
                                DialogFactory.ButtonDialog(XuQiActivity.this, R.layout.pay_password_layout, R.style.CustomDialog, Gravity.NO_GRAVITY, Gravity.BOTTOM, 0.7f, 0, new DialogFactory.DialogListener() {
                                    @Override
                                    public void OnInitViewListener(View dialogView, Dialog dialog) {
                                        GridPasswordView et = dialogView.findViewById(R.id.password);
                                        ImageView close = dialogView.findViewById(R.id.close);
                                        TextView forget = dialogView.findViewById(R.id.forget);
                                        // The keyboard is raised through a delayed call, after the
                                        // dialog's views are inflated.
                                        showKeyboard1(et);
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        forget.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // If a payment password is recorded as set, the user
                                                // goes to IdentityActivity, otherwise to
                                                // SetPassWordActivity. The dialog closes in both
                                                // cases.
                                                if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                                                    startActivity(new Intent(XuQiActivity.this, IdentityActivity.class));
                                                } else {
                                                    startActivity(new Intent(XuQiActivity.this, SetPassWordActivity.class));
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        et.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                            @Override
                                            public void onTextChanged(String psw) {
                                            }

                                            @Override
                                            public void onInputFinish(String psw) {
                                                LoadingDialog.getInstance(XuQiActivity.this).showLoadDialog("加载中...");
                                                XuQi(psw);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            }else{
                                UIHelper.showToast(XuQiActivity.this, "认证失败");
                            }
                        }else{
                            String ret_msg=object.getString("ret_msg");
                            UIHelper.showToast(XuQiActivity.this,ret_msg );
                        }
                    }
                }
            }
        });
        VideoParameter videoParameter = VideoParameter.getInstance();
        videoParameter.setCustomerBitmap(bitmap);
        // The bitmap must be set on videoParameter before faceIdentify receives it.
        authBuilder.faceIdentify(this, videoParameter);
        authBuilder.setVoiceEnable(true);
    }

    /**
     * Posts the loan id as lid, the password as ppwd and the phone. The URL is the XuQi string
     * resource as it stands, without the Host_Addr prefix that the list request adds.
     */
    private void XuQi(String psw) {
        Map<String,Object> map=new HashMap<>();
        map.put("lid",id);
        map.put("ppwd",psw);
        map.put("phone",phoneNumber);
        RequestSever.post(XuQiActivity.this, getString(R.string.XuQi), map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObjectMain = JSON.parseObject(result);
                String respCode=jsonObjectMain.getString("resp_code");
                // A body without resp_code, such as an error body, goes to default like any
                // other failure.
                switch (respCode==null?"":respCode){
                    // On success this activity stays open beneath JieRuActivity, which receives
                    // toDangqian "2".
                    case "0000":
                        LoadingDialog.closeLoadDialog();
                        Toast.makeText(XuQiActivity.this,"发起续期成功",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(XuQiActivity.this,JieRuActivity.class).putExtra("toDangqian","2"));
                        break;
                    default:
                        LoadingDialog.closeLoadDialog();
                        // A body without resp_desc shows the message onError shows, as a toast
                        // needs a text.
                        Toast.makeText(XuQiActivity.this,StringUtils.isNotEmpty(jsonObjectMain.getString("resp_desc"))?jsonObjectMain.getString("resp_desc"):"发起续期出错，请稍候再试",Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Closing the loading dialog here too means no XuQi outcome leaves it open.
                LoadingDialog.closeLoadDialog();
                Toast.makeText(XuQiActivity.this,"发起续期出错，请稍候再试",Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Waits 100 ms on the view's message queue, then calls UIHelper.setObjectFunction on the
     * password view. Its reflection exceptions are only printed, so a failure leaves the keyboard
     * down without any message.
     */
    public void showKeyboard1(final GridPasswordView et) {
        et.postDelayed(new Runnable() {
            public void run() {
                try {
                    UIHelper.setObjectFunction(et);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }, 100l);
    }
    /**
     * Posts id, stored token and phone to Host_Addr plus LoanRenewalList. Code "200" fills the
     * amount and rows. Any other code shows message only when it is non-empty. A null or empty
     * body changes nothing.
     */
    private void getLoanRenewalList() {
        Map<String,Object> map=new HashMap<>();
        map.put("id",id);
        map.put("token",SharedPreferencesUtils.getString("token",""));
        map.put("phone",phoneNumber);
        RequestSever.post(XuQiActivity.this, getString(R.string.Host_Addr)+getString(R.string.LoanRenewalList), map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(result!=null&&!result.isEmpty()){
                    JSONObject object= JSON.parseObject(result);
                    String code=object.getString("code");
                    // A body without code goes to default, as in XuQi.
                    switch (code==null?"":code){
                        case "200":
                            JSONObject object1=object.getJSONObject("data");
                            // For example, a renewalAmount of "100" shows as "100元".
                            xuqijine.setText(object1.getString("renewalAmount")+"元");
                            // listmap is replaced, not merged; no rows field gives an empty list. The
                            // adapter reads the field on every call, so notifyDataSetChanged must
                            // follow the assignment.
                            List<Map<String,String>> l=JSON.parseObject(object1.getString("rows"), new TypeReference<List<Map<String,String>>>(){});
                            listmap=l!=null?l:new ArrayList<Map<String,String>>();
                            recycleradapter.notifyDataSetChanged();
                            break;
                        default:
                            if(StringUtils.isNotEmpty(object.getString("message"))){
                                UIHelper.showToast(XuQiActivity.this,object.getString("message"));
                            }
                            break;
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure leaves the amount and the current rows unchanged.
                UIHelper.showToast(XuQiActivity.this,"获取信息失败，请重试");
            }
        });
    }
    /**
     * Binds each listmap entry into an item_jieru row, reading the activity's listmap field on
     * every call.
     */
    class RecyclerViewAdapter  extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(XuQiActivity.this).inflate(R.layout.item_jieru, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Avatar and name come from intent extras, so every row shows the same head and name.
            ImagexUtils.setHead(holder.head,getIntent().getStringExtra("avatar"));
            holder.name.setText(getIntent().getStringExtra("name"));
            // Amount "500" shows as "500元" and YearRate "24" as "24%".
            holder.money.setText(listmap.get(position).get("Amount")+"元");
            holder.lilv.setText(listmap.get(position).get("YearRate")+"%");
            holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok),null,null,null);
            holder.type.setText(listmap.get(position).get("StateName"));
            // Type "1" shows 借条 on tv_shape and "2" shows 欠条 on jiechu_shape. Any other value sets
            // nothing on typejq.
            if(listmap.get(position).get("Type")!=null){
                switch (listmap.get(position).get("Type")){
                    case "1":
                        holder.typejq.setText("借条");
                        holder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_shape));
                        break;
                    case "2":
                        holder.typejq.setText("欠条");
                        holder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiechu_shape));
                        break;
                }
            }
            if(listmap.get(position).get("RepaymentDate")!=null){
                try {
                    // When parsing fails the trace is printed and endtime keeps whatever text it
                    // had.
                    Date date=dateFormat.parse(listmap.get(position).get("RepaymentDate"));
                    holder.endtime.setText(dateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if(listmap.get(position).get("LoanDate")!=null){
                try {
                    Date date=dateFormat.parse(listmap.get(position).get("LoanDate"));
                    holder.starttime.setText(dateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The listener captures this row's position and opens a peer chat with that row's
            // Accid.
            holder.itemView.findViewById(R.id.dianjiliaotian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NimUIKit.startP2PSession(XuQiActivity.this,listmap.get(position).get("Accid"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return listmap.size();
        }
        /**
         * Holds the item views found once per inflated row, so onBindViewHolder only sets their
         * contents.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView head;
            TextView typename;
            TextView name;
            TextView type;
            TextView money;
            TextView starttime;
            TextView lilv;
            TextView endtime;
            TextView typejq;
            public MyViewHolder(View itemView) {
                super(itemView);
               head=itemView.findViewById(R.id.head);
               typename=itemView.findViewById(R.id.typename);
               name=itemView.findViewById(R.id.name);
               type=itemView.findViewById(R.id.type);
               money=itemView.findViewById(R.id.money);
               starttime=itemView.findViewById(R.id.starttime);
               lilv=itemView.findViewById(R.id.lilv);
               endtime=itemView.findViewById(R.id.endtime);
               typejq=itemView.findViewById(R.id.typejq);
            }
        }
    }
}
