/*
 * Loads the URL passed in the intent into a WebView, lets page scripts call into a JsBridge and
 * into this activity, and updates the title bar and share button each time a page finishes. A
 * photo picked with Matisse is cropped to a square of at most 360 px, uploaded, and the returned
 * address is passed to the page's getuploadfilename function. When the registered
 * GET_CURRENT_OPRTION message arrives, the user's id and password go to the page's Setuserinfo
 * function. The public static fields outlive this instance; the share dialog reads mNewTitle,
 * mNewText, mImgPath and surl, and closeFlag is checked after each page load.
 */
package com.rensavel.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixnoza.utils.AppLogger;
import com.ixnoza.widget.RoundProgressView;
import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.util.FileUtils;
import com.rensavel.common.util.JsBridge;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

/**
 * 通用web页面,通过intent传入url,该页面会打开该url的web页面.
 */
public class NormalWebUI extends BaseActivity {

    private WebView mWebView;
    private TextView mTitle;
    private Button mBackBtn;
    private Button mShareBtn;
    private RoundProgressView mProgressView;

    private String mUrl;
    /**
     * Read once; below KITKAT (API 19) scripts run through loadUrl("javascript:..."), because
     * evaluateJavascript exists only from API 19.
     */
    private final int SDK_VERSION = Build.VERSION.SDK_INT;
    private boolean flag = true;
    private String mBackStyle = "1";
    private boolean mIsUse = false;
    /**
     * The share button opens the dialog only when both mNewTitle and mNewText are non-empty; the
     * back button and back key reset both to "".
     */
    public static String mNewTitle;
    public static String mNewText;
    public static String mImgPath;
    /**
     * Checked in onPageFinished; when true it is reset to false and the screen finishes, so the
     * flag takes effect at the next page load.
     */
    public static boolean closeFlag = false;

    /**
     * Static, so it always points at the most recently created instance.
     */
    public static NormalWebUI sInstance;
    /**
     * Holds the last loaded news_show.aspx URL and is the share link when mUrl itself is not a
     * news page; initData resets it to "00" and the back key to "".
     */
    public static String surl = "00";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are cropped first; the crop result is then read from the fixed file
        // Constants.PHOTO_PATH that cropPhoto writes to, not from the intent.
        if (requestCode == Constants.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> list = Matisse.obtainResult(data);
            // Only the first selected image is used; an empty selection does nothing.
            if (list.size() > 0) {
                cropPhoto(FileUtils.getAbsoluteImagePath(this, list.get(0)));
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) { // 裁剪返回
            String path = Constants.PHOTO_PATH;
            uploadPhoto(path);
        }
    }

    private void cropPhoto(String path) {
        Uri inputUri = Uri.fromFile(new File(path));
        Uri outUri = Uri.fromFile(new File(Constants.PHOTO_PATH));
        // Crop writes to PHOTO_PATH and reports back through onActivityResult with
        // Crop.REQUEST_CROP.
        new Crop(inputUri).output(outUri).withMaxSize(360, 360).asSquare().start(this);
    }

    /**
     * Reachable from page scripts under Constants.JS_KEY1, because initData registers this
     * activity as a JavaScript interface.
     */
    @JavascriptInterface
    public void setfinish() {
        finish();
    }

    private void uploadPhoto(String path) {
        HomeWebApi.uploadAvatar(path, new OnRequestListener<RequestResult>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onComplete(RequestResult result) {
                // The server message is shown whether or not the upload succeeded; only on success
                // is the result data, cast to String, passed to the page.
                showToast(result.getMsg());
                if (result.isSuccess()) {
                    String url = (String) result.getData();
                    AppLogger.d("Matisse", "ysy url: " + url);
                    // 将上传后的地址回传给页面
                    if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                        // The address is placed inside single quotes, e.g. "a/b.jpg" gives
                        // javascript:getuploadfilename('a/b.jpg').
                        mWebView.loadUrl("javascript:getuploadfilename('" + url + "')");
                    } else {
                        mWebView.evaluateJavascript("javascript:getuploadfilename('" + url + "')",
                                new ValueCallback<String>() {

                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                    }
                }
            }
        });
    }

