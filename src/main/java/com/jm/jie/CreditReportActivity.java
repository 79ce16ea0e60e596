/*
 * Shows the credit report products the server offers and lets the user buy one with a six-digit
 * payment password. onCreate wires the header and list, then getReport fills the shared listmap,
 * which CardAdapter reads row by row. Tapping a row's buy button either opens the password sheet
 * or sends the user to SetPassWordActivity, depending on the IsSetPaymentPwd preference. When the
 * password is complete, buyGood posts the purchase and shows the server's reply as a toast.
 */
package com.jm.jie;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.jm.jie.weight.MyListView;
import com.jungly.gridpasswordview.GridPasswordView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * CreditReportActivity 信用报告页面
 */
public class CreditReportActivity extends BaseActivity {
    ImageView back;
    TextView title;
    TextView guize;
    MyListView mylistview;
    CardAdapter cardAdapter;
    LinearLayout nodate;
    /**
     * Backing list for CardAdapter; getReport replaces its contents, and every row and buy click
     * reads from it by position.
     */
    List<Map<String, String>> listmap = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用特定全屏属性
        fullScreen(this, false);
        setContentView(R.layout.activity_credit_report);
        View view_state_bar = (View) findViewById(R.id.view_state_bar);
        // The spacer view gets the status-bar height, so the header starts below the status bar
        // area.
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        guize = (TextView) findViewById(R.id.guize);
        nodate = (LinearLayout) findViewById(R.id.nodate);
        title.setText("信用报告");
        mylistview = (MyListView) findViewById(R.id.mylistview);
        cardAdapter = new CardAdapter();
        mylistview.setAdapter(cardAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the product list as soon as the views and adapter exist, so the response always
        // has an adapter to notify.
        getReport();
    }

