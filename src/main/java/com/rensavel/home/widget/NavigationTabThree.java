/*
 * One page of the community home pager for auction, red packet, group red packet and charity
 * activity. Each entry's click is routed through onClick, which chooses a URL constant by view id
 * and opens it in NormalWebUI with the master's id and password appended.
 */
package com.rensavel.home.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.ui.NormalWebUI;

/**
 * 社区首页横切页卡的一页: 拍卖、红包、群红包、爱心活动, 点击打开对应网页.
 */
public class NavigationTabThree extends LinearLayout implements View.OnClickListener {

    public NavigationTabThree(Context context) {
        super(context);
        // Inflating with this as root and attach set to true is what lets the findViewById calls
        // below reach the entries.
        LayoutInflater.from(context).inflate(R.layout.navigation_tab_three, this, true);
        findViewById(R.id.navigation_auction).setOnClickListener(this);
        findViewById(R.id.navigation_red_packet).setOnClickListener(this);
        findViewById(R.id.navigation_red_packet_list).setOnClickListener(this);
        findViewById(R.id.navigation_love_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.navigation_auction:
                url = Constants.URL_AUCTION;
                break;
            case R.id.navigation_red_packet:
                url = Constants.URL_RED_PACKET;
                break;
            case R.id.navigation_red_packet_list:
                url = Constants.URL_RED_PACKET_LIST;
                break;
            case R.id.navigation_love_activity:
                url = Constants.URL_ME_LOVEAVTIVITY;
                break;
            default:
                return;
        }
        // The view must be created with an Activity context because getContext() is cast here. The
        // '&' joins the parameters onto the query that the constant is expected to end with.
        NormalWebUI.startActivity((Activity) getContext(), url + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
    }
}
