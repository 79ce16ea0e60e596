/*
 * Shows a credit report page in a WebView and, depending on the "type" extra, offers a top-right
 * action that either logs a report view or requests authentication again. onCreate reads the
 * extras, sets the action label, sets up the WebView, loads the URL only when it is http or https,
 * and wires the back and action buttons. The click handler picks its request by comparing the
 * label text, so the label chosen from the type is what routes the click. Both requests post the
 * phone number kept in shared preferences. Code 200 closes the screen, 4000 clears stored data and
 * every activity and opens login, and any other code toasts the server's message.
 */
package com.jm.jie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class ReportdDetailActivity extends BaseActivity {
    WebView webview;
    ImageView back;
    TextView title;
    /**
     * Report address from the "url" extra, loaded only if isWebUrl accepts it.
     */
    String url="";
    /**
     * Filled from the "account" extra, but createPrport reads that extra again rather than this
     * field.
     */
    String account="";
    TextView right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(ReportdDetailActivity.this,false);
        setContentView(R.layout.activity_reportd_detail);
        View view_state_bar = (View) findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        right=findViewById(R.id.right);
        String ty=getIntent().getStringExtra("type");
        int type=0;
        // 根据类型决定右上角按钮：0 发送，1 无，2 重新认证，其他不设置；不带type的调用方都因315(报告未认证)打开，按2处理
        switch (ty == null ? "2" : ty){
            case "0":type=0;
                    break;
            case "1":type=1;
                    break;
            case "2":type=2;
                    break;
            default:type=-1;
                    break;
        }
        // Type -1 matches no case, so the label keeps its layout text. Type 1 blanks it, so a
        // click matches neither branch of the click handler and does nothing.
        switch(type){
            case 0:right.setText("发送");
                break;
            case 1:right.setText("");
                break;
            case 2:right.setText("重新认证");
                break;
        }
        account=getIntent().getStringExtra("account");
        title=findViewById(R.id.title);
        title.setText("信用报告");
        url=getIntent().getStringExtra("url");
        webview=findViewById(R.id.webview);
        back=findViewById(R.id.back);
        WebSettings webSettings1 = webview.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        webSettings1.setDefaultTextEncodingName("UTF-8");
        webSettings1.setAllowFileAccess(false);
        webSettings1.setSupportZoom(true);
        webSettings1.setUseWideViewPort(true);
        webSettings1.setPluginState(WebSettings.PluginState.ON);
        webSettings1.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings1.setLoadWithOverviewMode(true);
        // With no cache, each load of the report goes to the network, so a reopened report shows
        // the server's current version.
        webSettings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http subresources. The call is guarded because the
            // method only exists from API 21.
            webSettings1.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setWebChromeClient(new WebChromeClient());
        // A null URL, a relative path or a non-web scheme such as file: or javascript: is never
        // loaded, and the page stays blank.
        if (isWebUrl(url)) {
            webview.loadUrl(url);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by label text, so changing a label string in the type
                // switch also changes which request runs.
                if(right.getText().toString().equals("发送")){
                    createPrport();
                }else if(right.getText().toString().equals("重新认证")){
                    newReport();
                }
            }
        });
    }
    private static boolean isWebUrl(String url){
        if(url==null){
            return false;
        }
        String scheme=Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme)||"https".equalsIgnoreCase(scheme);
    }
    /**
     * Asks the server to authenticate the credit report again for the stored phone. On 200 it
     * toasts and closes without setting a result.
     */
    private void newReport(){
        Map<String,Object> data =new HashMap<>();
        data.put("phone",SharedPreferencesUtils.getString("phone",""));
        RequestSever.post(ReportdDetailActivity.this, "https://api.example:3688/Member/AuthCreditReport", data, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject jsonObject= JSON.parseObject(t);
                Integer code= Paser.getKey(t);
                switch (code){
                    case 200:
                        ShortToast("重新认证成功!");
                        finish();
                        break;
                    // 4000 wipes every stored preference and tracked activity before opening
                    // login, so nothing from the old session stays on the back stack.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        Intent intent=new Intent(ReportdDetailActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    // Any other code shows the server's "message" field as a toast and leaves the
                    // screen open.
                    default: UIHelper.showToast(ReportdDetailActivity.this, jsonObject.getString("message"));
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
     * 创建信用报告查看记录
     */
    private void createPrport(){
        // Sends both the viewer's stored phone and the report owner's account as "targetPhone".
        Map<String,Object> data =new HashMap<>();
        data.put("phone",SharedPreferencesUtils.getString("phone",""));
        data.put("targetPhone",getIntent().getStringExtra("account"));
        RequestSever.post(ReportdDetailActivity.this, "https://api.example:3688/Member/CreateCreditReportViewLog", data, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject jsonObject= JSON.parseObject(t);
                Integer code= Paser.getKey(t);
                switch (code){
                    case 200:
                        // RESULT_OK tells the caller that the view log was created.
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        Intent intent=new Intent(ReportdDetailActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    default: UIHelper.showToast(ReportdDetailActivity.this, jsonObject.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly rather than stepping back through WebView
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
        }
        // Returning false leaves every key event, back included, unconsumed, so other keys keep
        // their default handling.
        return false;
    }
}