    /**
     * Fetches the report products and routes the result on the status code that Paser.getKey reads
     * from the response.
     */
    private void getReport() {
        // The request carries no parameters.
        Map<String, Object> map = new HashMap<>();
        RequestSever.post(this, "https://www.loanapp.example:3688/Member/CreditReportProduct", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog is closed in both the success and error callbacks, so it
                // never stays on screen after a reply.
                LoadingDialog.closeLoadDialog();
                L.e(result);
                JSONObject jsonObject = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // The old rows are dropped before the new ones are added, so a reload
                        // never duplicates entries.
                        listmap.clear();
                        List<Map<String, String>> list = JSON.parseObject(jsonObject.getString("data"), new TypeReference<List<Map<String, String>>>() {
                        });
                        // A null or empty data array shows the nodate placeholder instead of the
                        // list.
                        if (list != null && list.size() > 0) {
                            listmap.addAll(list);
                            cardAdapter.notifyDataSetChanged();
                            nodate.setVisibility(View.GONE);
                        } else {
                            nodate.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Status 4000 clears all stored preferences and every activity tracked by
                    // ActivityCollector, then opens LoginActivity and closes this screen.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(CreditReportActivity.this, LoginActivity.class));
                        finish();
                        break;
                    // Any other status shows the response's message field as a toast.
                    default:
                        UIHelper.showToast(CreditReportActivity.this, jsonObject.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * Adapter over listmap; each row is a map with the keys orderName, oldPrice, newPrice,
     * effectiveDay and orderNo.
     */
    class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listmap.size();
        }

        /**
         * Returns the position itself rather than the row map; the row data is read from listmap
         * directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled convertView keeps its ViewHolder in the tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CreditReportActivity.this).inflate(R.layout.report_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.newprice = (TextView) convertView.findViewById(R.id.newprice);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.buy = (TextView) convertView.findViewById(R.id.buy);
                holder.shownewprice = (RelativeLayout) convertView.findViewById(R.id.shownewprice);
                holder.yhimg = (ImageView) convertView.findViewById(R.id.yhimg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(listmap.get(position).get("orderName"));
            holder.price.setText(listmap.get(position).get("oldPrice"));
            // For example, effectiveDay "30" is shown as "有效期: 30天".
            holder.time.setText("有效期: " + listmap.get(position).get("effectiveDay") + "天");
            // A non-empty newPrice shows the new-price block and the yhimg marker. Both are also
            // hidden explicitly, so a recycled row never keeps the previous row's visibility.
            if (listmap.get(position).get("newPrice") != null && !listmap.get(position).get("newPrice").equals("")) {
                holder.newprice.setText(listmap.get(position).get("newPrice"));
                holder.shownewprice.setVisibility(View.VISIBLE);
                holder.yhimg.setVisibility(View.VISIBLE);
            } else {
                holder.shownewprice.setVisibility(View.GONE);
                holder.yhimg.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled button always acts on the
            // position it currently shows.
            holder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The password sheet opens only when IsSetPaymentPwd is true; otherwise the
                    // user is sent to SetPassWordActivity.
                    if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                        // Opens the payment-password sheet built from pay_password_layout; its
                        // controls are wired in OnInitViewListener once the view exists.
                        DialogFactory.ButtonDialog(CreditReportActivity.this, R.layout.pay_password_layout, R.style.CustomDialog, Gravity.NO_GRAVITY, Gravity.BOTTOM, 0.7f, 0.0f, new DialogFactory.DialogListener() {
                            @Override
                            public void OnInitViewListener(View view, final Dialog dialog) {
                                final GridPasswordView et = (GridPasswordView) view.findViewById(R.id.password);
                                ImageView close = (ImageView) view.findViewById(R.id.close);
                                TextView forget = (TextView) view.findViewById(R.id.forget);
                                // Brings up the keyboard for the password grid after a short
                                // delay.
                                showKeyboard1(et);
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // With a payment password already set, this opens
                                // IdentityActivity; otherwise it opens SetPassWordActivity. The
                                // sheet is closed either way.
                                forget.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                                            startActivity(new Intent(CreditReportActivity.this, IdentityActivity.class));
                                        } else {
                                            startActivity(new Intent(CreditReportActivity.this, SetPassWordActivity.class));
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
                                        // The discounted price wins when present. For example,
                                        // with newPrice "9.9" and oldPrice "19.9" the charge is
                                        // "9.9"; with newPrice "" it is "19.9".
                                        String price;
                                        if (listmap.get(position).get("newPrice") != null && !listmap.get(position).get("newPrice").equals("")) {
                                            price = listmap.get(position).get("newPrice");
                                        } else {
                                            price = listmap.get(position).get("oldPrice");
                                        }
                                        if (!psw.equals("") || psw.length() == 6) {
                                            // The row's orderNo is passed as buyGood's tranType
                                            // argument.
                                            buyGood(price, psw, listmap.get(position).get("orderNo"));
                                        }
                                        // The sheet is dismissed whether or not a purchase was
                                        // sent.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    } else {
                        startActivity(new Intent(CreditReportActivity.this, SetPassWordActivity.class));
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's views so that getView can rebind them without looking them up again.
     */
    class ViewHolder {
        TextView name;
        TextView price;
        TextView newprice;
        TextView time;
        TextView buy;
        RelativeLayout shownewprice;
        ImageView yhimg;
    }

    /**
     * After 300 ms on a Timer thread, makes et focusable, focuses it and asks the input method to
     * show the soft keyboard for it.
     */
    public void showKeyboard(final GridPasswordView et) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);

            }

        }, 300);
    }

    /**
     * Posts the UIHelper.setObjectFunction call on et with a 100 ms delay. The reflection
     * exceptions it can throw are only printed, so a failure leaves the sheet open without a
     * keyboard.
     */
    public void showKeyboard1(final GridPasswordView et) {
        et.postDelayed(new Runnable() {
            @Override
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
        }, 100);

    }

    //购买，查看报告
    private void buyGood(String price, String psw, String tranType) {
        // Builds the purchase request: the account is the stored phone, je is the price string,
        // tranType is the product's order number and ppwd is the entered password.
        Map<String, Object> map = new HashMap<>();
        map.put("czzh", SharedPreferencesUtils.getString("phone", ""));
        map.put("je", price);
        map.put("tranType", tranType);
        map.put("ppwd", psw);
        RequestSever.post(CreditReportActivity.this, "https://www.loanapp.example:9595/BM/account/transferBmu.c", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // Shows resp_desc when it is non-empty, and otherwise falls back to the msg field.
                if (jsonObject.getString("resp_desc") != null && !jsonObject.getString("resp_desc").equals("")) {
                    UIHelper.showToast(CreditReportActivity.this, jsonObject.getString("resp_desc"));
                } else {
                    UIHelper.showToast(CreditReportActivity.this, jsonObject.getString("msg"));
                }

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * Hides the soft keyboard for the focused view's window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Only a focused view with a window token can have its keyboard dismissed.
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
