/*
 * Footer for paged lists that shows a progress bar with a loading label, shows an end-of-data
 * label, or hides itself. setIsEnd turns the list size, page size and end flag into a STATE code.
 * setState applies that code by switching the visibility of this view and of the children that
 * init looks up. Every constructor runs init, so the child fields are set before either method is
 * called.
 */
package cn.velmeria.lmkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.lmkit.R;

public class CustomLoadingFooter extends RelativeLayout {


    /**
     * setState ignores any other value and leaves every view as it was.
     */
    public interface STATE {
        // 加载
        int LOADING = 0;

        // 无数据
        int NO_DATA = 1;

        // 隐藏footer
        int HIDE = 2;
    }


    private View mPadding;
    private View mFooterViewRoot;
    private View mFooterViewTips;
    private ProgressBar mFooterViewProgressBar;
    private TextView mFooterViewText;

    public CustomLoadingFooter(Context context) {
        super(context);
        init();
    }

    public CustomLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View v = View.inflate(getContext(), R.layout.custom_listview_footer, this);
        mFooterViewRoot = v.findViewById(R.id.root);
        mFooterViewTips = v.findViewById(R.id.layout_footer_view_tips);
        mFooterViewProgressBar = (ProgressBar) v.findViewById(R.id.footer_view_progressbar);
        mFooterViewText = (TextView) v.findViewById(R.id.footer_view_text);
        mPadding = findViewById(R.id.padding);
        // The tips area stays hidden until a state is applied.
        mFooterViewTips.setVisibility(GONE);
    }

    public void setPaddingVisible(){
        mPadding.setVisibility(View.VISIBLE);
    }

    /**
     * Examples: 0 items hides the footer; isEnd with 5 items and pageSize 10 hides it, since the
     * list fills less than one page; isEnd with 20 items shows the no-data label; otherwise the
     * loading label shows.
     */
    public void setIsEnd(int listSize, int pageSize, boolean isEnd) {
        if (listSize == 0) {
            setState(STATE.HIDE);
        } else if (isEnd) {
            if (listSize < pageSize) {
                setState(STATE.HIDE);
            } else {
                setState(STATE.NO_DATA);
            }
        } else {
            setState(STATE.LOADING);
        }
    }

    public void setState(int state) {
        switch (state) {
            case STATE.HIDE:
                setVisibility(View.GONE);
                mFooterViewTips.setVisibility(View.VISIBLE);
                mFooterViewProgressBar.setVisibility(View.GONE);
                mFooterViewRoot.setVisibility(View.GONE);
                break;
            case STATE.LOADING:
                setVisibility(View.VISIBLE);
                mFooterViewRoot.setVisibility(View.VISIBLE);
                mFooterViewTips.setVisibility(View.VISIBLE);
                mFooterViewProgressBar.setVisibility(View.VISIBLE);
                mFooterViewText.setVisibility(View.VISIBLE);
                mFooterViewText.setText(R.string.ptr_end_refreshing_label);
                break;
            case STATE.NO_DATA:
                setVisibility(View.VISIBLE);
                mFooterViewRoot.setVisibility(View.VISIBLE);
                mFooterViewTips.setVisibility(View.VISIBLE);
                mFooterViewProgressBar.setVisibility(View.GONE);
                // This state leaves the text view's own visibility unchanged; only LOADING makes
                // it visible.
                mFooterViewText.setText(R.string.ptr_end_no_data);
                break;

            default:
                break;
        }
    }

    /**
     * Colors the inflated root as well, so the container and the root share the color.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mFooterViewRoot.setBackgroundColor(color);
    }
}
