/*
 * Opens the intent's URL in a WebView with JavaScript enabled and registers itself under
 * Constants.JS_KEY, so page scripts can call Finish and Getuserinfo. Finish shows a non-empty
 * message and opens NormalWebUI on a fixed mall page built from the user's id, password and role;
 * an empty message skips both, and the screen closes either way. Getuserinfo passes the id and
 * password to the page's Setuserinfo only when the current page shares the starting URL's host.
 * Each finished page sets the title, and the left title button, labelled "先看看", closes the screen.
 */
package com.rensavel.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoza.utils.AppLogger;
import com.ixnoza.widget.RoundProgressView;
import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.model.MasterManager;

public class WXNormalWebUI extends BaseActivity {

    private WebView mWebView;
    private TextView mTitle;
    private Button mBackBtn;
    private RoundProgressView mProgressView;

    private String mUrl;
    private final int SDK_VERSION = Build.VERSION.SDK_INT;
    private TextView mTitleLeftView;

    public static void startActivity(Activity context, String url) {
        Intent intent = new Intent(context, WXNormalWebUI.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(Constants.URL_EXTRA, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.i("ysy进入网页", "1");
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.ui_normal_web);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.normal_webview);
        mTitle = (TextView) findViewById(R.id.title_tile);
        mBackBtn = (Button) findViewById(R.id.title_left);
        // mBackBtn and mTitleLeftView are the same title_left view, so the label set in initData
        // and the click handler apply to one button.
        mTitleLeftView = (TextView) findViewById(R.id.title_left);

    }

    @Override
    public void initData() {
        mUrl = getIntent().getStringExtra(Constants.URL_EXTRA);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, Constants.JS_KEY);

        mTitleLeftView.setText("先看看");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same rule as NormalWebUI: http and https stay in the WebView, other schemes go
                // to ACTION_VIEW, and a failed start is still reported as handled.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is taken as is, with none of the filtering NormalWebUI applies.
                mTitle.setText(view.getTitle());
                super.onPageFinished(view, url);

            }
        });

        mWebView.loadUrl(mUrl);

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called from page scripts; finish() always runs, while the toast and the NormalWebUI start
     * happen only when msg is not "".
     */
    @JavascriptInterface
    public void Finish(String msg) {
        AppLogger.i("ysyJs", msg);
        if (!"".equals(msg)) {

            showToast(msg);

            NormalWebUI
                    .startActivity(WXNormalWebUI.this, "https://mall.shop.example/Mall/listcert.aspx?sblx=android&user="
                            + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role="
                            + MasterManager.getMasterUserType());

        }
        finish();
    }

    @JavascriptInterface
    public void Getuserinfo() {
        // The logged script masks the password as '***'; the real one is sent only in the script
        // built below.
        AppLogger.i("ysyJs", "Getuserinfo：javascript:Setuserinfo('" + MasterManager.getMasterId() + "','***','3')");
        // Interface calls from scripts do not run on the UI thread, so WebView access is posted to
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the user's account goes only to pages of the site this screen was opened on
                if (!TextUtils.equals(Uri.parse(mUrl).getHost(), Uri.parse(mWebView.getUrl()).getHost())) {
                    return;
                }
                String strJS = "javascript:" + "Setuserinfo" + "('" + MasterManager.getMasterId() + "','" + MasterManager.getMasterUserPwd()
                        + "','3')";
                // Below KITKAT (API 19) the script runs through loadUrl, since evaluateJavascript
                // needs API 19.
                if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                    AppLogger.i("ysyJs4", "");
                    mWebView.loadUrl(strJS);
                } else {
                    AppLogger.i("ysyJs5", "");
                    mWebView.evaluateJavascript(strJS, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });

    }

}
