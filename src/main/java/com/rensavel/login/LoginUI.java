/*
 * Login screen that checks the account and password, sends the password's MD5 hash to the login
 * API, and on success stores the login state and user before opening the home screen. The static
 * starter clears any saved login before showing it. The screen listens on EventBus so it can close
 * itself on CLOSE_UI or fill both fields from a posted Master. Back is sent to the device home
 * screen, so this screen is never popped to whatever lies beneath it.
 */
package com.rensavel.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.lmkit.utils.MD5Util;

import com.ixnoza.utils.ActivityHelper;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.MessageEvent;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.common.util.UserSetting;
import com.rensavel.home.HomeUI;
import com.rensavel.pushservice.GeTuiIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 登录界面UI
 */

public class LoginUI extends BaseActivity implements View.OnClickListener {

    private EditText mAccountView;
    private EditText mPwdView;

    private String mAccount;
    private String mUserPwd;

    /**
     * Clears the saved flag, account, password and in-memory master first, so opening login
     * through here acts as a logout.
     */
    public static void startActivity(Context context) {
        UserSetting.setIsLogin(false);
        UserSetting.setUserAccount("");
        UserSetting.setUserPwd("");
        MasterManager.setMaster(null);
        context.startActivity(new Intent(context, LoginUI.class));
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);

        // Needed for onEventMainThread to receive events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this); // 点击隐藏软键盘
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_lose_pwd_btn).setOnClickListener(this);
        findViewById(R.id.login_register_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);

        mAccountView = (EditText) findViewById(R.id.login_account_edit);
        mPwdView = (EditText) findViewById(R.id.login_pwd_edit);

    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.getStatuId() == MessageEvent.CLOSE_UI) {
            finish();
        } else if (event.getStatuId() == MessageEvent.RET_SUCCESS) {
            // The event's data must be a Master; its user id and stored password are written
            // straight into the two fields.
            Master master = (Master) event.getData();
            mAccountView.setText(master.getUserId());
            mPwdView.setText(master.getUserPwd());
        }
    }

    @Override
    public void onClick(View v) {
        // The WeChat, Weibo and QQ views are given this listener but have no case here, so tapping
        // them does nothing.
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_lose_pwd_btn:
                startActivity(ResetPwdUI.class);
                break;
            case R.id.login_register_btn:
                startActivity(RegisterUI.class);
                break;
            case R.id.root_layout:
                ActivityHelper.hideSoftView(this);
                break;
        }
    }

    private void login() {

        mAccount = mAccountView.getText().toString().trim();
        mUserPwd = mPwdView.getText().toString().trim();

        // 判断账号格式
        if ("".equals(mAccount) || (mAccount.length() != 11)) {
            showToast(getString(R.string.register_account_error_tips));
        } else if ("".equals(mUserPwd)) {
            showToast(getString(R.string.login_pwd_tips));
        } else {
            // 对Md5加密
            final String md5Pwd = MD5Util.getMD5(mUserPwd);

            // 请求登录
            LoginWebApi.login(mAccount, md5Pwd,
                    new OnRequestListener<RequestResult<CommonRequestModel<Master>>>() {
                        @Override
                        public void onComplete(RequestResult<CommonRequestModel<Master>> result) {
                            if (result.isSuccess()) {
                                final Master master = result.getData().getData();
                                // The same hash is set on the in-memory master and persisted
                                // through UserSetting with the account.
                                master.setUserPwd(md5Pwd);
                                UserSetting.setIsLogin(true);
                                UserSetting.setUserAccount(String.valueOf(master.getUserId()));
                                UserSetting.setUserPwd(md5Pwd);
                                MasterManager.setMaster(master);
                                // Called only after the new master has been set.
                                GeTuiIntentService.uploadClientId();

                                startActivity(HomeUI.class);
                                finish();
                            } else
                                showToast(result.getMsg());
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重写此方法屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The home intent is started and the key consumed, so this activity is moved to the
        // background instead of finished; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
