/*
 * Registers an account from an 11-character account string and a verification code. The code
 * button requests a code and starts a 60-step countdown on the TimerText. The register button is
 * disabled while register() checks the agreement box, the account and the code, and every failing
 * path re-enables it. On success the returned master is stored in UserSetting and MasterManager,
 * the role chooser opens, a CLOSE_UI event is posted to subscribed screens, and this screen
 * finishes.
 */
package com.rensavel.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.velmeria.lmkit.utils.MD5Util;
import cn.velmeria.lmkit.widget.TimerText;

import com.ixnoza.utils.ActivityHelper;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.widget.StateButton;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.MessageEvent;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.common.util.UserSetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description：注册界面
 */
public class RegisterUI extends BaseActivity implements View.OnClickListener {
    private StateButton mRegister_btn;
    // 账号
    private EditText mAccountView;
    // 验证码
    private EditText mVerificationEditView;
    // 获取验证码
    private TimerText mTimerText;
    // 是否选中控协议
    private CheckBox mCheckBox;
    // 注册账号、验证码
    private String mAccount, mVerification, mTempVerification;

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_register);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Tapping the agreement text opens the protocol page in NormalWebUI.
        findViewById(R.id.register_control_content).setOnClickListener(this);
        // 点击空白区域可以恢复键盘的隐藏
        findViewById(R.id.root_layout).setOnClickListener(this);
        mTimerText = (TimerText) findViewById(R.id.register_get_verification);
        mTimerText.setOnClickListener(this);
        mRegister_btn=((StateButton) findViewById(R.id.register_btn));
        findViewById(R.id.register_btn).setOnClickListener(this);
        mAccountView = (EditText) findViewById(R.id.register_account_edit);
        mVerificationEditView = (EditText) findViewById(R.id.register_verification_edit);
        mCheckBox = (CheckBox) findViewById(R.id.register_check_box);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                ActivityHelper.hideSoftView(this);
                break;
            case R.id.register_btn:
                // Disabled before register() runs so repeated taps cannot send duplicate requests;
                // register() re-enables it on each failure.
                mRegister_btn.setEnabled(false);
                register();
                AppLogger.i("register_btn","registerUser  start  request    ");
                break;
            case R.id.register_control_content:
                NormalWebUI.startActivity(this, Constants.URL_PROTOCOL);
                break;
            case R.id.register_get_verification:
                mAccount = mAccountView.getText().toString().trim();
                // Only an account of exactly 11 characters can request a code; anything else shows
                // the account error tip.
                if (!"".equals(mAccount) && mAccount.length() == 11) {
                    LoginWebApi.getVerification(mAccount, new OnRequestListener<RequestResult<CommonRequestModel>>() {

                        @Override
                        public void onComplete(RequestResult<CommonRequestModel> result) {
                            showToast(result.getData().getMsg());
                            if (result.isSuccess()) {
                                mTempVerification = (String) result.getExtras();
                            }
                        }
                    });
                    // The countdown starts as soon as the request is sent, without waiting for the
                    // reply.
                    startTimer();
                } else {
                    showToast(getString(R.string.register_account_error_tips));
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.getStatuId() == MessageEvent.CLOSE_UI) {
            finish();
        }
    }


    private void register() {
        // Checks run in order: agreement box, account length, non-empty code, then a prior
        // successful code request.
        if (!mCheckBox.isChecked()) {
            showToast(getString(R.string.register_control_error_tips));
            mRegister_btn.setEnabled(true);
        } else {
            mAccount = mAccountView.getText().toString().trim();
            if ("".equals(mAccount) || !(mAccount.length() == 11)) {
                showToast(getString(R.string.register_account_error_tips));
                mRegister_btn.setEnabled(true);
            } else {
                mVerification = mVerificationEditView.getText().toString().trim();
                if (mVerification.equals("")) {
                    showToast("请输入验证码！");
                    mRegister_btn.setEnabled(true);
                } else if (mTempVerification == null) {
                    showToast("请先获取验证码");
                    mRegister_btn.setEnabled(true);
                } else if (!"".equals(mVerification)) { // the server checks the code that was sent to the phone
                    LoginWebApi.registerUser(mAccount, mVerification, new OnRequestListener<RequestResult<CommonRequestModel<Master>>>() {
                        @Override
                        public void onComplete(RequestResult<CommonRequestModel<Master>> result) {
                            if (result.isSuccess()) {
                                Master master = result.getData().getData();
                                // The account is stored as the returned user id, and the password
                                // as the MD5 of the returned password.
                                UserSetting.setUserAccount(String.valueOf(master.getUserId()));
                                UserSetting.setUserPwd(MD5Util.getMD5(master.getUserPwd()));
                                MasterManager.setMaster(master);
                                startActivity(ChooseRoleUI.class);
                                // Posting CLOSE_UI asks other subscribed screens to close; this
                                // screen also calls finish itself.
                                EventBus.getDefault().post(new MessageEvent<>(MessageEvent.CLOSE_UI));
                                finish();
                            } else {
                                // On failure the message comes from result.getMsg(), not from the
                                // nested data used by the code request.
                                showToast(result.getMsg());
                                mRegister_btn.setEnabled(true);
                            }
                        }
                    });
                } else {
                    showToast(getString(R.string.register_verification_error_tips));
                    mRegister_btn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Stopping and resetting first makes a repeated tap restart the count from 60 instead of
     * running a second timer.
     */
    private void startTimer() {
        mTimerText.setEnabled(false);
        mTimerText.stop();
        mTimerText.reset();

        mTimerText.setFormat(TimerText.FORMAT_TYPE_5);
        // DESC counts down, so the listener sees currentDuration reach 0 when the wait ends.
        mTimerText.setOrder(TimerText.DESC);
        mTimerText.setOnGetCurrentListener(new TimerText.OnGetCurrentListener() {
            @Override
            public void onGetCurrentListener(int currentDuration, int countTime) {
                AppLogger.i("Register : currentDuration",currentDuration+"    == countTime:"+countTime);
                // At zero the timer stops and the button is enabled again, and the "重新获取" label is
                // set through a Runnable posted to getHandler().
                if (currentDuration == 0) {
                    mTimerText.stop();
                    mTimerText.setEnabled(true);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mTimerText.setText("重新获取");
                        }
                    });
                }
            }
        });
        mTimerText.setCurrentDuration(60);
        // The prefix and suffix wrap the remaining count while the countdown runs.
        mTimerText.setFix("重新获取(", ")后");
        mTimerText.start();
        mTimerText.setCurrentDuration(60);
    }
}
