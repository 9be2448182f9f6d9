/*
 * One page of the community home pager. It inflates four entries (forum, activities, property fee,
 * after-sales) into this layout, and on a click it maps the entry's id to a URL constant and opens
 * it in NormalWebUI with the master's id and password added as query parameters.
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
 * 社区首页横切页卡的一页: 社区论坛、社区活动、物业缴费、售后服务, 点击打开对应网页.
 */
public class NavigationTabOne extends LinearLayout implements View.OnClickListener {

    public NavigationTabOne(Context context) {
        super(context);
        // With attachToRoot set to true, this LinearLayout becomes the parent of the inflated
        // views, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.navigation_tab_one, this, true);
        findViewById(R.id.navigation_bbs).setOnClickListener(this);
        findViewById(R.id.navigation_community_activities).setOnClickListener(this);
        findViewById(R.id.navigation_pay_property_fee).setOnClickListener(this);
        findViewById(R.id.navigation_after_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.navigation_bbs:
                url = Constants.URL_BBS;
                break;
            case R.id.navigation_community_activities:
                url = Constants.URL_COMMUNITYACTIVITIES;
                break;
            case R.id.navigation_pay_property_fee:
                url = Constants.URL_PAY_PROPERTY_FEE;
                break;
            case R.id.navigation_after_service:
                url = Constants.URL_AfterService;
                break;
            default:
                return;
        }
        // getContext() is cast to Activity, so this view must be built with an Activity context.
        // The parameters start with '&', so they extend the query the constant already ends with.
        NormalWebUI.startActivity((Activity) getContext(), url + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
    }
}
