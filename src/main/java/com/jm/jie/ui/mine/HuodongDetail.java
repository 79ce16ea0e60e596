package com.jm.jie.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jm.jie.BaseActivity;
import com.jm.jie.R;
import com.jm.jie.util.StringUtils;

/**
 * 活动详情：在WebView里打开"url"，标题取"title"（没有时用网页标题）。
 * HuodongList传title、url；聊天里的活动卡片(MessageHolder)经Huodong1Detail只传url。
 */
public class HuodongDetail extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.huodong_detail);
        ButterKnife.bind(this);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        final String titleText = getIntent().getStringExtra("title");
        if (StringUtils.isNotEmpty(titleText)) {
            title.setText(titleText);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    myProgressBar.setVisibility(View.VISIBLE);
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (!StringUtils.isNotEmpty(titleText) && pageTitle != null) {
                    title.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (StringUtils.isNotEmpty(url)) {
            webview.loadUrl(url);
        } else {
            myProgressBar.setVisibility(View.GONE);
            ShortToast("链接有误");
        }
    }

    @OnClick(R.id.back)
    public void onClick() {
        // 网页能后退时先后退，否则关闭
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }
}
