/*
 * Vertical layout holding a ViewPager above a centred row of dot indicators. setViewPagerAdapter
 * supplies the pages and setPageCount builds the dots separately, so the caller must keep the two
 * counts in step. The class listens to its own pager, and onPageSelected repaints every dot, with
 * the current one in the primary colour and the rest light gray.
 */
package com.rensavel.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横切页卡: 上方 ViewPager 显示各页, 下方圆点指示当前页.
 */
public class NavigationViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private LinearLayout mPointLayout;
    private List<View> mPointList = new ArrayList<>();

    public NavigationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        // Height 0 with weight 1 lets the pager take all the height the dot row leaves.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mPointLayout = new LinearLayout(context);
        mPointLayout.setGravity(Gravity.CENTER);
        addView(mPointLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * One dot per page; the first is marked current.
     */
    public void setPageCount(int count) {
        mPointLayout.removeAllViews();
        mPointList.clear();
        // Six dp in pixels: at density 2.0 each dot is 12 px with 6 px margins, so the dot centres
        // sit 24 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            mPointLayout.addView(point, params);
            mPointList.add(point);
        }
        // Colours the dots at once for whatever page is current, since no selection event fires
        // here.
        onPageSelected(mViewPager.getCurrentItem());
    }

    public void setViewPagerAdapter(final List<View> views) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so if the same View sits at two positions that
                // are live together, addView throws.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mPointList.size(); i++) {
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            // A position beyond the dot count lights no dot, and if there are fewer pages than
            // dots the extra dots stay gray.
            point.setColor(i == position ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.LTGRAY);
            mPointList.get(i).setBackgroundDrawable(point);
        }
    }

    /**
     * Required by the listener interface; scrolling needs no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
