/*
 * Base screen that every activity extends. It fixes portrait orientation and adds itself to
 * ActivityCollector on create. setContentView(int) inflates the layout, keeps it as mContentView,
 * then calls initView and initData. Between onResume and onPause it listens for network-change
 * broadcasts and shows or dismisses a Snackbar on mContentView. Messages registered through
 * MessageProxy reach the subclass's handleMessage through one Handler, unless the activity is
 * finishing. It also handles the camera permission flow, which opens the Matisse picker once
 * permission is granted.
 */
package com.rensavel.common.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoza.app.MyApplication;
import com.ixnoza.net.httphelper.HttpNetUtil;
import com.ixnoza.utils.ActivityCollector;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.MessageProxy;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.HashSet;
import java.util.Set;

/**
 * Base Activity
 */

public abstract class BaseActivity extends FragmentActivity implements IPermission {

    /**
     * Built lazily by getClassName as simple name plus hash code, e.g. "MainActivity@12345".
     */
    private String mClassName;
    /**
     * Message ids this activity registered with MessageProxy, so repeated registerMessages calls
     * don't register the same id twice.
     */
    private Set<Integer> mMessageSet = new HashSet<>();

    /**
     * Created anew in each onResume and unregistered in onPause, so registrations stay paired.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private boolean mIsConnection = false;
    private boolean mIsVisible = false;
    /**
     * Set only by setContentView(int). The network Snackbar and registerMessages do nothing while
     * it is null.
     */
    public View mContentView;
    private Snackbar mSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        //设置软键盘
        hideSoftInputView();
        //设置屏幕朝向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityCollector.addActivity(this);

        //获取当前应用程序可用内存
        int maxMemory = (int)(Runtime.getRuntime().maxMemory()/1024);
        AppLogger.i("" + this,"MaxMemory is" + maxMemory+"KB");
    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Only acts when the window is not already set to hidden-state input and some view holds
        // focus, because hiding needs that view's window token.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setTransparent() {
        // 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(android.R.color.transparent);
        }
    }




    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent-status bit and AND-NOT clears it, leaving the other flags
            // alone. setAttributes then applies the change to the window.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflating with a null parent means the root's layout_* attributes aren't resolved
        // against a parent. initView runs before initData, so data setup can rely on views that
        // are already bound.
        setContentView(mContentView = getLayoutInflater().inflate(layoutId, null));
        initView();
        initData();
    }

    //网络连接恢复时回调
    public void networkCallBack(){
        if(mSnackbar!=null){
            mSnackbar.dismiss();
        }
    }
    //初始化视图，控件
    public void initView(){
    }
    //初始化数据
    public void initData(){
    }

    //网络连接断开时回调
    public void networkErrorCallBack(){
        // Each call builds a new indefinite Snackbar and replaces the reference, so
        // networkCallBack can only dismiss the most recent one. The action opens the system
        // wireless settings.
        if(mContentView!=null){
            mSnackbar = Snackbar.make(mContentView, "你的手机网络未连接", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorPrimary));
            TextView textView = (TextView) mSnackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            mSnackbar.setAction("设置",  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
            mSnackbar.show();
        }
    }

    public void showToast(String msg) {
        // Uses the application context so the toast does not depend on this activity staying
        // alive.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void logManager(String msg) {
        AppLogger.i("" + MyApplication.getContext(), msg);
    }

    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
        setBroadReceiver();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mIsVisible = false;
        // Must match the registration made in onResume, because unregistering a receiver that
        // isn't registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkChangeReceiver);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setBroadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_NETWORK_CHANGE);
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkChangeReceiver, intentFilter);  // 注册广播监听器
    }

    public  void startActivity(Class<?> clazz,Bundle bundle){
        // The target activity must read the bundle with getBundleExtra("bundle").
        Intent intent = new Intent(MyApplication.getContext(), clazz);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onDestroy also removes the activity, so removal can happen twice on a back press.
        ActivityCollector.removeActivity(this);
    }

    protected final boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Subclasses return true when they consumed a message delivered through MessageProxy.
     */
    protected abstract boolean handleMessage(Message msg);

    /**
     * Handler(Callback) binds to the looper of the thread creating the activity. While the
     * activity is finishing, messages are dropped by returning false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (isFinishing()) {
                return false;
            }

            return BaseActivity.this.handleMessage(msg);
        }
    });

    public final Handler getHandler() {
        return mHandler;
    }

    public String getClassName() {
        if (TextUtils.isEmpty(mClassName)) {
            mClassName = getClass().getSimpleName() + "@" + hashCode();
        }
        return mClassName;
    }

    /**
     * Does nothing before setContentView(int) has set mContentView. Duplicates are skipped through
     * mMessageSet, so registerMessages(3, 3) registers id 3 once.
     */
    protected final void registerMessages(int...msgs) {
        if (msgs != null && mContentView != null) {
            for (int msg : msgs) {
                if (!mMessageSet.contains(msg)) {
                    mMessageSet.add(msg);
                    MessageProxy.register(msg, getHandler());
                }
            }
        }
    }

    /**
     * Unregisters each id whether or not it was registered earlier.
     */
    protected final void unregisterMessages(int...msgs) {
        if (msgs != null) {
            for (int msg : msgs) {
                mMessageSet.remove(msg);
                MessageProxy.unregister(msg, getHandler());
            }
        }
    }

    /**
     * Request code CODE_CAMERA is the camera request: a grant opens the picker, a refusal shows the
     * permission tip. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.CODE_CAMERA:
                // Only the first grant result is checked. An empty array, which happens when the
                // request is interrupted, counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doOpenCamera();
                } else {
                    showTipDialog(getString(R.string.request_permission_tips));
                }
                break;
        }
    }

    @Override
    public boolean hasPermission(String... permissions) {
        // Returns false at the first permission not granted. An empty argument list returns true.
        for (String permission : permissions) {
            int ret = ContextCompat.checkSelfPermission(this, permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void requestPermission(int code, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    @Override
    public void allowPermissionToDo() {

    }

    /**
     * Opens the Matisse picker for a single JPEG or PNG with camera capture allowed. Captured
     * photos go through the com.rensavel.fileProvider authority, which must match a FileProvider
     * declared in the manifest. The result arrives with REQUEST_CODE_CHOOSE.
     */
    @Override
    public void doOpenCamera() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.rensavel.fileProvider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(Constants.REQUEST_CODE_CHOOSE);
    }

    /**
     * Both buttons only dismiss the dialog. The negative one is given an empty label.
     */
    protected void showTipDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.browser_msg_title));
        builder.setMessage(msg);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.msg_ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks connectivity through HttpNetUtil instead of reading the intent, then calls
            // the restore or error callback.
            mIsConnection = HttpNetUtil.isConnected();
            Log.v("===================","执行广播回调"+mIsConnection);
            if(mIsConnection){
                networkCallBack();
            }else{
                networkErrorCallBack();
            }
        }
    }
}
