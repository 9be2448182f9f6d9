/*
 * Builds the signed-in user's "me" screen: a fragment that hides or relabels menu entries by user
 * type, paid state and volunteer state, fills in the profile header, and refreshes message and
 * order badges on every resume. Most menu taps open a web page through NormalWebUI, with the
 * master's id and other fields appended as query parameters. A switch, whose container this code
 * reveals only for convenience-store users, starts a Timer that polls for new orders every 10
 * seconds. Each order is formatted by setData, printed through sendMessage over the Bluetooth
 * service held by BlueToothActivity, and then reported back to the server. onCreateView calls
 * initView before initData, and initView sends the user to login when no master is stored, leaving
 * the view fields unset.
 */
package com.rensavel.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.ixnoza.app.MyApplication;
import com.ixnoza.net.ApiFactory;
import com.ixnoza.net.CommonWebApi;
import com.ixnoza.utils.AppLogger;
import com.tencent.bugly.beta.Beta;
import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.bluetooth.BlueToothActivity;
import com.rensavel.bluetooth.BluetoothService;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseFragment;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.common.util.UserSetting;
import com.rensavel.home.manager.AvatarManager;
import com.rensavel.home.model.OrderStatus;
import com.rensavel.home.model.orderDetailInfo;
import com.rensavel.home.model.orderInfo;
import com.rensavel.login.LoginUI;
import com.rensavel.login.model.UserType;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: registerListener points every menu view at this fragment, and onClick
 * dispatches on the view id.
 */
public class MeUI extends BaseFragment implements View.OnClickListener{
    /**
     * Filled only when a master is logged in; initView leaves these view fields null otherwise.
     */
    private RecyclingImageView mAvatarView;
    private TextView mUserNameView, mUserAddressView, mUserNumberView, mMyGoodsView;
    /**
     * Badge views: the three order counters and the unread-message count, all refreshed in
     * onResume.
     */
    private TextView mOrderOneView, mOrderTwoView, mOrderThreeView, mMsgCount;
    private Layout mMyHomeView;
    /**
     * The print toggle; onDestroy unchecks it so that its listener cancels the polling task.
     */
    private Switch mSwitch;
    /**
     * Built once in initView and passed to AvatarManager so that the avatar loads rounded, with a
     * fallback image on failure.
     */
    private ImageOptions mAvatarOpts;
    private View mView;


