/*
 * Shows the home numbers of the chosen building and saves the full location when the user taps
 * one, which ends registration for users who have to pick a number. startActivity packs the list
 * and title, and initData binds them to a RecyclerView with a click listener. The saved address is
 * built from MasterManager's shared location, with province through village set by earlier screens
 * and the building set by ChooseBuildingLocationUI just before it launched this one. Only the
 * number comes from the tapped row. On success CLOSE_UI is broadcast, login opens and this screen
 * finishes.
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChooseHomeNumberLocationUI extends BaseActivity {
    public static final String LOCATION_DATA = "location_data";
    public static final String LOCATION_TITLE = "location_title";
    public static final String LOCATION_CHOOSE_STEP = "location_choose_step";
    
    private RecyclerView mRecyclerView;
    private ChooseLocationAdapter mAdapter;
    private List<LocationInfo> mData;
    private TextView mTitleView;
    private int mStep = 1;
    public static void startActivity(Context context, List<LocationInfo> allLocationInfo, String title) {
        Intent intent = new Intent();
        // The extras use the same keys as the building screen, so the two launchers differ only in
        // their target class.
        intent.setClass(context, ChooseHomeNumberLocationUI.class);
        intent.putExtra(LOCATION_TITLE, title);
        Bundle bundle = new Bundle();  
        // The list must be a serializable implementation such as ArrayList, or this cast fails.
        bundle.putSerializable(LOCATION_DATA, (Serializable)allLocationInfo);  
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
    }
    
    @Override
    public void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.choose_location_recycler_view);
        mTitleView = (TextView) findViewById(R.id.choose_location_title);
    }

    @SuppressWarnings("unchecked")
	@Override
    public void initData() {
        super.initData();
        mTitleView.setText(getIntent().getStringExtra(LOCATION_TITLE));
        // Must follow initView, and the screen must have been started through startActivity, or
        // getExtras() is null.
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
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows come from mData, so position indexes the list that was passed to
                // startActivity.
                LocationInfo locationInfo = (LocationInfo) adapter.getData().get(position);

                Map<String, Object> params = new HashMap<>();
                params.put("province", MasterManager.getMasterLocation().getProvince());
                params.put("city", MasterManager.getMasterLocation().getCity());
                params.put("county", MasterManager.getMasterLocation().getCounty());
                // Same "savecity" action as the non-cell branch of the building screen, but with a
                // real building and number in place of "0".
                params.put("act", "savecity");
                params.put("village", MasterManager.getMasterLocation().getVillage());
                // Read back from the shared location, where ChooseBuildingLocationUI stored the
                // tapped building before opening this screen.
                params.put("building", MasterManager.getMasterLocation().getBuilding());//楼栋
                params.put("number", locationInfo.getLocationName());
                params.put("account", MasterManager.getMasterId());
                LoginWebApi.chooseUserLocation(params, new OnRequestListener<RequestResult>() {
                    @Override
                    public void onComplete(RequestResult result) {
                        if (result.isSuccess()) {
                            // Closes ChooseRoleUI and ChooseUserLocationUI through their CLOSE_UI
                            // subscribers before login opens and this screen finishes.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_UI));
                            showToast("恭喜您注册成功，请您登录。");
                            startActivity(LoginUI.class);
                            finish();
                        } else {
                            // On failure the screen stays open, so the user can tap another number
                            // and retry.
                            showToast(result.getMsg());
                        }
                    }
                });
            }
        });
    }
}
