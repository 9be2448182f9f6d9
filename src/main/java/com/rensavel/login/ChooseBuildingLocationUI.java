/*
 * Shows a list of buildings and acts on the one the user taps, either asking the server for that
 * building's home numbers or saving the location to finish registration. startActivity packs the
 * list and a title into the intent, and initData reads them back and binds them to a vertical
 * RecyclerView. On a tap, the province, city, county and village already stored in MasterManager's
 * master location go into the request. For USER_CELL_USER the tapped building is also written into
 * that shared location and the home-number screen opens. Every other type saves the location right
 * away, broadcasts CLOSE_UI and returns to login.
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

public class ChooseBuildingLocationUI extends BaseActivity {
    /**
     * Intent extra keys, with the same string values as ChooseHomeNumberLocationUI, so one
     * screen's extras can be read by the other.
     */
    public static final String LOCATION_DATA = "location_data";
    public static final String LOCATION_TITLE = "location_title";
    public static final String LOCATION_CHOOSE_STEP = "location_choose_step";
    
    private RecyclerView mRecyclerView;
    private ChooseLocationAdapter mAdapter;
    private List<LocationInfo> mData;
    private TextView mTitleView;
    private int mStep = 1;

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, List<LocationInfo> allLocationInfo, String title) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseBuildingLocationUI.class);
        intent.putExtra(LOCATION_TITLE, title);
        Bundle bundle = new Bundle();  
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
        // This layout is shared with ChooseHomeNumberLocationUI, so both screens look up the same
        // view ids in initView.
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
        // The list comes back through the Bundle, so it must have been put there by startActivity;
        // launching without extras leaves getExtras() null.
        mData = (List<LocationInfo>) getIntent().getExtras().get(LOCATION_DATA);
        // startActivity never sets this extra, so the default of 1 applies unless another caller
        // adds it.
        mStep = getIntent().getIntExtra(LOCATION_CHOOSE_STEP, 1);
        mAdapter = new ChooseLocationAdapter(mData);
        // BaseQuickAdapter animates rows as they first appear.
        mAdapter.openLoadAnimation();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the mData list passed at construction, so the position
                // maps straight into the intent's list.
                LocationInfo locationInfo = (LocationInfo) adapter.getData().get(position);

                Map<String, Object> params = new HashMap<>();
                // 用户类型 4 需要继续选择门牌号，其余类型直接保存位置
                if(MasterManager.getMasterUserType() == UserType.USER_CELL_USER) {
                    params.put("province", MasterManager.getMasterLocation().getProvince());
                    params.put("city", MasterManager.getMasterLocation().getCity());
                    params.put("county", MasterManager.getMasterLocation().getCounty());
                    params.put("act", "selectnumber");
                    params.put("village", MasterManager.getMasterLocation().getVillage());
                    params.put("building",locationInfo.getLocationName());//楼栋
                    // The building is stored in the shared location before the request runs,
                    // because ChooseHomeNumberLocationUI later reads it back with getBuilding. It
                    // stays set even if the request fails.
                    MasterManager.getMasterLocation().setBuilding(locationInfo.getLocationName());

                    LoginWebApi.chooseUserLocation(params, new OnRequestListener<RequestResult>() {
                        @Override
                        public void onComplete(RequestResult result) {
                            if (result.isSuccess()) {
                                // On success the result data is taken as the list of home numbers
                                // and becomes the next screen's rows, under the home-number title.
                                ChooseHomeNumberLocationUI.startActivity(ChooseBuildingLocationUI.this, (List<LocationInfo>) result.getData(), "选择门牌号");
                            } else {
                                showToast(result.getMsg());
                            }
                        }
                    });
                } else {
                    params.put("province", MasterManager.getMasterLocation().getProvince());
                    params.put("city", MasterManager.getMasterLocation().getCity());
                    params.put("county", MasterManager.getMasterLocation().getCounty());
                    params.put("act", "savecity");
                    params.put("village", MasterManager.getMasterLocation().getVillage());
                    // This branch sends "0" for both building and number, together with the
                    // account id, so the server receives every field that the home-number screen's
                    // save request also sends.
                    params.put("building", "0");//楼栋
                    params.put("number", "0");
                    params.put("account", MasterManager.getMasterId());
                    LoginWebApi.chooseUserLocation(params, new OnRequestListener<RequestResult>() {
                        @Override
                        public void onComplete(RequestResult result) {
                            if (result.isSuccess()) {
                                // CLOSE_UI makes ChooseRoleUI and ChooseUserLocationUI, which
                                // subscribe to it, finish themselves. Login then opens and this
                                // screen closes, leaving no step of the flow on the back stack
                                // from those screens.
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_UI));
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
            }
        });
    }
}
