/*
 * Fragment for a local-services page: when MasterManager holds a master and a master id, it binds
 * eight category tiles and a search icon to one click handler, loads an embedded recommendation
 * page, and fills a picture carousel from a banner request. If either value is missing, initView
 * opens LoginUI and finishes the host activity, and onCreateView skips initData, so no view field
 * is ever used unbound. Each outgoing address is a base constant followed by query pairs such as
 * kh (master id) and pid (village id), opened in NormalWebUI. The banner result is posted through
 * getHandler() before the carousel is touched.
 */
package com.rensavel.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import cn.velmeria.lmkit.widget.picture_carousel.PictureCarouselView;
import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import com.ixnoza.utils.WebViewSetting;
import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseFragment;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.home.manager.HomeManager;
import com.rensavel.login.LoginUI;

import java.util.List;

public class CirumUI extends BaseFragment implements View.OnClickListener {
    /**
     * 图片轮播
     */
    private PictureCarouselView mCarouselView;
    /**
     * 嵌套网页的布局
     */
    private WebView mWebView;
    /**
     * 搜索
     */
    private EditText mSearchEdit;
    /**
     * 搜索按钮
     */
    private ImageView mSearchView;
    /**
     * Root view inflated in onCreateView and handed to initView, which looks up every child view
     * from it.
     */
    private View mView;
    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return false;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_cirum, container, false);
        initView(mView);
        // Same guard as initView: initData only runs when the view fields were bound, otherwise
        // initWebView would dereference a null mWebView.
        if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            initData();
        }
        return mView;
    }

    @Override
    protected void initView(View view) {
        // When there is no master, nothing is bound and the activity is closed in favour of the
        // login screen.
        if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            mWebView = (WebView) view.findViewById(R.id.cirum_webview);
            mCarouselView = (PictureCarouselView) view.findViewById(R.id.cirum_carousel_view);
            mSearchEdit = (EditText) view.findViewById(R.id.cirum_serch);
            mSearchView = (ImageView) view.findViewById(R.id.cirum_search);

            // All nine listeners point at this fragment, so onClick must tell them apart by view
            // id.
            mSearchView.setOnClickListener(this);
            view.findViewById(R.id.cirum_food_layout).setOnClickListener(this);
            view.findViewById(R.id.cirum_hotel_layout).setOnClickListener(this);
            view.findViewById(R.id.cirum_life_service_layout).setOnClickListener(this);
            view.findViewById(R.id.cirum_hair_layout).setOnClickListener(this);
            view.findViewById(R.id.cirum_infant_layout).setOnClickListener(this);
            view.findViewById(R.id.cirum_sport_layout).setOnClickListener(this);
            view.findViewById(R.id.cirum_leisure_and_entertainment_layout).setOnClickListener(this);
            view.findViewById(R.id.cirum_medical_treatment_layout).setOnClickListener(this);
        } else {
            LoginUI.startActivity(getActivity());
            getActivity().finish();
        }

    }

    @Override
    public void initData() {
        // The two steps are independent: the web view loads at once, while the carousel waits for
        // its network callback.
        initWebView();
        initPictureCarouse();
    }

    /**
     * 轮播图接口
     */
    private void initPictureCarouse() {
        // Uses getMainBanner2, a different request from CommunityUI's getMainBanner; on a failed
        // result nothing is stored and the carousel stays empty.
        HomeWebApi.getMainBanner2(new OnRequestListener<RequestResult<List<ADImageInfo>>>() {

            @Override
            public void onComplete(RequestResult<List<ADImageInfo>> result) {
                if (result.isSuccess()) {
                    // The list goes through the shared HomeManager store and is read back on the
                    // handler; CommunityUI writes the same store, so whichever fetch completes
                    // last is what both read.
                    HomeManager.setBannerList(result.getData());
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            // The builder chain must end with build(); unlike the community
                            // carousel, no click listener is attached, so tapping a banner does
                            // nothing here.
                            mCarouselView.setImageList(HomeManager.getBannerList())
                                    .setWheelTime(3000)
                                    .build();
                        }
                    });
                }
            }
        });
    }

    private void initWebView() {
        // Shared settings are applied first, then JavaScript is turned on explicitly for the
        // embedded page.
        WebViewSetting.webViewSetting(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Example: with master id A1 and village id 7 the request is the base constant followed by
        // &kh=A1&pid=7; the base is expected to already carry a query string, since the appended
        // part starts with &.
        mWebView.loadUrl(Constants.URL_CIRUM_YOULIKE + "&kh="
                + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                mWebView.loadUrl(Constants.URL_CIRUM_YOULIKE + "&kh="
                        + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());

                NormalWebUI.startActivity(getActivity(), url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // An empty title, the page-not-found title or about:blank is treated as a failed
                // load, which sends the user back to login and closes the activity.
                if ("".equals(view.getTitle())
                        || "找不到网页".equals(view.getTitle())
                        || "about:blank".equals(view.getTitle())) {
                    LoginUI.startActivity(getActivity());
                    getActivity().finish();
                }

                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cirum_food_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "美食外卖" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());

                break;
            case R.id.cirum_hair_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "丽人美发" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());
                break;
            case R.id.cirum_hotel_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "酒店住宿" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());

                break;
            case R.id.cirum_infant_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "母婴亲子" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());
                break;
            case R.id.cirum_leisure_and_entertainment_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "休闲娱乐" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());

                break;
            case R.id.cirum_life_service_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "生活服务" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());
                break;
            case R.id.cirum_medical_treatment_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "医疗药品" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());
                break;
            case R.id.cirum_sport_layout:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&type="
                        + "运动健身" + "&kh=" + MasterManager.getMasterId() + "&pid=" + MasterManager.getMasterVillageId());
                break;
            // Uri.encode percent-escapes the typed text, so "a b" is sent as a%20b and non-ASCII
            // characters become UTF-8 escapes; this address carries search and pid but no kh.
            case R.id.cirum_search:
                NormalWebUI.startActivity(getActivity(), Constants.URL_CIRUM1 + "&search="
                        + Uri.encode(mSearchEdit.getText().toString()) +  "&pid=" + MasterManager.getMasterVillageId());
                break;

        }
    }
}
