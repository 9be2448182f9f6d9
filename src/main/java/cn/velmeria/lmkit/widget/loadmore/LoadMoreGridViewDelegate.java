package cn.velmeria.lmkit.widget.loadmore;

import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class LoadMoreGridViewDelegate extends LoadMoreDelegateBase {
    private GridViewWithHeaderAndFooter mGridView;

    public LoadMoreGridViewDelegate(GridViewWithHeaderAndFooter gridView) {
        super(gridView);
        mGridView = gridView;
    }

    @Override
    protected void addFooterView(View view) {
        // The grid wraps each footer in a row layout and leaves it there on remove, so a footer
        // that comes back is first taken out of its old row.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mGridView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        mGridView.removeFooterView(view);
    }
}
