/*
 * A fragment listing market entries with pull-to-refresh, load-more and a keyword search. Paging
 * is kept in the master object's page index: it is reset to 1 on first load, refresh and search,
 * and raised by one after each successful request. After each non-empty page the adapter is reset
 * to HomeManager's list, so that shared list, not the result object, is what is shown. searchFlag
 * records whether load-more should keep using the search box text.
 */
package com.rensavel.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixnoza.ui.adapter.BaseRecyclerViewAdapter;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.widget.RecyclerViewDivider;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseFragment;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.home.adapter.NewBazaarAdapter;
import com.rensavel.home.manager.HomeManager;
import com.rensavel.home.model.BazaarInfo;
import com.rensavel.login.LoginUI;

import java.util.List;

public class BazaarUI extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private View mView;

    private EditText mSearchEdit;

    private ImageView mSearchImg;

    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private NewBazaarAdapter mBazaarAdapter;
    private int pageindex;
    private LRecyclerView mBazaarRecyclerView;
    private boolean searchFlag = false;

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bazaar, container, false);
        initView(mView);
        // Data loads only for a logged-in master. Otherwise initView has already opened login and
        // finished the activity, leaving the views unbound.
        if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            initData();
        }
        return mView;
    }

    @Override
    protected void initView(View view) {
        // Without a master or master id, no views are looked up or wired. Anything that touches
        // mSearchEdit or the list must therefore not run in this case.
        if (MasterManager.getMaster() == null || MasterManager.getMasterId() == null) {
            LoginUI.startActivity(getActivity());
            getActivity().finish();
        } else {
            mSearchEdit = view.findViewById(R.id.bazaar_search_edit);
            mBazaarRecyclerView = view.findViewById(R.id.bazaar_recycler_view);
            mSearchImg = view.findViewById(R.id.bazaar_search);
            view.findViewById(R.id.bazaar_choose_location).setOnClickListener(this);
            view.findViewById(R.id.bazaar_choose_msg_type).setOnClickListener(this);
            view.findViewById(R.id.bazaar_add).setOnClickListener(this);
            view.findViewById(R.id.bazaar_search).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        initRecyclerView();
        // The page index lives on the shared master object. Starting at 1 makes the first request
        // ask for page 1.
        MasterManager.getMaster().setPageindex(1);
        getBazaarList(true, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bazaar_add:
                NormalWebUI.startActivity(getActivity(), Constants.URL_SupDemand_ADD);
                break;
            case R.id.bazaar_search:
                // A search starts over: the page index goes back to 1, the shared list is cleared
                // and shown empty, and the indicator is stopped before the request for the typed
                // key.
                String key = mSearchEdit.getText().toString();
                searchFlag = true;
                MasterManager.getMaster().setPageindex(1);
                HomeManager.clearBazaarInfoList();
                mBazaarAdapter.setDataList(HomeManager.getBazaarInfoList());
                mBazaarRecyclerView.refreshComplete(20);
                getBazaarList(false, key);
                HideKeyboard(v);
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        mBazaarAdapter = new NewBazaarAdapter(getContext());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mBazaarAdapter);

        mBazaarRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.BLACK));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBazaarRecyclerView.setLayoutManager(layoutManager);
        mBazaarRecyclerView.setRefreshProgressStyle(22);
        mBazaarRecyclerView.setOnRefreshListener(this);
        mBazaarRecyclerView.setOnLoadMoreListener(this);

        mBazaarRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mBazaarAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(RecyclerView.ViewHolder viewHolder, View view, int position) {
                NormalWebUI.startActivity((Activity) getContext(), mBazaarAdapter.getDataList().get(position).getLinkUrl());
            }
        });
    }

    /**
     * 获取市场信息
     */
    private void getBazaarList(boolean isRefresh, String key) {
        AppLogger.i("", "ysy获取供求信息列表 pageindex:" + MasterManager.getMaster().getPageindex());
        // The page index is sent as a string. isRefresh is true only for first load and
        // pull-to-refresh, and false for search and load-more.
        HomeWebApi.getBazaarList(isRefresh, MasterManager.getMaster().getPageindex() + "", key, new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                if (result.isSuccess()) {
                    // The index rises on any successful response, even an empty one. For example,
                    // after page 3 loads, the next load-more asks for page 4, until a refresh or
                    // search sets it back to 1.
                    MasterManager.getMaster().setPageindex(MasterManager.getMaster().getPageindex() + 1);
                    AppLogger.i("", "ysy获取供求信息列表 pageindex2:" + MasterManager.getMaster().getPageindex());
                    List<BazaarInfo> list = (List<BazaarInfo>) result.getData();
                    // A non-empty page reloads the adapter. An empty or null page only stops the
                    // refresh or load indicator.
                    if (list != null && !list.isEmpty()) {
                        updateData(result);
                    } else {
                        mBazaarRecyclerView.refreshComplete(20);
                    }

                } else {
                    if (result != null) {
                        mBazaarRecyclerView.refreshComplete(20);
                        showToast(result.getMsg());

                    }
                }
            }
        });
    }

    private void updateData(RequestResult result) {
        // The result argument is not read. The adapter takes HomeManager's list as it stands when
        // the callback runs.
        mBazaarAdapter.setDataList(HomeManager.getBazaarInfoList());
        mBazaarRecyclerView.refreshComplete(20);
    }

    @Override
    public void onRefresh() {
        // A refresh leaves search mode and empties the box, so later load-more pages come from the
        // unfiltered list.
        searchFlag = false;
        MasterManager.getMaster().setPageindex(1);
        mSearchEdit.setText("");
        getBazaarList(true, "");
    }

    @Override
    public void onLoadMore() {
        // In search mode the box text is read again on every load-more. Editing the text without
        // pressing search therefore changes the key partway through paging.
        if (searchFlag) {
            String key = mSearchEdit.getText().toString();
            searchFlag = true;
            getBazaarList(false, key);
        } else {
            getBazaarList(false, "");
        }

    }

    public void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active. Flag 0 asks for
        // no special hide behaviour.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }
    }
}
