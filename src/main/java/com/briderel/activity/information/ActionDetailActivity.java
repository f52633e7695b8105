/*
 * Opens the URL passed in the linkUrl extra in a WebView that is the activity's whole content
 * view.
 */
package com.briderel.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 详情页，在 WebView 中显示 linkUrl（本地页面为 file:///android_asset/ 下的文件）
 */
public class ActionDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }
}
