/*
 * Collects profile details for the current master: nickname, password and gender, plus a job, rank
 * with department, shop type or delivery address, depending on the master's user type. initView
 * binds the widgets and listeners. initData then shows or hides each per-type section and sets its
 * default value. The next button runs uploadUserMsg, which validates in a fixed order and sends
 * one request; on success the cached master's user name is updated and the location chooser opens.
 * A CLOSE_UI event on the EventBus finishes the screen.
 */
package com.rensavel.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velmeria.lmkit.utils.MD5Util;

import com.ixnoza.utils.ActivityHelper;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.ThreadPoolManager;
import com.ixnoza.utils.area_util.AreaDataManager;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.MessageEvent;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.login.model.GenderType;
import com.rensavel.login.model.UserType;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description：个人信息完善界面
 */
public class PerfectUserMsgUI extends BaseActivity implements View.OnClickListener {
    /****************************************** 用户个人信息 *****************************************/
    // 用户昵称、密码、职业、部门、推荐码、收货地址输入框
    private EditText mUserNameView, mUserPwdView, mUserPwdAgainView, mUserJobView, mUserDepartmentNameView, mUserReferralCodeView, mreceiving_addressView;
    // 昵称、密码、确认密码、职业
    private String mUserName, mUserPwd, mUserPwdAgain, mUserJob;
    // 用户性别
    private int mUserGender = GenderType.GENDER_MAN;
    private RadioButton mManCheckbox, mWomanCheckbox, mSecrecyCheckbox;
    // 职级职位
    private Spinner mJobSpinner, mRanksSpinner;
    private LinearLayout mJobLayout, mPerfect_choose_ranks_layout, mPerfect_departmentname_layout, mperfect_choose_shop_type_layout, mreceiving_address_layout;
    /**
     * Each adapter stays null unless initData showed its section, and uploadUserMsg uses that null
     * as the sign not to read the matching spinner.
     */
    private ArrayAdapter mJobAdapter, mRanksAdapter, mShopTypeAdapter;
    private String[] mJobData, mRanksData, mShopTypeData;
    private String mRanksJob, mReferralCode, mreceiving_address;
    private String mDepartmentRanks, mDepartmentName, mShopType;
    // 店铺类型
    private Spinner mShopTypeSpinner;

    @Override
    protected boolean handleMessage(Message msg) {
        // Returns false for every message; this screen handles none of its own.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_perfect_user_msg);
        // Registration lets onEventMainThread receive CLOSE_UI; onDestroy removes it, so the two
        // calls must stay paired.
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
        findViewById(R.id.avatar).setVisibility(View.GONE);
        findViewById(R.id.root_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.perfect_title)).setText(getString(R.string.perfect_user_tips));

        mUserNameView = (EditText) findViewById(R.id.perfect_user_name);
        mUserPwdView = (EditText) findViewById(R.id.perfect_user_pwd);
        mUserPwdAgainView = (EditText) findViewById(R.id.perfect_user_pwd_again);
        mUserDepartmentNameView = (EditText) findViewById(R.id.perfect_departmentname);
        mUserReferralCodeView = (EditText) findViewById(R.id.perfect_ReferralCode);
        mreceiving_addressView = (EditText) findViewById(R.id.receiving_address);

        mManCheckbox = (RadioButton) findViewById(R.id.gender_man);
        mWomanCheckbox = (RadioButton) findViewById(R.id.gender_woman);
        mSecrecyCheckbox = (RadioButton) findViewById(R.id.gender_secrecy);

