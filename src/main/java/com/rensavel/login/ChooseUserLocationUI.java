/*
 * Starts the location part of registration with a province, city and county picker fed by
 * AreaDataManager. The picker opens on every onResume, including on returning from the next
 * screen. A selection is written into MasterManager's shared location and sent with act
 * "selectvillage" and the current user type. On success ChooseVillageLocationUI opens with the
 * returned list and a title that depends on the user type. EventBus registration from onCreate to
 * onDestroy lets CLOSE_UI finish this screen once a location save succeeds.
 */
package com.rensavel.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.area_util.AreaDataManager;
import com.ixnoza.widget.StateButton;
import com.bigkoo.pickerview.OptionsPickerView;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.MessageEvent;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.model.UserLocation;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.login.model.LocationInfo;
import com.rensavel.login.model.UserType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择用户所属小区位置
 *
 */
public class ChooseUserLocationUI extends BaseActivity {
    private StateButton mChooseBtn;
    private String mProvince;
    private String mCity;
    private String mDetailLocation;

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_choose_user_location);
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
        mChooseBtn = (StateButton) findViewById(R.id.choose_location);
        // Hidden, so the picker opened from onResume is the only visible way in, even though a
        // click would also open it.
        mChooseBtn.setVisibility(View.GONE);
        mChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        // The picker is rebuilt and shown each time the screen resumes, so backing out of the
        // village screen brings it straight back.
        super.onResume();
        // 省市县联动选择
        showPickerView();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getStatuId()) {
            case MessageEvent.CLOSE_UI:
                finish();
                break;
        }
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mProvince = AreaDataManager.getOptions1Items().get(options1).getPickerViewText();
                // The lower levels are indexed by the levels above them. For example, options1=2,
                // options2=0 and options3=5 give province item 2, its first city, and that city's
                // sixth county.
                mCity = AreaDataManager.getOptions2Items().get(options1).get(options2);
                mDetailLocation = AreaDataManager.getOptions3Items().get(options1).get(options2).get(options3);

                // Changes the shared location object in place, and the building and home-number
                // screens read these fields back from it.
                UserLocation userLocation = MasterManager.getMasterLocation();
                userLocation.setProvince(mProvince);
                userLocation.setCity(mCity);
                userLocation.setCounty(mDetailLocation);

                // 选择区域获取小区列表
                Map<String, Object> params = new HashMap<>();
                params.put("act", "selectvillage");
                // The character value is the user type that ChooseRoleUI stored on the master.
                params.put("character", MasterManager.getMasterUserType());
                params.put("province", mProvince);
                params.put("city", mCity);
                params.put("county", mDetailLocation);
                AppLogger.i("", "ysy 传角色 character " + MasterManager.getMasterUserType());

                // 通过区域，看区域下属的小区
                LoginWebApi.chooseUserLocation(params, new OnRequestListener<RequestResult>() {
                    @SuppressWarnings("unchecked")
					@Override
                    public void onComplete(RequestResult result) {
                        if (result.isSuccess()) {
                            String _title = "请选择您所在的位置";
                            // USER_CELL_USER and USER_RURAL_USER get their own titles, and every
                            // other type keeps the general one.
                            if (MasterManager.getMasterUserType() == UserType.USER_CELL_USER) {
                                _title = "请选择您所在的小区";
                            } else if(MasterManager.getMasterUserType() == UserType.USER_RURAL_USER) {
                                _title = "请选择您所在农村";
                            }
                            // The result data is passed on as the list of villages for the next
                            // screen.
                            ChooseVillageLocationUI.startActivity(ChooseUserLocationUI.this, (List<LocationInfo>) result.getData(), _title);
                        } else {
                        	AppLogger.i("", "ysyselectvillage.getMsg" + result.getMsg());
                            showToast(result.getMsg());
                        }
                    }
                });
            }
        }).setTitleText("省市区的选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setOutSideCancelable(false).build();

        // Together with setOutSideCancelable(false), this keeps a tap outside the picker from
        // dismissing it, so the user has to choose or cancel.
        pvOptions.setDialogOutSideCancelable(false);
        // Picker data is set only when all three area lists are non-empty. If any is empty, the
        // picker is still shown but without options.
        if (AreaDataManager.getOptions1Items().size() > 0 && AreaDataManager.getOptions2Items().size() > 0
                && AreaDataManager.getOptions3Items().size() > 0) {
            // 三级联动效果
            pvOptions.setPicker(AreaDataManager.getOptions1Items(), AreaDataManager.getOptions2Items(),
                    AreaDataManager.getOptions3Items());
        }
        pvOptions.show();
    }


}
