/*
 * First-run guide that shows three full-screen images in a ViewPager with an accordion transition,
 * plus a button that leads to the login screen. initData clears the first-open flag as soon as the
 * pages are built. The button is shown only while the last page is selected.
 */
package com.rensavel.login;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rensavel.R;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.rensavel.common.ui.BaseActivity;
import cn.velmeria.lmkit.widget.picture_carousel.ViewPagerAdapter;
import com.rensavel.common.util.UserSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 首次打开引导页界面
 */

public class GuideUI extends BaseActivity {

    private ViewPager mViewPager;
    private Button mBtn;
    private SimpleDraweeView mImageView;
    private ViewPagerAdapter mAdapter;
    private List<View> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_welcome);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mBtn = (Button) findViewById(R.id.guide_btn);
        mBtn.setText("立即体验");

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing keeps the guide off the back stack, so pressing back on the login
                // screen does not return here.
                startActivity(LoginUI.class);
                finish();
            }
        });

        mViewPager.setPageTransformer(true, new AccordionTransformer());
    }

    @Override
    public void initData() {
        // Cleared when the guide is set up rather than when the button is pressed, so leaving the
        // guide early still counts as having seen it.
        UserSetting.setIsFirstOpen(false);

        mData = new ArrayList<>();

        mImageView = new SimpleDraweeView(GuideUI.this);
        // Builds a Fresco resource URI from the mipmap id. Each page gets a new view, and the
        // field only keeps the latest one.
        mImageView.setImageURI("res://mipmap/" + R.mipmap.guide_1); // 指定加载的图片
        mData.add(mImageView);
        mImageView = new SimpleDraweeView(GuideUI.this);
        mImageView.setImageURI("res://mipmap/" + R.mipmap.guide_2); // 指定加载的图片
        mData.add(mImageView);
        mImageView = new SimpleDraweeView(GuideUI.this);
        mImageView.setImageURI("res://mipmap/" + R.mipmap.guide_3); // 指定加载的图片
        mData.add(mImageView);

        mAdapter = new ViewPagerAdapter<View>(mData);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The literal 3 matches the three views added above, so position 2 is the last
                // page; adding a page means changing it. onPageSelected is not called for the
                // initial page, so the button's first visibility comes from the layout.
                if ((position + 1) == 3) {//最后一页显示按钮
                    mBtn.setVisibility(View.VISIBLE);
                } else {
                    mBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
