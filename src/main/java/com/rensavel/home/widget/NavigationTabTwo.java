/*
 * One page of the community home pager for renting, house listings, parking spaces and a
 * collection entry. Clicks go to onClick, which turns the view id into a URL constant and opens
 * that page in NormalWebUI with the master's id and password appended as query parameters.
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
 * 社区首页横切页卡的一页: 租房、房产信息、车位、物业信息收藏, 点击打开对应网页.
 */
public class NavigationTabTwo extends LinearLayout implements View.OnClickListener {

    public NavigationTabTwo(Context context) {
        super(context);
        // The inflated entries become children of this layout, which is what lets the findViewById
        // lookups below succeed.
        LayoutInflater.from(context).inflate(R.layout.navigation_tab_two, this, true);
        findViewById(R.id.navigation_renting).setOnClickListener(this);
        findViewById(R.id.navigation_house_info).setOnClickListener(this);
        findViewById(R.id.navigation_carport).setOnClickListener(this);
        findViewById(R.id.navigation_exp_collection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.navigation_renting:
                url = Constants.URL_RENTING;
                break;
            case R.id.navigation_house_info:
                url = Constants.URL_58;
                break;
            case R.id.navigation_carport:
                url = Constants.URL_CARPORT;
                break;
            case R.id.navigation_exp_collection:
                url = Constants.URL_EXPCOLLECTION;
                break;
            default:
                return;
        }
        // This casts getContext() to Activity, so the view needs an Activity context. The
        // parameters begin with '&' and extend a query the constant already has.
        NormalWebUI.startActivity((Activity) getContext(), url + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
    }
}
