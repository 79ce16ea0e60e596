/*
 * Drives the phone-number sign-in screen, which offers a password login and an SMS-code login on
 * two swipeable pages. A button tap validates the form, records which mode was chosen in `type`,
 * and calls `checkDeviceId`. `checkDeviceId` asks the server about the device and then goes on to
 * `LoginGo` (password) or `RegistGo` (SMS code). The server may instead ask for a face check
 * first; in that case `faceAuth` runs and calls the same method once the check passes. A
 * successful login stores the returned flags and tokens in `SharedPreferencesUtils` and opens
 * `MainActivity`, while result key 4000 from any request wipes preferences and restarts this
 * screen.
 */
package com.jm.jie;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.api.VideoParameter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jm.jie.Tools.PhoneCallUtils;
import com.jm.jie.Tools.TimeCount;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.GuangDianTongUtils;
import com.jm.jie.util.ImageUtil;
import com.jm.jie.util.L;
import com.jm.jie.util.ServerLogger;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The permission callbacks matter because all three network steps need READ_PHONE_STATE and
 * READ_CONTACTS, and a grant must replay the interrupted button press.
 */
public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    TextView regist_getcode,login_forget,regist_login,read;
    RelativeLayout login, regist;
    ImageView login_close,regist_close;
    ViewPager viewPager;
    MyPagerAdapter myPagerAdapter;
    /**
     * The adapter pages come from this list in order: index 0 is the SMS-code layout and index 1
     * is the password layout, as added at the end of `onCreate`.
     */
    List<View> views = new ArrayList<View>();
    ImageView loginshang, registshang;
    EditText regist_tel, regist_password,regist_code,login_tel, login_password;
    Button login_btn,register_btn;
    /**
     * Holds the login mode (0 until a button sets it); the server callbacks, `faceAuth` and
     * `onPermissionsGranted` all read it to decide which request to send next.
     */
    private int type = 0;
    private final int LOGIN_PWD = 1;
    private final int LOGIN_SMS = 2;
    /**
     * Passed as-is to `AuthBuilder` in `faceAuth`; nothing else in this class reads it.
     */
    private String authKey = "YOUR_AUTH_KEY";
    /**
     * Filled from the 319 response of `checkDeviceId`; the value "0" means the login may go ahead
     * without the face check.
     */
    private String isLoginEnable;
    /**
     * Set only on the password path before the device check; `faceAuth` builds its order id and
     * log entries from it.
     */
    String phone = "";
    /**
     * Passed to `AuthBuilder` as the notify URL and never assigned, so the SDK always receives
     * null here.
     */
    private String urlNotify = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Switches to full-screen before `setContentView` so the layout is measured against the
        // whole window.
        fullScreen(this, true);
        setContentView(R.layout.activity_login);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        login = (RelativeLayout) findViewById(R.id.login);
        regist = (RelativeLayout) findViewById(R.id.regist);
        login.setOnClickListener(this);
        regist.setOnClickListener(this);
        loginshang = (ImageView) findViewById(R.id.loginshang);
        registshang = (ImageView) findViewById(R.id.registshang);
        // Inflated without a parent because `MyPagerAdapter` attaches and detaches these page
        // views itself.
        View loginLayout = LayoutInflater.from(LoginActivity.this).inflate(R.layout.login_layout, null);
        login_tel = (EditText) loginLayout.findViewById(R.id.login_tel);
        login_password = (EditText) loginLayout.findViewById(R.id.login_password);
        login_close = (ImageView) loginLayout.findViewById(R.id.login_close);
        register_btn = (Button) loginLayout.findViewById(R.id.register_btn);
        login_forget= (TextView) loginLayout.findViewById(R.id.login_forget);
        // Pre-fills the number saved by the last successful login, so a returning user only types
        // the password.
        if(!SharedPreferencesUtils.getString("phone","").equals("")){
            login_tel.setText(SharedPreferencesUtils.getString("phone",""));
        }
        // The stored latitude still equals the fallback that `LoginGo` also uses, which means no
        // real location has been saved yet, so a location lookup is started.
        if (SharedPreferencesUtils.getString("latitude", "23.739").equals("23.739")) {
            PhoneCallUtils.getInstance().getLocation(this);
        }
        login_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // start plus count gives the length reached by this edit; typing the 11th digit
                // gives start 10 and count 1, so 11, and focus jumps to the password field.
                // Pasting all 11 digits gives 0 plus 11 and also matches.
                if(i+count==11){
                    login_password.setFocusable(true);
                    login_password.setFocusableInTouchMode(true);
                    login_password.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear icon only while the password has text; tapping it empties the
                // field via `onClick`, which in turn hides the icon again here.
                if (login_password.getText().toString().equals("")) {
                    login_close.setVisibility(View.GONE);
                } else {
                    login_close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This layout, despite its name, holds the SMS-code login form whose `login_btn` sets
        // `LOGIN_SMS`.
        View registLayout = LayoutInflater.from(LoginActivity.this).inflate(R.layout.regist_layout, null);
        regist_tel = (EditText) registLayout.findViewById(R.id.regist_tel);
        regist_password = (EditText) registLayout.findViewById(R.id.regist_password);
        regist_close = (ImageView) registLayout.findViewById(R.id.regist_close);
        login_btn = (Button) registLayout.findViewById(R.id.login_btn);
        regist_login = (TextView) registLayout.findViewById(R.id.regist_login);
        regist_code= (EditText) registLayout.findViewById(R.id.regist_code);
        regist_getcode= (TextView) registLayout.findViewById(R.id.regist_getcode);
        read=(TextView) registLayout.findViewById(R.id.read);
        regist_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // Same end-of-edit test as the password page: once 11 digits are reached, focus
                // moves to the SMS code field.
                if(i+count==11){
                    regist_code.setFocusable(true);
                    regist_code.setFocusableInTouchMode(true);
                    regist_code.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        regist_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same show/hide rule for this page's clear icon, keyed on whether the password
                // text is empty.
                if (regist_password.getText().toString().equals("")) {
                    regist_close.setVisibility(View.GONE);
                } else {
                    regist_close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in `WentiActivity`; the "type" extra "4" and the URL
                // are read by that activity.
                startActivity(new Intent(LoginActivity.this, WentiActivity.class).putExtra("type","4").putExtra("url","http://203.0.113.10:6688/zhucexieyi.html"));
            }
        });
        regist_getcode.setOnClickListener(this);
        login_close.setOnClickListener(this);
        regist_close.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        regist_login.setOnClickListener(this);
        // The adding order fixes the page indexes that `onPageSelected` and the `onClick` cases
        // rely on.
        views.add(registLayout);
        views.add(loginLayout);
        myPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the `loginshang` marker and page 1 the `registshang` marker, so
                // swiping keeps the markers in step with the taps in `onClick`.
                switch (position) {
                    case 0:
                        registshang.setVisibility(View.GONE);
                        loginshang.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        registshang.setVisibility(View.VISIBLE);
                        loginshang.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the two views built in `onCreate` instead of creating new ones, so text typed on a
     * page survives swiping away and back.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view and returns it as the page key; `isViewFromObject` relies on
            // that identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in `views` and is re-added unchanged by
            // `instantiateItem`.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches by reference, valid because `instantiateItem` returns the very view it
            // added.
            return arg0 == arg1;
        }
    }

    @Override
    public void onClick(View v) {
        // Read before the switch because three cases check the SMS page's number.
        String tel=regist_tel.getText().toString();
        switch (v.getId()) {
            case R.id.login:
                registshang.setVisibility(View.GONE);
                loginshang.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.regist:
                registshang.setVisibility(View.VISIBLE);
                loginshang.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.regist_getcode:
                // A number passes only when it is 11 characters long and starts with '1':
                // "13912345678" passes, while "0391234567" (wrong start) or "1391234567" (10
                // chars) show the toast and send nothing.
                if (tel.equals("")||!tel.startsWith("1")||tel.length()!=11){
                    ShortToast("请输入正确手机号");
                    return;
                }
                // The 60000 ms countdown ticking every 1000 ms starts before the request, so the
                // button stays counting down even if `getCode` fails.
                new TimeCount(regist_getcode, 60000, 1000).start();
                getCode();
                break;
            case R.id.register_btn:
                String tel2 = login_tel.getText().toString();
                if (tel2.equals("")||!tel2.startsWith("1")||tel2.length()!=11){
                    ShortToast("请输入正确手机号");
                    return;
                }
                if (login_password.getText().toString().equals("")){
                    ShortToast("请输入登录密码");
                    return;
                }
                if (login_password.getText().toString().length()<6){
                    ShortToast("密码不能低于6位");
                    return;
                }
                // Saved for `faceAuth`, which may run after this method has returned.
                phone = tel2;
                // The loading dialog opened here is closed by whichever branch of `checkDeviceId`
                // runs: the permission request, a response or an error.
                LoadingDialog.getInstance(this).showLoadDialog("");
                // Must be set before `checkDeviceId`, because its asynchronous callback decides
                // between `LoginGo` and `RegistGo` from this field.
                type=LOGIN_PWD;
                checkDeviceId(tel2);
                break;
            case R.id.login_btn:
                if (tel.equals("")||!tel.startsWith("1")||tel.length()!=11){
                    ShortToast("请输入正确手机号");
                    return;
                }
                // The SMS path only checks that a code was typed; its length and value are left to
                // the server.
                if (regist_code.getText().toString().equals("")){
                    ShortToast("请输入验证码");
                    return;
                }
                LoadingDialog.getInstance(this).showLoadDialog("");
                type=LOGIN_SMS;
                // Reads the field again rather than `tel`; both hold the same text at this point.
                checkDeviceId(regist_tel.getText().toString());
                break;
            case R.id.login_forget:
                startActivity(new Intent(this,ForgetActivity.class));
                break;
            case R.id.login_close:
                login_password.setText("");
                break;
            case R.id.regist_close:
                regist_password.setText("");
                break;
            case R.id.regist_login:
                viewPager.setCurrentItem(0);
                registshang.setVisibility(View.GONE);
                loginshang.setVisibility(View.VISIBLE);
                break;

        }

    }

    //请求验证码
    private void getCode(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", regist_tel.getText().toString());
        map.put("type", "6");
        // Sends the SMS page's number with request type "6"; the countdown was already started by
        // the caller.
        RequestSever.post(this, "https://www.lender.example:3688/Member/SendSMS", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                // `Paser.getKey` takes the result code from the body; 200 and 4000 are handled
                // here and any other key shows the server message.
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        ShortToast("获取成功");
                        break;
                    case 4000:
                        // Key 4000 clears all stored preferences and every open activity, then
                        // opens a fresh login screen; the same four steps appear in every callback
                        // in this class.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ShortToast(object.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Gate run before either login request; the result key picks between going straight on, a face
     * check, or an error message.
     */
    private void checkDeviceId(final String phoneNumber){
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
        // The dialog is closed before asking so it does not cover the system prompt; after a
        // grant, `onPermissionsGranted` presses the same button again, which re-shows the dialog.
        if(!EasyPermissions.hasPermissions(this, perms)) {
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            LoadingDialog.closeLoadDialog();
            EasyPermissions.requestPermissions(this, "请允许应用读取你的手机", 1001, perms);
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The same `UIHelper.getUUID` value is sent again by `LoginGo` and `RegistGo`, so all
        // three requests identify the same device.
        map.put("deviceId", UIHelper.getUUID(this));
        map.put("phone", phoneNumber);
        RequestSever.post(this, "https://www.lender.example:3688/Member/CheckDeviceId", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                L.e(result);
                LoadingDialog.closeLoadDialog();
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                String message = object.getString("message");
                int key = Paser.getKey(result);
                switch (key) {
                    // Key 319 carries a data object; when its `isLoginEnable` is "0" the login
                    // continues at once, otherwise the message is shown and a face check is
                    // attempted.
                    case 319:
                        com.alibaba.fastjson.JSONObject jsonObject = object.getJSONObject("data");
                        isLoginEnable = jsonObject.getString("isLoginEnable");
                        if (isLoginEnable.equals("0")){
                            if (type==LOGIN_PWD){
                                LoginGo();
                            }else if (type==LOGIN_SMS){
                                RegistGo();
                            }
                        }else {
                            if (message!=null){
                                ShortToast(message);
                            }

                            // Glide loads the server's `livingPhoto` into a bitmap that `faceAuth`
                            // compares against the live face; with an empty URL or a failed
                            // conversion the flow stops here with no login.
                            String url = jsonObject.getString("livingPhoto");
                            if (StringUtils.isNotEmpty(url)) {
                                Glide.with(LoginActivity.this).load(url).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                        if (bitmap != null) {
                                            faceAuth(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        // On a failed image load only a toast appears, and the
                                        // user must tap the button again to retry.
                                        UIHelper.showToast(LoginActivity.this, getString(R.string.fail_info));
                                    }
                                });
                            }
                        }
                        break;
                    // Key 200 needs no face check and sends the request for the mode chosen in
                    // `type`.
                    case 200:
                        if (type==LOGIN_PWD){
                            LoginGo();
                        }else if (type==LOGIN_SMS){
                            RegistGo();
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Other keys show the server text when present; the extra close is
                        // harmless since the dialog was already closed at the start of this
                        // callback.
                        if (message!=null){
                            ShortToast(message);
                        }
                        LoadingDialog.closeLoadDialog();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only the dialog is closed on a transport error, with no message, so the form
                // stays as it was.
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    //登录
    private void LoginGo() {
        // Checked again because `faceAuth` and `checkDeviceId` can call this method later, after
        // permissions may have been revoked.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
        if(!EasyPermissions.hasPermissions(this, perms)) {
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            EasyPermissions.requestPermissions(this, "请允许应用读取你的手机", 1001, perms);
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", UIHelper.getUUID(this));
        map.put("phone", login_tel.getText().toString());
        map.put("password", login_password.getText().toString());
        map.put("deviceModel", UIHelper.getPhoneName());
        map.put("deviceName", UIHelper.getPhoneCompany());
        map.put("operator", UIHelper.getOperator(this));
        //判断网络状态
        switch (UIHelper.getNetworkState(this)) {
            case 0:
                map.put("connectionType", "无网");
                break;

            case 1:
                map.put("connectionType", "WIFI");
                break;

            case 2:
                map.put("connectionType", "2G");
                break;

            case 3:
                map.put("connectionType", "3G");
                break;

            case 4:
                map.put("connectionType", "4G");
                break;

            case 5:
                map.put("connectionType", "不知");
                break;
            default:
                break;
        }
        // When no location has been stored, the same fallback coordinates and address "1" checked
        // in `onCreate` are sent.
        map.put("lat", SharedPreferencesUtils.getString("latitude", "23.739"));
        map.put("lng", SharedPreferencesUtils.getString("longitude", "117.531"));
        map.put("address", SharedPreferencesUtils.getString("detailAddress", "1"));
        RequestSever.post(this, "https://www.lender.example:3688/Member/UserLogin", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // The data object is read twice: as a string map for the tokens and names,
                        // and as a JSON object for the boolean pass flags.
                        Map<String, String> map = JSON.parseObject(object.getString("data"), new TypeReference<Map<String, String>>() {
                        });
                        // Each flag is stored under the same key the server uses, so other screens
                        // can read the verification state without a request.
                        SharedPreferencesUtils.commitBoolean("IsIdentityPass", object.getJSONObject("data").getBoolean("IsIdentityPass"));
                        SharedPreferencesUtils.commitBoolean("IsContactPass", object.getJSONObject("data").getBoolean("IsContactPass"));
                        SharedPreferencesUtils.commitBoolean("IsPhonePass", object.getJSONObject("data").getBoolean("IsPhonePass"));
                        SharedPreferencesUtils.commitBoolean("IsZhiMaPass", object.getJSONObject("data").getBoolean("IsZhiMaPass"));
                        SharedPreferencesUtils.commitBoolean("IsBankCardPass", object.getJSONObject("data").getBoolean("IsBankCardPass"));
                        SharedPreferencesUtils.commitBoolean("IsCreditReportPass", object.getJSONObject("data").getBoolean("IsCreditReportPass"));
                        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", object.getJSONObject("data").getBoolean("IsSetPaymentPwd"));
                        // Saving the number here is what pre-fills `login_tel` on the next launch.
                        SharedPreferencesUtils.commitString("phone", login_tel.getText().toString());
                        SharedPreferencesUtils.commitString("imAccount",map.get("Nim_Accid"));
                        SharedPreferencesUtils.commitString("imToken",map.get("Nim_Token"));
                        SharedPreferencesUtils.commitString("token",map.get("Token"));
                        SharedPreferencesUtils.commitString("CardNo",map.get("CardNo"));
                        SharedPreferencesUtils.commitString("Name",map.get("Name"));
                        // Optional fields are written only when present, so a response that omits
                        // one keeps the value stored earlier.
                        if (map.get("CustomerServiceTel")!=null){
                            SharedPreferencesUtils.commitString("CustomerServiceTel",map.get("CustomerServiceTel"));
                        }
                        if (map.get("Nim_AssistantId")!=null){
                            SharedPreferencesUtils.commitString("Nim_AssistantId",map.get("Nim_AssistantId"));
                        }
                        if (map.get("CustomerServiceOnline")!=null){
                            SharedPreferencesUtils.commitString("CustomerServiceOnline",map.get("CustomerServiceOnline"));
                        }
                        if (map.get("WeiXin")!=null){
                            SharedPreferencesUtils.commitString("WeiXin",map.get("WeiXin"));
                        }
                        // The login screen finishes after starting `MainActivity`, so Back does
                        // not return to it.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ShortToast(object.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }
    /**
     * Reads the `CHANNEL_NUMBER_ID` manifest meta-data value; an empty string is returned if the
     * package lookup throws.
     */
    private String getRegFrom(){
        String regFrom="";
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            regFrom=appInfo.metaData.getString("CHANNEL_NUMBER_ID");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return regFrom;
    }
    //注册
    private void RegistGo() {
        // Same permission gate as `LoginGo`, reached from `checkDeviceId` or `faceAuth`.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
        if(!EasyPermissions.hasPermissions(this, perms)) {
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            EasyPermissions.requestPermissions(this, "请允许应用读取你的手机!", 1001, perms);
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", UIHelper.getUUID(this));
        map.put("phone", regist_tel.getText().toString());
        map.put("code",regist_code.getText().toString());
        // `regFrom` is sent only when the manifest supplies a non-empty value; otherwise the key
        // is left out of the request.
        String regFrom=getRegFrom();
        if (StringUtils.isNotEmpty(regFrom)){
            map.put("regFrom",regFrom);
        }
        // Signs in with the phone number and SMS code; success is handled like `LoginGo`, with
        // extra steps.
        RequestSever.post(this, "https://www.lender.example:3688/Member/UserSmsLogin", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        ShortToast("登录成功!");
                        // Runs for every 200 response, before the data null check below.
                        GuangDianTongUtils.guangDianTong(LoginActivity.this, "APP_REGISTER");
                        Map<String, String> map = JSON.parseObject(object.getString("data"), new TypeReference<Map<String, String>>() {
                        });
                        // Stops before any preference is written when the data cannot be parsed,
                        // so no partial login state is stored.
                        if (map==null){
                            ShortToast("数据空异常!");
                            return;
                        }
                        SharedPreferencesUtils.commitBoolean("IsIdentityPass", object.getJSONObject("data").getBoolean("IsIdentityPass"));
                        SharedPreferencesUtils.commitBoolean("IsContactPass", object.getJSONObject("data").getBoolean("IsContactPass"));
                        SharedPreferencesUtils.commitBoolean("IsPhonePass", object.getJSONObject("data").getBoolean("IsPhonePass"));
                        SharedPreferencesUtils.commitBoolean("IsZhiMaPass", object.getJSONObject("data").getBoolean("IsZhiMaPass"));
                        SharedPreferencesUtils.commitBoolean("IsBankCardPass", object.getJSONObject("data").getBoolean("IsBankCardPass"));
                        SharedPreferencesUtils.commitBoolean("IsCreditReportPass", object.getJSONObject("data").getBoolean("IsCreditReportPass"));
                        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", object.getJSONObject("data").getBoolean("IsSetPaymentPwd"));
                        SharedPreferencesUtils.commitString("phone", regist_tel.getText().toString());
                        SharedPreferencesUtils.commitString("imAccount",map.get("Nim_Accid"));
                        SharedPreferencesUtils.commitString("imToken",map.get("Nim_Token"));
                        SharedPreferencesUtils.commitString("token",map.get("Token"));
                        SharedPreferencesUtils.commitString("CardNo",map.get("CardNo"));
                        SharedPreferencesUtils.commitString("Name",map.get("Name"));
                        if (map.get("CustomerServiceTel")!=null){
                            SharedPreferencesUtils.commitString("CustomerServiceTel",map.get("CustomerServiceTel"));
                        }
                        if (map.get("Nim_AssistantId")!=null){
                            SharedPreferencesUtils.commitString("Nim_AssistantId",map.get("Nim_AssistantId"));
                        }
                        if (map.get("CustomerServiceOnline")!=null){
                            SharedPreferencesUtils.commitString("CustomerServiceOnline",map.get("CustomerServiceOnline"));
                        }
                        if (map.get("WeiXin")!=null){
                            SharedPreferencesUtils.commitString("WeiXin",map.get("WeiXin"));
                        }
                        // `Photo` is stored only on this SMS path; `LoginGo` does not save it.
                        if (map.get("Photo")!=null){
                            SharedPreferencesUtils.commitString("Photo",map.get("Photo"));
                        }
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ShortToast(object.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which then calls `onPermissionsGranted` or
        // `onPermissionsDenied`.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //EasyPermissions必须加上
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once both are granted, the tapped login button goes on as if tapped again.
        if (requestCode == 1001 && EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS)) {
            // `LOGIN_PWD` maps back to `register_btn` on the password page; any other value,
            // including the initial 0, maps to `login_btn` on the SMS page.
            onClick(type == LOGIN_PWD ? register_btn : login_btn);
        }
    }

    /**
     * Left empty: after a denial nothing happens, and the dialog is already closed, so the user
     * must tap again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Runs the SDK's live face check against the server photo and, on a pass, continues with the
     * login request chosen by `type`.
     */
    private void faceAuth(final Bitmap bitmap) {
        // The id is the phone string plus the current millisecond count, so an 11-digit phone and
        // a 13-digit time give a 24-character id that differs on each attempt.
        String time = new Date().getTime()+"";
        // Logs the start with the same id given to `AuthBuilder`, so the start and result log
        // entries can be matched.
        ServerLogger.Companion.SendFaceAuthLog(this,phone+time,200,phone);
        AuthBuilder mBuilder = new AuthBuilder(phone+time, authKey, urlNotify, new OnResultListener() {
            @Override
            public void onResult(String resultContent) {
                // A body that parses to null is ignored: no toast, no log and no login.
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(resultContent);
                if(object!=null){
                    ServerLogger.Companion.SendFaceAuthLog(LoginActivity.this,resultContent,200,phone);
                    if (object.getString("ret_code") != null) {
                        // Success needs all three checks: `ret_code` "000000", `result_auth` "T"
                        // and `living_attack` "0". A different `ret_code` shows `ret_msg`, and a
                        // null `ret_code` does nothing.
                        if ("000000".equals(object.getString("ret_code"))) {
                            String resultAuth = object.getString("result_auth");
                            String livingAttack = object.getJSONObject("risk_tag").getString("living_attack");
                            if ("T".equals(resultAuth) && "0".equals(livingAttack)) {
                                UIHelper.showToast(LoginActivity.this, "认证成功");
                                if (type==LOGIN_PWD){
                                    LoginGo();
                                }else if (type==LOGIN_SMS){
                                    RegistGo();
                                }

                            } else {
                                UIHelper.showToast(LoginActivity.this, "认证失败");
                            }
                        } else {
                            String errorMessage = object.getString("ret_msg");
                            UIHelper.showToast(LoginActivity.this, errorMessage);
                        }
                    }
                }
            }
        });
        // The bitmap goes on the shared `VideoParameter` instance before `faceIdentify` starts the
        // check; voice is enabled on the builder after that call.
        VideoParameter videoParameter = VideoParameter.getInstance();
        videoParameter.setCustomerBitmap(bitmap);
        mBuilder.faceIdentify(this, videoParameter);
        mBuilder.setVoiceEnable(true);
    }
}
