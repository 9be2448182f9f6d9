/*
 * Popup for the home screen's more button with three entries, each tied to a web page. The
 * constructor inflates the layout and registers itself as the click listener for the entries.
 * show() places the popup, and onClick picks a URL by view id, closes the popup and opens the page
 * in NormalWebUI with the master's id and password appended.
 */
package com.rensavel.home.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.ui.NormalWebUI;

/**
 * 首页"更多"弹窗: 显示在更多按钮上方, 点击一项打开对应网页并关闭弹窗.
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity mActivity;

    public MorePopupWindow(Activity activity) {
        // Passing true makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        // A background lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.more_my_shop).setOnClickListener(this);
        getContentView().findViewById(R.id.more_chat).setOnClickListener(this);
        getContentView().findViewById(R.id.more_love_list).setOnClickListener(this);
    }

    /**
     * The anchor sits in the bottom bar, so the popup opens above it at the right edge.
     */
    public void show(View anchor) {
        // The y offset is measured up from the window's bottom edge, so a 48 px anchor puts the
        // popup's bottom 48 px above that edge, clear of the bar.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.END, 0, anchor.getHeight());
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.more_my_shop:
                url = Constants.URL_MYSHOP;
                break;
            case R.id.more_chat:
                url = Constants.URL_CHAT;
                break;
            case R.id.more_love_list:
                url = Constants.URL_ME_LOVEList;
                break;
            default:
                // Unknown ids return without dismissing the popup.
                return;
        }
        dismiss();
        NormalWebUI.startActivity(mActivity, url + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
    }
}
