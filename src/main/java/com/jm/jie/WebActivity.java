package com.jm.jie;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jm.jie.util.StringUtils;

/**
 * Plain web page screen: loads the "url" extra under a title bar showing the "title" extra (or,
 * without one, the page's own title). Going back closes it with RESULT_OK, so a caller that waits
 * for the page (TixianActivity's withdrawal, 1002) can refresh.
 */
public class WebActivity extends BaseActivity {
    ImageView back;
    TextView title;
    ProgressBar myProgressBar;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_web);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        myProgressBar = findViewById(R.id.myProgressBar);
        webview = findViewById(R.id.webview);
        if (StringUtils.isNotEmpty(pageTitle())) {
            title.setText(pageTitle());
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                myProgressBar.setProgress(newProgress);
                myProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The caller's title wins; the page's own title only fills an empty bar.
                if (!StringUtils.isNotEmpty(pageTitle())) {
                    title.setText(pageTitle);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay inside this WebView.
                return false;
            }
        });

        String url = getIntent().getStringExtra("url");
        // Only http and https pages are loaded; a missing url (a detail not loaded yet) leaves the
        // page blank.
        if (url != null && ("http".equalsIgnoreCase(Uri.parse(url).getScheme())
                || "https".equalsIgnoreCase(Uri.parse(url).getScheme()))) {
            webview.loadUrl(url);
        }
    }

    /**
     * The text of the title bar.
     */
    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
