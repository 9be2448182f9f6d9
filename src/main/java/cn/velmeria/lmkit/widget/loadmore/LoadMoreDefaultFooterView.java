/*
 * Footer for a load-more list that shows a single line of text whose content and visibility follow
 * the load-more callbacks. The three texts are read from string resources when the view is built,
 * and each can be replaced through its setter. Each callback then picks one text for the single
 * TextView and sets the footer's visibility. The setters only store the text, so a new value
 * appears the next time a matching callback runs.
 */
package cn.velmeria.lmkit.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.lmkit.R;

/**
 * The default LoadMoreUIHandler.
 */
public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    /**
     * Child taken from the inflated footer layout. Every callback writes into it, so setupViews
     * must run first; all constructors reach it through the three-argument one.
     */
    private TextView mTextView;

    private CharSequence mLoadingText;
    private CharSequence mWaitToLoadMoreText;
    private CharSequence mLoadFinishText;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating here makes the text view exist before any LoadMoreUIHandler callback can
        // arrive.
        setupViews();
    }

    private void setupViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates with this view as the parent, so the layout's children are attached directly
        // inside this RelativeLayout.
        inflater.inflate(R.layout.load_more_default_footer, this);
        mTextView = (TextView) findViewById(R.id.load_more_default_footer_text_view);

        mLoadingText = getResources().getText(R.string.ptr_end_refreshing_label);
        mWaitToLoadMoreText = getResources().getText(R.string.ptr_end_load_more);
        mLoadFinishText = getResources().getText(R.string.ptr_end_no_data);
    }

    /**
     * Specify the text while loading more.
     *
     * @param text loading text
     */
    public void setLoadingText(CharSequence text) {
        mLoadingText = text;
    }

    /**
     * Specify the text while ready to load more.
     *
     * @param text wait to load more text
     */
    public void setWaitToLoadMoreText(CharSequence text) {
        mWaitToLoadMoreText = text;
    }

    /**
     * Specify the text when load finish.
     *
     * @param text load finish text
     */
    public void setLoadFinishText(CharSequence text) {
        mLoadFinishText = text;
    }

    @Override
    public void onLoading(LoadMoreDelegate container) {
        setVisibility(View.VISIBLE);
        mTextView.setText(mLoadingText);
    }

    @Override
    public void onLoadFinish(LoadMoreDelegate container, boolean empty, boolean hasMore) {
        // There are three outcomes. With more pages left, the footer keeps its space but is hidden
        // (INVISIBLE). With no more pages and an empty result, it ends GONE. With no more pages
        // and data, the finish text is shown.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                setVisibility(View.GONE);
            } else {
                mTextView.setText(mLoadFinishText);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreDelegate container) {
        setVisibility(View.VISIBLE);
        mTextView.setText(mWaitToLoadMoreText);
    }

    @Override
    public void onLoadError(LoadMoreDelegate container, int errorCode, String errorMessage) {
        // Writes the resource text directly, so a value given to setLoadFinishText is not used
        // here, and the visibility is left as it was.
        mTextView.setText(R.string.ptr_end_no_data);
    }
}
