/*
 * Hosts the home screen: a bottom RadioGroup picks one of four fragment tabs, which are swapped
 * into the home_content frame, and a separate "more" button opens a popup anchored to itself.
 * initData builds the fragment list, adds the first fragment and then may hide two tabs or jump to
 * the "me" tab. onCheckedChanged maps each tab id to a list index, so the list order and the
 * switch cases must agree. The back key needs two presses within two seconds to close the screen.
 */
package com.rensavel.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensavel.R;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.home.widget.MorePopupWindow;
import com.rensavel.login.model.UserType;

import java.util.ArrayList;
import java.util.List;

public class HomeUI extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    private RadioButton mCommunityBtn;
    private RadioButton mCircumBtn;
    private RadioButton mSupplyBtn;
    private RadioButton mMeBtn;
    private Button mMoreBtn;
    private FrameLayout mContentLayout;
    private List<Fragment> mFragmentList;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    private MorePopupWindow mMorePopupWindow;
    private long             mExitTime;
    /** 为 true 时打开"我的"标签(网页个人中心入口 JsBridge.goMyCenter) */
    public static final String EXTRA_ME_TAB = "me_tab";

    /**
     * No message ids are listed, so registerMessages gets an empty array and handleMessage below
     * returns false for any message.
     */
    private int[] mMessage = new int[]{

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_home);
        registerMessages(mMessage);
    }

    @Override
    public void initView() {
        super.initView();
        mRadioGroup = (RadioGroup) findViewById(R.id.home_radio_group);
        mCommunityBtn = (RadioButton) findViewById(R.id.home_tab_community);
        mCircumBtn = (RadioButton) findViewById(R.id.home_tab_circum);
        mSupplyBtn = (RadioButton) findViewById(R.id.home_tab_bazaar);
        mMeBtn = (RadioButton) findViewById(R.id.home_tab_me);
        mMoreBtn = (Button) findViewById(R.id.home_tab_more);

        mContentLayout = (FrameLayout) findViewById(R.id.home_content);

        mRadioGroup.setOnCheckedChangeListener(this);
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap and reused on later taps.
                if (mMorePopupWindow == null) {
                    mMorePopupWindow = new MorePopupWindow(HomeUI.this);
                }
                mMorePopupWindow.show(mMoreBtn);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initFragmentList();
        mCommunityBtn.setChecked(true);
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        // Index 0 is the community fragment, matching the tab checked just above.
        mTransaction.add(R.id.home_content, mFragmentList.get(0));
        mTransaction.commit();

        // For parent, student and teacher users, only the two tab buttons are hidden; their
        // fragments stay in the list.
        if (MasterManager.getMaster().getUserType() == UserType.USER_PARENTS || MasterManager.getMaster().getUserType() == UserType.USER_STUDENT
                || MasterManager.getMaster().getUserType() == UserType.USER_TEACHER) {
            mCircumBtn.setVisibility(View.GONE);
            mSupplyBtn.setVisibility(View.GONE);
        }
        // Checking the "me" button fires onCheckedChanged, which replaces the content with the
        // fragment at index 3.
        if (getIntent().getBooleanExtra(EXTRA_ME_TAB, false)) {
            mMeBtn.setChecked(true);
        }
    }

    /**
     * The order here defines the indices used in onCheckedChanged: community 0, circum 1, bazaar
     * 2, me 3.
     */
    private void initFragmentList() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new CommunityUI());
        mFragmentList.add(new CirumUI());
        mFragmentList.add(new BazaarUI());
        mFragmentList.add(new MeUI());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // mExitTime starts at 0, so the first press always shows the toast and records the
            // time. For example, a press at t and another at t+1500 ms finishes the activity,
            // while a second press at t+2500 ms shows the toast again.
            if (System.currentTimeMillis() - mExitTime > 2000){
                showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            }else {
                finish();
            }
            // Returning true consumes the back key, so the first press does not close the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // A committed transaction cannot be reused, so each tab change begins a new one.
        mTransaction = mFragmentManager.beginTransaction();
        int index = 0;
        switch (checkedId) {
            case R.id.home_tab_community:
                index = 0;
                break;
            case R.id.home_tab_circum:
                index = 1;
                break;
            case R.id.home_tab_bazaar:
                index = 2;
                break;
            case R.id.home_tab_me:
                index = 3;
                break;
            // An unknown id leaves index at 0 and shows the community fragment.
            default:
                break;
        }
        // Replace removes whatever fragment is in the frame; the same fragment objects from the
        // list are put back on later switches.
        mTransaction.replace(R.id.home_content, mFragmentList.get(index));
        mTransaction.commit();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }
}
