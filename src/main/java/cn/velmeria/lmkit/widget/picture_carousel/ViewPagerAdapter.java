/*
 * Pages over a fixed list of views: instantiateItem adds the view at that position to the pager
 * and returns the view itself as the page key, which is why isViewFromObject compares by identity.
 */
package cn.velmeria.lmkit.widget.picture_carousel;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个 View 的 PagerAdapter.
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {

    private List<T> mViews;

    public ViewPagerAdapter(List<T> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the view already has a parent, so each view may appear only once in
        // the list.
        T view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
