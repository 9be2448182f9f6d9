/*
 * Lets the user pick a role by tapping one of nine buttons, then registers that role with the
 * server. Each button id maps to a UserType constant, and chooseRole sends it with
 * LoginWebApi.chooseUserType. On success the logged-in master's user type is updated from the
 * server's reply and the profile screen opens. With no master, the app goes back to login. The
 * activity is registered on EventBus from onCreate to onDestroy, so the CLOSE_UI broadcast sent
 * when a location save succeeds finishes it.
 */
package com.rensavel.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixnoza.widget.StateButton;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.MessageEvent;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.login.model.UserType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择角色
 *
 */
public class ChooseRoleUI extends BaseActivity implements View.OnClickListener {
    private StateButton mPropertyBtn;
    private StateButton mBusinessBtn;
    private StateButton mGovernmentBtn;
    private StateButton mCellUserBtn;
    private StateButton mRuralUserBtn;

    /**
     * Starts at 1 and keeps its last value between taps. Every view given this listener has a
     * matching case, so each tap sets it before chooseRole runs.
     */
    private int mUserType = 1;

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_choose_role);
        // Registration here is paired with unregister in onDestroy, which keeps EventBus from
        // holding a finished activity.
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
        findViewById(R.id.choose_property).setOnClickListener(this);
        findViewById(R.id.choose_business).setOnClickListener(this);
        findViewById(R.id.choose_government).setOnClickListener(this);
        findViewById(R.id.choose_cell_user).setOnClickListener(this);
        findViewById(R.id.choose_rural_user).setOnClickListener(this);

        // 便利店、学生、家长、老师选项
        findViewById(R.id.choose_convenience_store).setOnClickListener(this);
        findViewById(R.id.choose_student).setOnClickListener(this);
        findViewById(R.id.choose_parents).setOnClickListener(this);
        findViewById(R.id.choose_teacher).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_property:
                mUserType = UserType.USER_PROPERTY;
                break;
            case R.id.choose_business:
                mUserType = UserType.USER_BUSINESS;
                break;
            case R.id.choose_government:
                mUserType = UserType.USER_GOVERNMENT;
                break;
            case R.id.choose_cell_user:
                mUserType = UserType.USER_CELL_USER;
                break;
            case R.id.choose_rural_user:
                mUserType = UserType.USER_RURAL_USER;
                break;
            case R.id.choose_convenience_store:
                mUserType = UserType.USER_CONVENIENCE_STORE;
                break;
            case R.id.choose_student:
                mUserType = UserType.USER_STUDENT;
                break;
            case R.id.choose_parents:
                mUserType = UserType.USER_PARENTS;
                break;
            case R.id.choose_teacher:
                mUserType = UserType.USER_TEACHER;
                break;
        }

        // Runs on every click, so tapping another role re-sends the request with the new type.
        chooseRole(mUserType);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getStatuId()) {
            case MessageEvent.CLOSE_UI:
                finish();
                break;
        }
    }

    private void chooseRole(final int type) {
        LoginWebApi.chooseUserType(type, new OnRequestListener<RequestResult<CommonRequestModel>>() {
            @Override
            public void onComplete(RequestResult<CommonRequestModel> result) {
                // The toast shows the server's message from the data model on both success and
                // failure.
                showToast(result.getData().getMsg());
                if (result.isSuccess()) {
                    final Master master = MasterManager.getMaster();
                    if (master != null) {
                        // 及时更新用户类型
                        master.setUserType(Integer.parseInt(result.getExtras().toString().trim()));
                        // This screen stays open under the next one and is closed later by
                        // CLOSE_UI.
                        startActivity(PerfectUserMsgUI.class);
                    } else {
                        // With no logged-in master there is nobody to update, so the user is sent
                        // to log in and this screen finishes.
                        LoginUI.startActivity(ChooseRoleUI.this);
                        finish();
                    }
                }
            }
        });
    }

}