        mJobLayout = (LinearLayout) findViewById(R.id.perfect_user_job_layout);
        mPerfect_choose_ranks_layout = (LinearLayout) findViewById(R.id.perfect_choose_ranks_layout);
        mPerfect_departmentname_layout = (LinearLayout) findViewById(R.id.perfect_departmentname_layout);
        mperfect_choose_shop_type_layout = (LinearLayout) findViewById(R.id.perfect_choose_shop_type_layout);
        mreceiving_address_layout = (LinearLayout) findViewById(R.id.receiving_address_layout);
        mJobSpinner = (Spinner) findViewById(R.id.perfect_choose_job_spinner);
        mRanksSpinner = (Spinner) findViewById(R.id.perfect_choose_ranks);
        mShopTypeSpinner = (Spinner) findViewById(R.id.perfect_choose_shop_type);
        // mUserJob is only updated here, and uploadUserMsg reads that field rather than the
        // spinner, so a job choice reaches the request only through this listener.
        mJobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mUserJob = (String) parent.getAdapter().getItem(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        findViewById(R.id.perfect_next).setOnClickListener(this);
        findViewById(R.id.perfect_reset).setOnClickListener(this);
        // Warns as soon as the confirm field loses focus, but only shows a toast; uploadUserMsg
        // repeats the same comparison before anything is sent.
        mUserPwdAgainView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mUserPwd = mUserPwdView.getText().toString().trim();
                    mUserPwdAgain = mUserPwdAgainView.getText().toString().trim();
                    if (!mUserPwd.equals(mUserPwdAgain)) {
                        showToast("前后输入密码不一致，请重新输入！");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Area JSON is loaded on a pool thread so the UI thread is not held up; nothing in this
        // screen waits for it to finish.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AreaDataManager.initJsonData(PerfectUserMsgUI.this);
            }
        });
        // Starts empty so that a non-government user sends an empty departmentranks value.
        mRanksJob = "";
        if (MasterManager.getMaster().getUserType() != UserType.USER_GOVERNMENT) {
           //设置职级不可见
            mPerfect_choose_ranks_layout.setVisibility(View.GONE);
            mPerfect_departmentname_layout.setVisibility(View.GONE);
        } else {
            //设置职级可见
            mRanksData = getResources().getStringArray(R.array.ranks_list);
            // If the array is empty, the default stays "" and the spinner has no items.
            if (mRanksData != null && mRanksData.length > 0) {
                mRanksJob = mRanksData[0];
            }
            mRanksAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, mRanksData);
            mRanksSpinner.setAdapter(mRanksAdapter);
            mPerfect_choose_ranks_layout.setVisibility(View.VISIBLE);
        }
         // Only cell users see the job section; every other type sends an empty profession.
         mUserJob = "";
        if (MasterManager.getMaster().getUserType() != UserType.USER_CELL_USER) {
            //设置职业不可见
            mJobLayout.setVisibility(View.GONE);
        } else {
            mJobData = getResources().getStringArray(R.array.job_list);
            if (mJobData != null && mJobData.length > 0) {
                mUserJob = mJobData[0];
            }
            mJobAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, mJobData);
            mJobSpinner.setAdapter(mJobAdapter);
            mJobLayout.setVisibility(View.VISIBLE);
        }
        // Only business users see the shop type; all others send an empty shoptype.
        mShopType = "";
        if (MasterManager.getMaster().getUserType() != UserType.USER_BUSINESS) {
            //设置商户类型不可见
            mperfect_choose_shop_type_layout.setVisibility(View.GONE);
        } else {
            mShopTypeData = getResources().getStringArray(R.array.shop_type_list);
            if (mShopTypeData != null && mShopTypeData.length > 0) {
                mShopType = mShopTypeData[0];
            }
            mShopTypeAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, mShopTypeData);
            mShopTypeSpinner.setAdapter(mShopTypeAdapter);
            mperfect_choose_shop_type_layout.setVisibility(View.VISIBLE);
        }
        //将收货地址设置为不可见
        if (MasterManager.getMaster().getUserType() != UserType.USER_PARENTS && MasterManager.getMaster().getUserType() != UserType.USER_STUDENT && MasterManager.getMaster().getUserType() != UserType.USER_TEACHER) {
            mreceiving_address_layout.setVisibility(View.GONE);
        }
        // Cleared here; uploadUserMsg overwrites all four fields before building the request.
        mDepartmentRanks = "";
        mDepartmentName = "";
        mReferralCode = "";
        mreceiving_address = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                // A tap on the blank root layout hides the soft keyboard.
                AppLogger.i("ysy180123", "点击了空白区域");
                ActivityHelper.hideSoftView(this);
                break;
            case R.id.perfect_next:// 点击下一步，提交个人信息改变
                uploadUserMsg();
                break;
            case R.id.perfect_reset:
                resetAllView();
                break;
        }
    }

    /**
     * Finishes this screen on any CLOSE_UI event, such as the one RegisterUI posts after a
     * successful sign-up.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.getStatuId() == MessageEvent.CLOSE_UI) {
            finish();
        }
    }

    // 提交个人信息
    private void uploadUserMsg() {
        mUserName = mUserNameView.getText().toString().trim();
        mUserPwd = mUserPwdView.getText().toString().trim();
        mUserPwdAgain = mUserPwdAgainView.getText().toString().trim();
        // A spinner is read only when its adapter was set, so a hidden rank or shop type keeps its
        // "" default.
        if (mRanksAdapter != null) mRanksJob = (String) mRanksSpinner.getSelectedItem();
        if (mShopTypeAdapter != null) mShopType = (String) mShopTypeSpinner.getSelectedItem();
        // The department rank always mirrors the selected rank.
        mDepartmentRanks = mRanksJob;
        mDepartmentName = mUserDepartmentNameView.getText().toString().trim();
        mReferralCode = mUserReferralCodeView.getText().toString().trim();
        mreceiving_address = mreceiving_addressView.getText().toString().trim();
        // The three checks run in order, so a later checked button wins; if none is checked, the
        // previous value (man by default) stays.
        if (mManCheckbox.isChecked()) {
            mUserGender = GenderType.GENDER_MAN;
        }

        if (mWomanCheckbox.isChecked()) {
            mUserGender = GenderType.GENDER_WOMAN;
        }

        if (mSecrecyCheckbox.isChecked()) {
            mUserGender = GenderType.GENDER_SECRECY;
        }
        // Checks run in order: nickname, job for cell users, empty password, length, then match.
        // For example, "abc12" has 5 characters and stops at the length check even if it matches
        // the confirmation.
        if ("".equals(mUserName)) {
            showToast("请输入昵称");
        } else if ((MasterManager.getMaster().getUserType() == UserType.USER_CELL_USER) && "".equals(mUserJob)) {
            showToast("请输入职业");
        } else if ("".equals(mUserPwd)) {
            showToast("请输入密码");
        } else if (mUserPwd.length() < 6) {
            showToast(getString(R.string.reset_input_error_tips));
        } else if (!mUserPwd.equals(mUserPwdAgain)) {
            showToast("前后输入密码不一致，请重新输入！");
        } else {
            // Every field is sent regardless of user type; a hidden section contributes its ""
            // default or whatever its field holds.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("act", "perfectuser");
            params.put("account", MasterManager.getMasterId());
            params.put("username", mUserName);
            params.put("sex", mUserGender);
            params.put("profession", mUserJob);
            params.put("shoptype", mShopType);
            params.put("referralcode", mReferralCode);
            params.put("departmentname", mDepartmentName);
            params.put("departmentranks", mDepartmentRanks);
            // The password goes into the map only as MD5Util.getMD5 of the trimmed input.
            params.put("userpwd", MD5Util.getMD5(mUserPwd));
            AppLogger.i("dj:", mreceiving_address + " dj：");
            params.put("receiving_address", mreceiving_address);

            LoginWebApi.uploadUserDetail(params, new OnRequestListener<RequestResult<CommonRequestModel<Master>>>() {
                @Override
                public void onComplete(RequestResult<CommonRequestModel<Master>> result) {
                    AppLogger.i("", result.isSuccess() + " ysy-perfectuser：");
                    // Any non-empty server message is shown, whether the request succeeded or
                    // failed.
                    if (!"".equals(result.getData().getMsg())) {
                        showToast(result.getData().getMsg());
                    }
                    if (result.isSuccess()) {
                        // Only the user name is copied back into the cached master before the
                        // location chooser opens.
                        Master master = result.getData().getData();
                        MasterManager.getMaster().setUserName(master.getUserName());
                        startActivity(ChooseUserLocationUI.class);
                    }
                }
            });
        }
    }

    private void resetAllView() {
        // Restores the default gender and clears the text inputs; the spinners, department,
        // referral code and address keep their values.
        mUserGender = GenderType.GENDER_MAN;
        mManCheckbox.setChecked(true);
        mUserNameView.setText("");
        // 职业输入框未绑定布局时跳过
        if (mUserJobView != null) {
            mUserJobView.setText("");
        }
        mUserPwdView.setText("");
        mUserPwdAgainView.setText("");
    }
}
