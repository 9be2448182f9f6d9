/*
 * Contract for a pull-to-refresh container built on PtrFrameLayout: root and scrolling views,
 * refresh listener and switch, and completion with empty and end flags.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface IPullToRefreshLayout {

    View getLayout();

    View getRefreshableView();

    void setOnRefreshListener(OnRefreshListener listener);

    void setPullToRefreshEnabled(boolean value);

    PtrFrameLayout getPtrFrame();

    void autoRefresh();

    void onRefreshComplete(boolean isEmpty, boolean isEnd);
}