    private void getuserinfo() {
        // WebView must be used on the UI thread, so the work is posted there and the method can be
        // called from any thread.
        runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // the user's account goes only to pages of the site this screen was opened on
                if (!TextUtils.equals(Uri.parse(mUrl).getHost(), Uri.parse(mWebView.getUrl()).getHost())) {
                    return;
                }
                // The third argument is always '3'.
                String strJS = "javascript:Setuserinfo('" + MasterManager.getMasterId() + "','"
                        + MasterManager.getMasterUserPwd() + "','3')";
                if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl(strJS);
                } else {
                    mWebView.evaluateJavascript(strJS, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Both starters build the same intent; initData reads the URL back from URL_EXTRA.
     */
    public static void startActivity(Activity context, String url) {
        Intent intent = new Intent(context, NormalWebUI.class);
        intent.putExtra(Constants.URL_EXTRA, url);
        context.startActivity(intent);
    }

    public static void startActivity1(Activity context, String url) {
        Intent intent = new Intent(context, NormalWebUI.class);
        intent.putExtra(Constants.URL_EXTRA, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The keyboard stays hidden on entry and the window resizes when it opens, so page inputs
        // are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.ui_normal_web);

        // Without this registration handleMessage never receives GET_CURRENT_OPRTION.
        registerMessages(mMessage);
        sInstance = NormalWebUI.this;
    }

    private int[] mMessage = {Constants.Message.GET_CURRENT_OPRTION};

    @Override
    protected boolean handleMessage(Message msg) {
        // Returning true marks the message handled; any other message returns false.
        if (msg.what == Constants.Message.GET_CURRENT_OPRTION) {
            getuserinfo();
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.normal_webview);
        mTitle = (TextView) findViewById(R.id.title_tile);
        mBackBtn = (Button) findViewById(R.id.title_left);
        mShareBtn = (Button) findViewById(R.id.title_right);
        mProgressView = (RoundProgressView) findViewById(R.id.web_view_round_progress);
    }

    @Override
    public void initData() {
        mUrl = getIntent().getStringExtra(Constants.URL_EXTRA);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        surl = "00";

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Two script objects are exposed: the JsBridge under JS_KEY and this activity, with
        // setfinish, under JS_KEY1.
        mWebView.addJavascriptInterface(new JsBridge(this), Constants.JS_KEY);

        mWebView.addJavascriptInterface(this, Constants.JS_KEY1);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.i("ysy判断是不是详情页", "");
                // http and https links stay in the WebView; other schemes such as tel: go to an
                // ACTION_VIEW intent, and if starting it throws, true is still returned so the
                // WebView does not load the link itself.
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressView.show("加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.i("ysy view.getTitle()", view.getTitle());

                // 说明这可能是详情页,需要可以分享
                if (view.getUrl().indexOf("news_show.aspx") > 0 || view.getUrl().indexOf("MobRedPacketOpen.dhtml") > 0) {
                    if (view.getUrl().indexOf("news_show.aspx") > 0) {
                        surl = view.getUrl();
                        mShareBtn.setVisibility(View.VISIBLE);
                    }

                    if (view.getUrl().indexOf("MobRedPacketOpen.dhtml") > 0) {
                        if (view.getUrl().indexOf("isshare=") > 0) {

                            // 8 is the length of "isshare=", so the substring starts right after
                            // the "=".
                            String isShare = view.getUrl().substring(view.getUrl().indexOf("isshare=") + 8);

                            if ("0".equals(isShare)) {
                                mShareBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    AppLogger.i("dj", "dj-" + surl);

                } else {
                    mShareBtn.setVisibility(View.GONE);
                }

                // These titles mark a blank or failed page, so the screen is finished.
                if ("".equals(view.getTitle()) || "找不到网页".equals(view.getTitle()) || "about:blank".equals(view.getTitle())) {
                    finish();
                }
                if (closeFlag) { // 已标记关闭时直接关闭页面
                    closeFlag = false;
                    AppLogger.i("dj", "dj-close");
                    finish();
                } else if ("weixin".equals(view.getTitle())) { // 微信支付页单独显示标题
                    mTitle.setText("微信支付");
                } else {
                    if (view.getTitle().length() > 5) {
                        if ("http".equals(view.getTitle().substring(0, 4)) || "mall".equals(view.getTitle().substring(0, 4))
                                || "www.".equals(view.getTitle().substring(0, 4)) || "serv".equals(view.getTitle().substring(0, 4))) {
                            mTitle.setText("");
                        } else {
                            mTitle.setText("" + view.getTitle());
                        }
                    } else {
                        mTitle.setText("" + view.getTitle());
                    }
                }
                // The progress view shown in onPageStarted is dismissed after every finished load.
                mProgressView.dismiss();
                super.onPageFinished(view, url);
            }

        });

        mWebView.loadUrl(mUrl);

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the share text, then steps back in the WebView history, or finishes when
                // there is none.
                mNewTitle = "";
                mNewText = "";

                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        AppLogger.i("ysydj33333333", "m22");

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(mNewTitle) && !TextUtils.isEmpty(mNewText)) {
                    showShare();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.i("ysydj222222222", "back1");
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Going back in the WebView history hides the share button and clears the share fields;
        // without history the default handling runs and closes the screen.
        mNewTitle = "";
        mNewText = "";
        surl = "";
        if (mWebView.canGoBack()) {
            AppLogger.i("ysydj", "back2");
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            mShareBtn.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(mNewTitle);
        AppLogger.i("ysydj", "m3333");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        if (mUrl.indexOf("news_show.aspx") > 0) {
            oks.setTitleUrl(mUrl + "&share=1");
            oks.setUrl(mUrl + "&share=1");
            AppLogger.i("dj", "--murl" + mUrl);

        } else if (surl.indexOf("news_show.aspx") > 0 || surl.indexOf("MobRedPacketOpen.dhtml") > 0) {
            oks.setTitleUrl(surl + "&share=1");
            oks.setUrl(surl + "&share=1");
            AppLogger.i("dj", "--url" + surl);
        }
        // text是分享文本，所有平台都需要这个字段
        oks.setText(mNewText);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(mImgPath);
        AppLogger.i("dj", "--mImgPath" + mImgPath);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.shop.example");

        // 启动分享GUI
        oks.show(this);
    }

}
