package com.rensavel.common.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ixnoza.app.MyApplication;
import com.ixnoza.utils.MessageProxy;

import java.util.HashSet;
import java.util.Set;

/**
 * Base Fragment: 与 BaseActivity 相同的 Handler、消息注册和 showToast.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Message codes already registered with MessageProxy; onDestroy unregisters them.
     */
    private Set<Integer> mMessageSet = new HashSet<>();

    /**
     * Main-looper handler; messages are dropped once the fragment has left its activity or the
     * activity is finishing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            return BaseFragment.this.handleMessage(msg);
        }
    });

    /**
     * Gets messages from the handler above; return true when the message was handled.
     */
    protected abstract boolean handleMessage(Message msg);

    //初始化视图，控件
    protected void initView(View view) {
    }

    //初始化数据
    public void initData() {
    }

    public final Handler getHandler() {
        return mHandler;
    }

    /**
     * Needs no view, so it can be called from onCreateView. Codes already registered are skipped.
     */
    protected final void registerMessages(int... msgs) {
        if (msgs != null) {
            for (int msg : msgs) {
                if (mMessageSet.add(msg)) {
                    MessageProxy.register(msg, getHandler());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int msg : mMessageSet) {
            MessageProxy.unregister(msg, getHandler());
        }
        mMessageSet.clear();
    }

    public void showToast(String msg) {
        // Uses the application context, like BaseActivity.showToast.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
