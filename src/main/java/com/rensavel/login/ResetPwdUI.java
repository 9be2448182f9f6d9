/*
 * Lets a user reset the password of an account whose trimmed text is exactly 11 characters.
 * Tapping the timer text asks the server to send a verification code for the entered account and
 * starts a 60-second countdown that keeps the button disabled. Tapping confirm checks the inputs,
 * then sends the MD5 of the new password together with the typed code. On success it posts a
 * MessageEvent carrying a Master built from the account and the plain new password on the default
 * EventBus, then closes. A tap on the root layout hides the soft keyboard.
 */
package com.rensavel.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.lmkit.utils.MD5Util;
import cn.velmeria.lmkit.widget.TimerText;

import com.ixnoza.utils.ActivityHelper;
import com.ixnoza.utils.AppLogger;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MessageEvent;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ResetPwdUI extends BaseActivity implements View.OnClickListener {
    private EditText mAccountEdit;
    private EditText mVerificationEdit;
    private EditText mPwdEdit;
    private EditText mPwdAgainEdit;
    private TimerText mTimerText;
    /**
     * Set from the trimmed account field on each tap of either button; resetPwd reads it, so it
     * holds the account checked by the latest confirm tap.
     */
    private String mAccount;
    private String mVerification;
    /**
     * Starts empty and is replaced by the result extras only when a code request succeeds.
     */
    private String mTempVerification = "";

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_reset_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        mAccountEdit = findViewById(R.id.reset_account_edit);
        mVerificationEdit = findViewById(R.id.reset_pwd_verification);
        mPwdEdit = findViewById(R.id.reset_input_pwd);
        mPwdAgainEdit = findViewById(R.id.reset_input_pwd_again);

        // The timer view is also the get-code button, so its clicks reach onClick under the same
        // id.
        mTimerText = findViewById(R.id.reset_pwd_get_verification);
        mTimerText.setOnClickListener(this);
        findViewById(R.id.reset_pwd_get_verification).setOnClickListener(this);
        findViewById(R.id.reset_login_ensure).setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pwd_get_verification:
                mAccount = mAccountEdit.getText().toString().trim();
                // An empty entry or any length other than 11 is rejected before a request is made;
                // for example, a 10-digit entry shows the account tip and no code is requested.
                if ("".equals(mAccount) || mAccount.length() != 11) {
                    showToast(getString(R.string.register_account_error_tips));
                    break;
                }
                LoginWebApi.getVerification(mAccount, new OnRequestListener<RequestResult<CommonRequestModel>>() {
                    @Override
                    public void onComplete(RequestResult<CommonRequestModel> result) {
                        // The server message is shown whether or not the request succeeded.
                        showToast(result.getData().getMsg());
                        if (result.isSuccess())
                            mTempVerification = (String) result.getExtras();
                    }
                });
                // The countdown starts as soon as the request is sent, not in its callback, so it
                // also runs when the request fails.
                startTimer();
                break;
            case R.id.reset_login_ensure:
                mAccount = mAccountEdit.getText().toString().trim();
                if ("".equals(mAccount) || mAccount.length() != 11) {
                    showToast(getString(R.string.register_account_error_tips));
                    break;
                }
                mVerification = mVerificationEdit.getText().toString().trim();
                if ("".equals(mVerification)) { // the server checks the code that was sent to the phone
                    showToast(getString(R.string.register_verification_error_tips));
                    break;
                }
                String pwd = mPwdEdit.getText().toString().trim();
                String pwdAgain = mPwdAgainEdit.getText().toString().trim();
                // A password shorter than 6 characters after trimming stops here; for example,
                // "abc12" has 5 characters and shows the input tip.
                if ("".equals(mVerification) || pwd.length() < 6){
                    showToast(getString(R.string.reset_input_error_tips));
                    break;
                }
                // Both entries are trimmed before this exact comparison, so trailing spaces typed
                // in only one of them do not cause a mismatch.
                if (!pwd.equals(pwdAgain)){
                    showToast(getString(R.string.reset_input_error_again_tips));
                    break;
                }
                // The code is read from the field again; it is the same trimmed text that was
                // checked above.
                resetPwd(pwd, mVerificationEdit.getText().toString().trim());
                break;

            case R.id.root_layout:
                ActivityHelper.hideSoftView(this);
                break;
        }
    }

    /**
     * Only the hash of pwd goes into the request, while the plain pwd is final so that the success
     * callback can put it into the Master.
     */
    private void resetPwd(final String pwd, String yzm){
        Map<String, Object> params = new HashMap<>();
        params.put("act", "hychangepwd");
        params.put("account", mAccount);
        params.put("newpwd", MD5Util.getMD5(pwd));
        params.put("yzm", yzm);

        LoginWebApi.resetPwd(params, new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                // The result data is cast to String and shown for both success and failure.
                showToast((String) result.getData());
                if (result.isSuccess()){
                    MessageEvent<Master> msg = new MessageEvent<>(MessageEvent.RET_SUCCESS);
                    // The Master gets the account, the plain password, 3 in the third place and
                    // fixed strings for the rest; any EventBus subscriber for this event receives
                    // it.
                    msg.setData(new Master(mAccount, pwd, 3,
                            "0", "","", "0","",""));
                    EventBus.getDefault().post(msg);

                    finish();
                }
            }
        });
    }

    /**
     * Stops and resets any running count first, so a repeated tap restarts from 60 instead of
     * adding a second count.
     */
    private void startTimer(){
        mTimerText.setEnabled(false);
        mTimerText.stop();
        mTimerText.reset();
        mTimerText.setFormat(TimerText.FORMAT_TYPE_5);
        mTimerText.setOrder(TimerText.DESC);
        mTimerText.setOnGetCurrentListener(new TimerText.OnGetCurrentListener() {
            @Override
            public void onGetCurrentListener(final int currentDuration, int countTime) {
                AppLogger.i("Register : currentDuration", currentDuration + "    == countTime:" + countTime);
                // At zero the count is stopped and the button re-enabled; the retry label is set
                // through the handler post rather than directly in the listener.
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
        mTimerText.setFix("重新获取(", ")后");
        mTimerText.start();
        // The duration is set both before and after start, so the count begins at 60 whatever
        // start does to it.
        mTimerText.setCurrentDuration(60);
    }
}