    /**
     * Returns false for every message; this fragment uses its handler only to post UI updates from
     * request callbacks.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_me, container, false);

        initView(mView);
        if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            initData();
        }
        return mView;
    }

    /**
     * Fires two independent requests whose results may arrive in either order; each one updates
     * its own badges, so neither depends on the other.
     */
    @Override
    public void onResume() {
        HomeWebApi.getMeCenterMessage(new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                // On failure the badge keeps its previous state, which is the hidden state set by
                // initView on the first resume.
                if (result.isSuccess()) {
                    // Expects the request data to be an Integer; the cast unboxes it, so any other
                    // data type would throw here.
                    final int count = (int) result.getData();
                    // View changes are posted through the fragment's handler rather than made
                    // directly inside the request callback.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE keeps the badge's layout space, unlike the GONE used for
                            // the order counters. A count of 0 hides the badge but still sets its
                            // text to "0".
                            mMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                            mMsgCount.setText(String.valueOf(count));
                        }
                    });
                }
            }
        });
        // The three order counters presumably line up with the status_one to status_three entries,
        // which onClick opens with zt=1 to zt=3.
        HomeWebApi.getMeOrderStatusWebApi(new OnRequestListener<RequestResult<OrderStatus>>() {
            @Override
            public void onComplete(RequestResult result) {
                if(result.isSuccess()){
                    final OrderStatus order = (OrderStatus) result.getData();
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Each counter is shown only when positive. For example, orderTwo = 3
                            // shows "3" on the second badge, while 0 or a negative value removes
                            // the badge from the layout.
                            if (order.getOrderOne()>0){
                                mOrderOneView.setText(String.valueOf(order.getOrderOne()));
                                mOrderOneView.setVisibility(View.VISIBLE);
                            }else mOrderOneView.setVisibility(View.GONE);

                            if (order.getOrderTwo()>0){
                                mOrderTwoView.setText(String.valueOf(order.getOrderTwo()));
                                mOrderTwoView.setVisibility(View.VISIBLE);
                            }else mOrderTwoView.setVisibility(View.GONE);

                            if (order.getOrderThree()>0){
                                mOrderThreeView.setText(String.valueOf(order.getOrderThree()));
                                mOrderThreeView.setVisibility(View.VISIBLE);
                            }else mOrderThreeView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        // The super call comes after both requests are issued, so it does not hold up the fetches.
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        //判断用户是否已登录
        if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            // Rounded avatar that falls back to the default me_avatar image when loading fails.
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.isRounded(true).showImageOnFail(R.mipmap.me_avatar);
            mAvatarOpts = builder.build();
            mAvatarView = (RecyclingImageView) view.findViewById(R.id.me_avatar);
            mUserNameView = (TextView) view.findViewById(R.id.me_username);
            mUserAddressView = (TextView) view.findViewById(R.id.me_useraddress);
            mUserNumberView = (TextView) view.findViewById(R.id.me_usernum);
            mMyGoodsView = (TextView) view.findViewById(R.id.me_goodshop);
            mOrderOneView = (TextView) view.findViewById(R.id.me_order_num_one);
            mOrderTwoView = (TextView) view.findViewById(R.id.me_order_num_two);
            mOrderThreeView = (TextView) view.findViewById(R.id.me_order_num_three);

            mSwitch = (Switch) view.findViewById(R.id.msg_flag);
            mMsgCount=(TextView) view.findViewById(R.id.msg_count);
            // All badges start hidden until the onResume requests report counts.
            mMsgCount.setVisibility(View.INVISIBLE);
            mOrderOneView.setVisibility(View.GONE);
            mOrderTwoView.setVisibility(View.GONE);
            mOrderThreeView.setVisibility(View.GONE);

            //打开后每10秒拉取一次新订单并通过蓝牙打印
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Created once per listener and never cancelled here, so its thread outlives
                // individual tasks; only the tasks are cancelled.
                private Timer timer = new Timer();
                // Holds the task most recently scheduled so that unchecking the switch can cancel
                // it; it stays null until the first time the switch is turned on.
                private TimerTask printTask = null;

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        AppLogger.i("dj","打开打印");
                        // Each check schedules a fresh task, because a cancelled TimerTask cannot
                        // be rescheduled. The first run comes after 5 ms, then every 10,000 ms on
                        // the Timer's background thread.
                        timer.schedule(printTask = new TimerTask() {
                            @Override
                            public void run() {

                                // The fetch runs on the Timer thread and completes asynchronously,
                                // so a slow response can overlap the next 10-second round.
                                HomeWebApi.getMyOrder(new OnRequestListener<RequestResult>() {
                                    @Override
                                    public void onComplete(RequestResult result) {
                                        if(result.isSuccess()){
                                            AppLogger.i("dj","getMyOrder   request success    "+result.getData());
                                            // An unchecked cast: the request result is assumed to
                                            // be a list of orderInfo. An empty list prints
                                            // nothing.
                                            List<orderInfo> order = ( List<orderInfo>)result.getData();

                                            for(int i=0;i<order.size();i++){
                                                // Formats the order with setData and sends it over
                                                // the static BlueToothActivity service. sendMessage
                                                // returns false when the printer is not connected or
                                                // the service cannot be queried, and in that case no
                                                // print result is reported for this order.
                                                if (!sendMessage(setData(order.get(i)).toString(),BlueToothActivity.mService)) {
                                                    continue; // not printed: stays unprinted on the server, tried again next round
                                                }

                                                // zbid identifies the order when its printed state
                                                // is reported to the server.
                                                String zbid = order.get(i).getZbid();

                                                // Reports each order separately as it is printed;
                                                // the response is only logged, so a failed report is
                                                // not retried here.
                                                HomeWebApi.CallPrintResult(zbid,new OnRequestListener<RequestResult>() {
                                                    @Override
                                                    public void onComplete(RequestResult result) {
                                                        AppLogger.i("dj","getMyOrder   reuslt    ");
                                                    }
                                                });
                                            }
                                        }else {
                                            // A failed fetch is only logged; the next timer round
                                            // simply asks again.
                                            AppLogger.i("dj","getMyOrder   request faild    "+result.getMsg());
                                        }
                                    }
                                });

                            }
                        }, 5, 10000);
                    }else {
                        AppLogger.i("dj","关闭打印");
                        if(printTask != null) printTask.cancel();
                    }
                }
            });

            // Must run after the lookups above, since it dereferences mAvatarView and mMsgCount.
            registerListener(view);
            // These trade and message-setting entries are hidden for every logged-in user,
            // whatever the user type.
            view.findViewById(R.id.me_trade).setVisibility(View.GONE);
            view.findViewById(R.id.me_trade_line).setVisibility(View.GONE);
            view.findViewById(R.id.me_message_setting).setVisibility(View.GONE);
            view.findViewById(R.id.me_message_setting_line).setVisibility(View.GONE);


            // A null paid state leaves both pay entries visible. "2" or "0" hides the pay-gift
            // entry, and any other value hides the plain pay entry; for example, "1" keeps
            // pay-gift and hides me_pay.
            if (MasterManager.getMasterUserpaidstate() != null) {
                if (MasterManager.getMasterUserpaidstate().equals("2") || MasterManager.getMasterUserpaidstate().equals("0")) {
                    view.findViewById(R.id.me_pay_gift).setVisibility(View.GONE);
                    view.findViewById(R.id.me_pay_gift_line).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.me_pay).setVisibility(View.GONE);
                    view.findViewById(R.id.me_pay_line).setVisibility(View.GONE);
                }
            }
            //营业执照
            if (MasterManager.getMasterUserType() != UserType.USER_BUSINESS && MasterManager.getMasterUserType() != UserType.USER_CELL_USER) {
                view.findViewById(R.id.me_business_license_photos).setVisibility(View.GONE);
                view.findViewById(R.id.me_business_license_photos_line).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.me_loveol).setVisibility(View.VISIBLE);
                view.findViewById(R.id.me_loveol_line).setVisibility(View.VISIBLE);
            }

            //志愿服务订单
            if (MasterManager.getMasterUserVolunteer() != null) {
                if (MasterManager.getMasterUserVolunteer().equals("0")) {
                    view.findViewById(R.id.me_servicerorder).setVisibility(View.GONE);
                }
            }
            //物业
            if (MasterManager.getMasterUserType() == UserType.USER_PROPERTY) {
                view.findViewById(R.id.me_government).setVisibility(View.GONE);
                view.findViewById(R.id.me_government_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_order).setVisibility(View.GONE);
                view.findViewById(R.id.me_order_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_village).setVisibility(View.GONE);
                view.findViewById(R.id.me_village).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts_line).setVisibility(View.GONE);
            }

            // 普通商家
            if (MasterManager.getMasterUserType() == UserType.USER_BUSINESS) {
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_government).setVisibility(View.GONE);
                view.findViewById(R.id.me_government_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_order).setVisibility(View.GONE);
                view.findViewById(R.id.me_order_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_servicerorder).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_village).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home_line).setVisibility(View.GONE);
            }

            //便利店
            if (MasterManager.getMasterUserType() == UserType.USER_CONVENIENCE_STORE){
                mMyGoodsView.setText("我的摊位");
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_government).setVisibility(View.GONE);
                view.findViewById(R.id.me_government_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_order).setVisibility(View.GONE);
                view.findViewById(R.id.me_order_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_servicerorder).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_village).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home_line).setVisibility(View.GONE);
                //打印开关
                view.findViewById(R.id.msg_flag_box).setVisibility(View.VISIBLE);
               
            }

            //政府
            if (MasterManager.getMasterUserType() == UserType.USER_GOVERNMENT) {
                view.findViewById(R.id.me_my_home).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_money).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_money_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_product).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_product_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_order).setVisibility(View.GONE);
                view.findViewById(R.id.me_order_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_servicerorder).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_village).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home_line).setVisibility(View.GONE);
            }

            //学生 parents家长 老师或 普通居住用户
            if (MasterManager.getMasterUserType() == UserType.USER_CELL_USER || MasterManager.getMasterUserType() == UserType.USER_STUDENT || MasterManager.getMasterUserType() == UserType.USER_TEACHER || MasterManager.getMasterUserType() == UserType.USER_PARENTS) {
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_government).setVisibility(View.GONE);
                view.findViewById(R.id.me_government_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts).setVisibility(View.GONE);
                view.findViewById(R.id.me_farmproducts_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_village).setVisibility(View.GONE);
                if (MasterManager.getMasterUserType() == UserType.USER_STUDENT || MasterManager.getMasterUserType() == UserType.USER_TEACHER || MasterManager.getMasterUserType() == UserType.USER_PARENTS) {
                    view.findViewById(R.id.me_my_home).setVisibility(View.GONE);
                    view.findViewById(R.id.me_my_home_line).setVisibility(View.GONE);
                }
                if (MasterManager.getMasterUserType() == UserType.USER_STUDENT) {
                    mMyGoodsView.setText("我的作品");
                }
            }
            //农户
            if (MasterManager.getMasterUserType() == UserType.USER_RURAL_USER) {
                view.findViewById(R.id.me_Property).setVisibility(View.GONE);
                view.findViewById(R.id.me_Property_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_government).setVisibility(View.GONE);
                view.findViewById(R.id.me_government_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall).setVisibility(View.GONE);
                view.findViewById(R.id.me_mall_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer).setVisibility(View.GONE);
                view.findViewById(R.id.me_become_volunteer_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_order).setVisibility(View.GONE);
                view.findViewById(R.id.me_order_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_servicerorder).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_product).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_product_line).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home).setVisibility(View.GONE);
                view.findViewById(R.id.me_my_home_line).setVisibility(View.GONE);
                if (!"1".equals(MasterManager.getMasterUserpaidstate())) {
                    view.findViewById(R.id.me_farmproducts).setVisibility(View.GONE);
                    view.findViewById(R.id.me_farmproducts_line).setVisibility(View.GONE);
                }
            }
        } else {
            // With no master stored, the user goes to login and the host activity finishes; none
            // of the view fields above are bound in this case.
            LoginUI.startActivity(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Every menu entry, including ones initView has hidden, routes its click to onClick, so hiding
     * a view is what keeps its action unreachable.
     */
    private void registerListener(View view) {
        mAvatarView.setOnClickListener(this);
        mMsgCount.setOnClickListener(this);
        view.findViewById(R.id.me_text_order_layout).setOnClickListener(this);
        view.findViewById(R.id.status_one).setOnClickListener(this);
        view.findViewById(R.id.status_two).setOnClickListener(this);
        view.findViewById(R.id.status_three).setOnClickListener(this);
        view.findViewById(R.id.me_pay).setOnClickListener(this);
        view.findViewById(R.id.me_business_license_photos).setOnClickListener(this);
        view.findViewById(R.id.me_my_home).setOnClickListener(this);
        view.findViewById(R.id.me_my_money).setOnClickListener(this);
        view.findViewById(R.id.me_my_Gift).setOnClickListener(this);
        view.findViewById(R.id.me_me_profit).setOnClickListener(this);
        view.findViewById(R.id.me_my_product).setOnClickListener(this);
        view.findViewById(R.id.me_trade).setOnClickListener(this);
        view.findViewById(R.id.me_my_qr_code).setOnClickListener(this);
        view.findViewById(R.id.me_message_setting).setOnClickListener(this);
        view.findViewById(R.id.me_change_pwd).setOnClickListener(this);
        view.findViewById(R.id.me_become_volunteer).setOnClickListener(this);

        view.findViewById(R.id.me_about).setOnClickListener(this);
        view.findViewById(R.id.me_feedback).setOnClickListener(this);
        view.findViewById(R.id.me_update).setOnClickListener(this);
        view.findViewById(R.id.me_exit).setOnClickListener(this);

        view.findViewById(R.id.me_Property).setOnClickListener(this);
        view.findViewById(R.id.me_mall).setOnClickListener(this);
        view.findViewById(R.id.me_government).setOnClickListener(this);
        view.findViewById(R.id.me_discount_coupon).setOnClickListener(this);
        view.findViewById(R.id.me_loveol).setOnClickListener(this);
        view.findViewById(R.id.me_farmproducts).setOnClickListener(this);
        view.findViewById(R.id.me_servicerorder).setOnClickListener(this);
        view.findViewById(R.id.me_order).setOnClickListener(this);
        view.findViewById(R.id.me_village).setOnClickListener(this);
        view.findViewById(R.id.me_demandorder).setOnClickListener(this);
        view.findViewById(R.id.me_demandorder2).setOnClickListener(this);

        view.findViewById(R.id.msg_layout).setOnClickListener(this);

        view.findViewById(R.id.me_pay_gift).setOnClickListener(this);
        view.findViewById(R.id.me_Red_Packet_Give).setOnClickListener(this);
        view.findViewById(R.id.me_Red_Packet_Take).setOnClickListener(this);
        view.findViewById(R.id.me_ACTIVITY_CENTER).setOnClickListener(this);
        view.findViewById(R.id.me_shop_cart).setOnClickListener(this);
        view.findViewById(R.id.me_print).setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserSetting.getUserAccount();
        UserSetting.getUserPwd();

        // The stored avatar string is parsed as a Uri; AvatarManager applies the rounded options
        // built in initView.
        AvatarManager.displayAvatar(mAvatarView, Uri.parse(MasterManager.getMasterAvatar()), mAvatarOpts);

        // Shows the name followed by a space and the user-type name, for example "Name Resident".
        mUserNameView.setText(MasterManager.getMasterName() + " " + MasterManager.getMasterUserTypeName());
        mUserAddressView.setText(MasterManager.getMasterVillage());
        // The estate number is logged through toString before being shown, so a null value would
        // throw at this point.
        AppLogger.i("dj",MasterManager.getMasterEstateNum().toString());
        mUserNumberView.setText(MasterManager.getMasterEstateNum());
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            //我的图标
            case R.id.me_avatar:
                NormalWebUI.startActivity1(getActivity(), Constants.URL_MYINFORMATION + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;

            //打印示例小票
            case R.id.me_print:
                intent = new Intent(getActivity(), BlueToothActivity.class);
                StringBuffer sb = new StringBuffer();
                sb.append("\r\n");
                sb.append( MasterManager.getMaster().getPrinthead() +"\n");
                sb.append("***********示例店订单***********\r\n");
                sb.append("-------------------------------\r\n");
                sb.append("下单时间：2018/4/4 11:29:07\r\n");
                sb.append("-------------------------------\r\n");
                sb.append("黑米"+"\t         "+"0.1"+"  X"+"1"+"\r\n");
                sb.append("鸡翅"+"\t         "+"0.1"+"  X"+"1"+"\r\n");
                sb.append("-------------------------------\r\n");
                sb.append("送货上门服务费："+"        "+"1"+"元\n");
                sb.append("-------------------------------\r\n");
                sb.append("总价"+"\t           "+"0.2"+"元\n");
                sb.append("-------------------------------\r\n");
                sb.append("配送方式"+"\t         "+"送货上门\n");
                sb.append("配送人"+"\t             "+"李逵\n");
                sb.append("收货地址："+ "示例市示例区示例大院"+"\r\n");
                sb.append("收货人："+"示例大院蔬果店"+"\r\n");
                sb.append("收货电话："+"19900000099"+"\r\n");
                sb.append("订单号："+":D1990000009999000099"+"\n\n");
                sb.append(MasterManager.getMaster().getPrinttail() +"\n\n\n");

                intent.putExtra("content", sb.toString());

                startActivity(intent);
                break;

            //消息
            case  R.id.msg_layout:
            case R.id.msg_count:
                NormalWebUI.startActivity1(getActivity(), Constants.URL_PRIVACY + "&kh=" + MasterManager.getMasterId());
                break;
            //发布需求
            case R.id.me_trade:
                NormalWebUI.startActivity(getActivity(), Constants.URL_SupDemand_ADD);
                break;
            case R.id.me_text_order_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_order + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            // The three status rows pass matching zt and type values, 1, 2 and 3, so each opens
            // the order list filtered to that status.
            case R.id.status_one:
                NormalWebUI.startActivity(getActivity(), Constants.URL_order + "&zt=1&type=" + 1 + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.status_two:
                NormalWebUI.startActivity(getActivity(), Constants.URL_order + "&zt=2&type=" + 2 + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.status_three:
                NormalWebUI.startActivity(getActivity(), Constants.URL_order + "&zt=3&type=" + 3 + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;

            case R.id.me_demandorder:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ME_DEMANDORDER);
                break;
            case R.id.me_demandorder2:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ME_DEMANDORDER2);
                break;
            //充值
            case R.id.me_pay:
                NormalWebUI.startActivity(getActivity(), Constants.URL_PAY + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
                break;
            //充礼
            case R.id.me_pay_gift:
                NormalWebUI.startActivity(getActivity(), "https://mall.example/Mall/listcert.aspx?lx=1&sblx=android&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
                break;
            //营业执照照片
            case R.id.me_business_license_photos:
                NormalWebUI.startActivity(getActivity(), Constants.URL_BUSINESS_LICENSE_PHOTOS + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
                break;
            //我的爱爆料
            case R.id.me_loveol:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ME_LOVEOL);
                break;
            case R.id.me_my_home:
                NormalWebUI.startActivity(getActivity(), Constants.URL_HOUSERINFO);
                break;
            //我的钱包
            case R.id.me_my_money:
                NormalWebUI.startActivity(getActivity(), Constants.URL_MYWALLET+"&user="+MasterManager.getMasterId());
                break;
            case R.id.me_my_Gift:
                NormalWebUI.startActivity(getActivity(), Constants.URL_MYGIFT+"&user="+MasterManager.getMasterId());
                break;
            //您的经营状况
            case R.id.me_me_profit:
                NormalWebUI.startActivity(getActivity(), "http://mall.example/weidian/FDXX2.aspx?sblx=android&user=" + MasterManager.getMasterId());
                break;
            //购物车
            case R.id.me_shop_cart:
                NormalWebUI.startActivity1(getActivity(), Constants.URL_SHOPCART + "&user=" + MasterManager.getMasterId());
                break;
            case R.id.me_farmproducts:
                NormalWebUI.startActivity(getActivity(), Constants.URL_MYGOODS + "&type=crops" + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            //我的商品/我的摊位(便利店) || 我的作品
            case R.id.me_my_product:
                NormalWebUI.startActivity(getActivity(), Constants.URL_MYGOODS + "&community=111&type=goods&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
                break;
            //二维码
            case R.id.me_my_qr_code:
                NormalWebUI.startActivity(getActivity(), Constants.URL_BARCODE + "&user=" + MasterManager.getMasterId() + "&address=" + MasterManager.getMasterVillage());
                break;
            //消息设置
            case R.id.me_message_setting:
                NormalWebUI.startActivity(getActivity(), Constants.URL_PRIVACY + "&kh=" + MasterManager.getMasterId());
                break;
            //修改密码
            case R.id.me_change_pwd:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CHANGEPWD);
                break;
            //成为志愿者
            case R.id.me_become_volunteer:
                NormalWebUI.startActivity(getActivity(), Constants.URL_VOLUNTEER);
                break;
            //优惠券
            case R.id.me_discount_coupon:
                NormalWebUI.startActivity(getActivity(), Constants.URL_MYCOUPON + "&selectNum=" + 1 + "&openid=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            //志愿服务订单
            case R.id.me_servicerorder:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ME_SERVICEORDER);
                break;
            //商品订单
            case R.id.me_order:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ME_SERVICEORDER2);
                break;
            //物业管理
            case R.id.me_Property:
                NormalWebUI.startActivity(getActivity(), Constants.URL_PROPERTY_ADMIN);
                break;
            //商城管理
            case R.id.me_mall:
                NormalWebUI.startActivity(getActivity(), Constants.URL_MALL_ADMIN + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            //政府管理
            case R.id.me_government:
                NormalWebUI.startActivity(getActivity(), Constants.URL_GOVERNMENT_ADMIN + "&type=crops" + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.me_village:
                NormalWebUI.startActivity(getActivity(), Constants.URL_VILLAGE);
                break;

            //反饋
            case R.id.me_feedback:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ME_FEEDBACK);
                break;
            case R.id.me_ACTIVITY_CENTER:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ACTIVITY_CENTER);
                break;
            //紅包管理
            case R.id.me_Red_Packet_Give:
                NormalWebUI.startActivity(getActivity(), Constants.URL_RED_PACKET_GIVE);
                break;
            case R.id.me_Red_Packet_Take:
                NormalWebUI.startActivity(getActivity(), Constants.URL_RED_PACKET_TAKE);
                break;
            //關於
            case R.id.me_about:
                NormalWebUI.startActivity(getActivity(), Constants.URL_ABOUT);
                break;
            //檢查更新
            case R.id.me_update:
                // Asks the Bugly Beta upgrade module to check for a new app version.
                Beta.checkUpgrade();
                break;
            //退出登錄
            case R.id.me_exit:
                // Logout is sent only when a master is stored. It is asynchronous, so navigation
                // to login continues without waiting for the server's answer.
                if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
                    AppLogger.i("ysy推出系统", MasterManager.getMasterId().toString());
                    logout(MasterManager.getMasterId().toString());
                }
                LoginUI.startActivity(getActivity());
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an asynchronous logout for the account through the shared CommonWebApi. The JSON
     * reply's "status" field, compared with Constants.RET_SUCCESS, sets the success flag on a
     * RequestResult that lives only inside this call. A network failure sets the flag to false.
     */
    public static void logout(String account) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        //获取CommonWebApi接口中的logout函数返回的请求体，泛型只需传入字符串即可
        Call<String> call = commonWebApi.logout("logout", account);
        //请求结果
        final RequestResult<CommonRequestModel<Master>> result = new RequestResult<>();
        //发送请求将返回的请求体加入到任务队列中
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body or non-JSON text throws here and is caught below, leaving the
                    // result unset. A missing "status" field reads as 0 through optInt.
                    int ret = new JSONObject(response.body().toString()).optInt("status");
                    if (ret == Constants.RET_SUCCESS) {
                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setSuccess(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSwitch != null) {
            mSwitch.setChecked(false);
        }
    }

    /**
     * Returns false, after a toast, when the service is not connected or when querying its state
     * throws a RuntimeException, which includes a null service. Otherwise it writes the text and
     * returns true.
     */
    public static boolean sendMessage(String message,BluetoothService service) {
        try {
            //判断是否断开连接
            if (service.getState() != BluetoothService.STATE_CONNECTED) {
                Toast.makeText(MyApplication.getContext(), "蓝牙没有连接", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (java.lang.RuntimeException e) {
            Toast.makeText(MyApplication.getContext(), "请先设置打印", Toast.LENGTH_SHORT).show();
            return false;
        }
        // An empty message writes nothing but still returns true, so the caller treats it as
        // printed.
        if (message.length() > 0) {
            byte[] send;
            try {
                // GB2312 encodes the Chinese receipt text for the printer; if that charset is
                // unavailable, the platform default encoding is used instead.
                send = message.getBytes("GB2312");
            } catch (java.io.UnsupportedEncodingException e) {
                send = message.getBytes();
            }
            service.write(send);
            Log.e("", "状态：" + service.getState());
        }
        return true;
    }

    /**
     * Formats one order as receipt text: print head, order time, one line per item, delivery fee,
     * total, delivery details and order number, then the print tail. The master must be stored,
     * and the detail list must be non-null for the loop.
     */
    public static StringBuffer setData( orderInfo info) {
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n");
        sb.append( MasterManager.getMaster().getPrinthead() +"\n");
        sb.append("***********示例店订单***********\r\n");
        sb.append("-------------------------------\r\n");
        sb.append("下单时间："+info.getSubtime()+"\r\n");
        sb.append("-------------------------------\r\n");

        List<orderDetailInfo> details = info.getDetailInfos();
        for(orderDetailInfo detailInfo :details){
            // One line per item, as name, tab and padding, price, then "  X" and the count. For
            // example, price 0.1 and count 2 gives "name\t         0.1  X2".
            sb.append(detailInfo.getShopname()+"\t         "+detailInfo.getShopprice()+"  X"+detailInfo.getShopcount()+"\r\n");
        }
        sb.append("-------------------------------\r\n");
        sb.append("送货上门服务费："+"        "+info.getYfyufei()+"元\n");
        sb.append("-------------------------------\r\n");
        sb.append("总价"+"\t         "+info.getZongjine()+"元\n");
        sb.append("-------------------------------\r\n");
        sb.append("配送方式:\t         "+info.getDelivertype()+"\n");
        sb.append("配送人:\t         "+info.getKdyname()+"\n");
        sb.append("收货地址："+info.getAddress()+"\r\n");
        sb.append("收货人："+info.getuName()+"\r\n");
        sb.append("收货电话："+info.getUsernum()+"\r\n");
        sb.append("订单号："+":"+info.getZjdh()+"\n\n");
        // Ends with four line breaks after the tail, one more than the sample receipt in onClick.
        sb.append(MasterManager.getMaster().getPrinttail() +"\n\n\n\n");

        return sb;
    }

}
