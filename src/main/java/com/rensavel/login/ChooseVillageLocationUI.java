/*
 * Shows a list of locations passed in through the Intent and lets the user pick one during
 * registration. Picking an item either asks the server for the buildings in that village, for cell
 * users, or saves the location at once through saveInfo. On success, saveInfo closes the
 * registration screens and opens the login screen. Screens in this flow register with EventBus,
 * and a CLOSE_UI event finishes this one as well as any other listener. Before the building
 * request, the chosen village is also written into the shared master location.
 */
package com.rensavel.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnoza.utils.AppLogger;
import com.ixnoza.widget.RecyclerViewDivider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.MessageEvent;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.login.adapter.ChooseLocationAdapter;
import com.rensavel.login.model.LocationInfo;
import com.rensavel.login.model.UserType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择所在的小区
 */
public class ChooseVillageLocationUI extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TextView mTitleView;

    private ChooseLocationAdapter mAdapter;
    /**
     * Items shown by the adapter, read from the Intent extra, so this is whatever list the caller
     * passed to startActivity.
     */
    private List<LocationInfo> mData;
    public static final String LOCATION_TITLE = "location_title";
    public static final String LOCATION_DATA = "location_data";
    public static final String LOCATION_CHOOSE_STEP = "location_choose_step";
    /**
     * Name of the item clicked most recently; the request callback reads this field, so a slow
     * response saves whichever name was clicked last.
     */
    private String mLocationName = "";

    /**
     * Read from LOCATION_CHOOSE_STEP, defaulting to 1 when the extra is absent.
     */
    private int mStep = 1;

    /**
     * The list is cast to Serializable to fit into the Bundle, so callers must pass a list
     * implementation that is Serializable or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, List<LocationInfo> locations, String title) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseVillageLocationUI.class);
        intent.putExtra(LOCATION_TITLE, title);
        Bundle bundle = new Bundle();
        bundle.putSerializable(LOCATION_DATA, (Serializable) locations);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_choose_location);
        // Registration lets CLOSE_UI events reach onEventMainThread and finish this screen; it is
        // paired with unregister in onDestroy.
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
        mRecyclerView = (RecyclerView) findViewById(R.id.choose_location_recycler_view);
        mTitleView = (TextView) findViewById(R.id.choose_location_title);
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initView having already found mTitleView and mRecyclerView.
        mTitleView.setText(getIntent().getStringExtra(LOCATION_TITLE));
        mData = (List<LocationInfo>) getIntent().getExtras().get(LOCATION_DATA);
        mStep = getIntent().getIntExtra(LOCATION_CHOOSE_STEP, 1);
        mAdapter = new ChooseLocationAdapter(mData);
        mAdapter.openLoadAnimation();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Reads from the adapter's own data rather than mData, so the item matches what is
                // displayed at pos.
                final LocationInfo info = (LocationInfo) adapter.getData().get(pos);
                AppLogger.i("", "ysy当前角色" + MasterManager.getMasterUserType());
                Map<String, Object> map = new HashMap<String, Object>();
                mLocationName = info.getLocationName();

                // Cell users go on to a building step; every other user type saves the village
                // directly, with building and number sent as "0".
                if (MasterManager.getMasterUserType() == UserType.USER_CELL_USER) {
                    map.put("province", MasterManager.getMasterLocation().getProvince());
                    map.put("city", MasterManager.getMasterLocation().getCity());
                    map.put("county", MasterManager.getMasterLocation().getCounty());
                    map.put("act", "selectbuilding");
                    map.put("village", info.getLocationName());
                    // Written before the request returns, so the master location holds the village
                    // even if the request fails.
                    MasterManager.getMasterLocation().setVillage(info.getLocationName());
                    LoginWebApi.chooseUserLocation(map, new OnRequestListener<RequestResult>() {
                        @Override
                        public void onComplete(RequestResult result) {
                            if (result.isSuccess()) {
                                if (MasterManager.getMasterUserType() == UserType.USER_CELL_USER) {
                                    ChooseBuildingLocationUI.startActivity(ChooseVillageLocationUI.this, (List<LocationInfo>) result.getData(), "选择您所在的单元");
                                }
                            } else {
                                // When the building lookup fails, the village is saved on its own,
                                // as for the other user types.
                                saveInfo(mLocationName);
                            }
                        }
                    });
                } else {
                    saveInfo(mLocationName);

                }
            }
        });
    }

    @Subscribe
    public void saveInfo(String locationName) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("province", MasterManager.getMasterLocation().getProvince());
        map.put("city", MasterManager.getMasterLocation().getCity());
        map.put("county", MasterManager.getMasterLocation().getCounty());
        map.put("act", "savecity");
        map.put("village", locationName);
        map.put("building", "0");
        map.put("number", "0");
        map.put("account", MasterManager.getMasterId());

        LoginWebApi.chooseUserLocation(map, new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                if (result.isSuccess()) {
                    // Posted before LoginUI is started, so open screens that finish on CLOSE_UI
                    // close, including this one and any earlier LoginUI. The new LoginUI registers
                    // afterwards and stays open.
                    EventBus.getDefault().post(new MessageEvent<>(MessageEvent.CLOSE_UI));
                    showToast("恭喜您注册成功，请您登录。");
                    startActivity(LoginUI.class);
                    finish();
                } else {
                    AppLogger.i("", "result.getMsg() " + result.getMsg());
                    showToast(result.getMsg());
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {

        if (event.getStatuId() == MessageEvent.CLOSE_UI) {
            finish();
        }

    }
}
