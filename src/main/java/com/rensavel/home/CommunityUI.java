/*
 * Fragment for the community home page, whose layout and content depend on the user role from
 * MasterManager. For student, teacher and parent roles initView hides the fund, banner, news, tab
 * and carousel sections, initData skips the banner and tab setup, and the main web view shows the
 * school page instead of hot news. For other roles a banner carousel, three navigation tabs and a
 * community news web view are also filled; all roles get the wallet web view, the fund amount
 * request and a clickable marquee of ad titles. Pull-to-refresh reloads only the wallet and main
 * web views, and async results are posted through getHandler() before views change.
 */
package com.rensavel.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velmeria.lmkit.widget.picture_carousel.PictureCarouselView;
import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.ixnoza.utils.WebViewSetting;
import com.sunfusheng.marqueeview.MarqueeView;
import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseFragment;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.home.manager.HomeManager;
import com.rensavel.home.model.ADContentMsg;
import com.rensavel.home.widget.NavigationTabOne;
import com.rensavel.home.widget.NavigationTabThree;
import com.rensavel.home.widget.NavigationTabTwo;
import com.rensavel.home.widget.NavigationViewPager;
import com.rensavel.login.LoginUI;
import com.rensavel.login.model.UserType;

import java.util.ArrayList;
import java.util.List;

public class CommunityUI extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView and passed to initView for all child lookups.
     */
    private View mView;

    public static String sUrl = "";
    /**
     * 图片轮播
     */
    private PictureCarouselView mCarouselView;
    /**
     * 资金流通
     */
    private TextView mMoneyView;
    /**
     * 横切页卡布局
     */
    private NavigationViewPager mNavigationViewPager;
    /**
     * 内容播放控件
     */
    private MarqueeView mMarqueeView;
    /**
     * 嵌套H5的布局
     */
    private WebView mWebView;
    /**
     * Shows the wallet page for every role; it is reloaded on pull-to-refresh.
     */
    private WebView mWebView1;
    /**
     * Shows the community news page, loaded only for roles outside the school group.
     */
    private WebView mWebView2;
    /**
     * 下拉刷新控件
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * Read once when the fragment object is created, so initView, initData, the refresh handler
     * and the link interceptor all use that snapshot; onClick reads the role again into a local.
     */
    int role = MasterManager.getMasterUserType();

    /**
     * Message ids registered with BaseFragment in initData; handleMessage below consumes none of
     * them.
     */
    private int[] mMessages = {Constants.Message.REFRESH_BANNER, Constants.Message.REFRESH_AD_CONTENT};

    @Override
    protected boolean handleMessage(Message msg) {
        // Every message falls to the default branch and returns false, so BaseFragment treats it
        // as not handled.
        switch (msg.what) {
            default:
                return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_community, container, false);
        initView(mView);
        // Same guard as initView, so initData never runs against unbound view fields.
        if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            initData();
        }
        return mView;
    }

    @Override
    protected void initView(View view) {
        if (MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.community_pull_refresh_layout);
            // Only a pull from the top of the scroll view starts a refresh.
            mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    showToast("刷新啦~~~！！！");
                    mWebView1.loadUrl(Constants.URL_MYWALLET + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
                    // Same role test as initWebView, so a refresh reloads whichever start page the
                    // main web view was first given.
                    if (role == UserType.USER_STUDENT || role == UserType.USER_TEACHER || role == UserType.USER_PARENTS) {
                        mWebView.loadUrl(Constants.URL_SCHOOL + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
                    } else {

                        mWebView.loadUrl(Constants.NEWS_URL_HOT + "&kh=" + MasterManager.getMasterId());
                    }
                    refreshView.onRefreshComplete();
                }
            });

            mMarqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
            mCarouselView = (PictureCarouselView) view.findViewById(R.id.community_picture_carouse);
            mWebView = (WebView) view.findViewById(R.id.community_webview);
            mWebView1 = (WebView) view.findViewById(R.id.community_webview1);
            mWebView2 = (WebView) view.findViewById(R.id.community_webview2);
            mNavigationViewPager = (NavigationViewPager) view.findViewById(R.id.navigation_view_pager);
            mMoneyView = (TextView) view.findViewById(R.id.community_money);

            view.findViewById(R.id.community_news_view).setOnClickListener(this);
            view.findViewById(R.id.convenient_service).setOnClickListener(this);
            view.findViewById(R.id.second_hand).setOnClickListener(this);
            view.findViewById(R.id.shopping_mall).setOnClickListener(this);
            view.findViewById(R.id.community_forum).setOnClickListener(this);
            view.findViewById(R.id.community_gov).setOnClickListener(this);
            view.findViewById(R.id.community_country).setOnClickListener(this);
            view.findViewById(R.id.community_public).setOnClickListener(this);
            view.findViewById(R.id.community_fund).setOnClickListener(this);
            view.findViewById(R.id.community_school).setOnClickListener(this);
            // School roles see a reduced page: these sections, the money text and the tab pager
            // are removed from the layout with GONE.
            if (role == UserType.USER_STUDENT || role == UserType.USER_TEACHER || role == UserType.USER_PARENTS) {
                view.findViewById(R.id.fund_layout).setVisibility(View.GONE);
                view.findViewById(R.id.content_one_layout).setVisibility(View.GONE);
                view.findViewById(R.id.content_layout).setVisibility(View.GONE);
                view.findViewById(R.id.tab_layout).setVisibility(View.GONE);
                view.findViewById(R.id.community_picture_carouse).setVisibility(View.GONE);
                view.findViewById(R.id.community_news_view).setVisibility(View.GONE);
                view.findViewById(R.id.line1).setVisibility(View.GONE);
                mMoneyView.setVisibility(View.GONE);
                mNavigationViewPager.setVisibility(View.GONE);
            }

        } else {
            LoginUI.startActivity(getActivity());
            getActivity().finish();
        }

    }

    @Override
    public void initData() {
        // Registration happens before the requests start.
        registerMessages(mMessages);
        // Banner and tabs are built only for roles outside the school group, matching the sections
        // hidden in initView.
        if (role != UserType.USER_STUDENT && role != UserType.USER_TEACHER && role != UserType.USER_PARENTS) {
            initPictureCarouse();
            initNavigationTabLayout();
        }
        initWebView();
        // The fund amount is requested for every role, even when initView has hidden mMoneyView.
        HomeWebApi.getCommunityMoney(new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(final RequestResult result) {

                if (result.isSuccess()) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The data is read as a Double; String.valueOf shows 12.5 as "12.5",
                            // not padded to two decimals like the failure text.
                            double money = (Double) result.getData();
                            mMoneyView.setText(String.valueOf(money));
                        }
                    });
                } else {
                    // On a failed result the amount reads 0.00.
                    mMoneyView.setText("0.00");
                }

            }
        });
        HomeWebApi.getContentMs(new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {

                if (result.isSuccess()) {
                    // Titles and links are collected into two lists in the same order, so a
                    // marquee position indexes both; position 1 is the second message's title and
                    // its link.
                    List<ADContentMsg> list = (List<ADContentMsg>) result.getData();
                    final List<String> data = new ArrayList<>();
                    final List<String> dataurl = new ArrayList<>();
                    for (ADContentMsg adContentMsg : list) {
                        data.add(adContentMsg.getTitle());
                        dataurl.add(adContentMsg.getLinkUrl());
                    }

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The list is started before the listener is set, and both run on the
                            // handler after the request returns.
                            mMarqueeView.startWithList(data);
                            mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView textView) {

                                    // The tapped position selects the link collected alongside
                                    // that title.
                                    NormalWebUI.startActivity((Activity) getContext(), dataurl.get(position).toString());
                                }
                            });
                        }
                    });

                }
            }
        });

    }

    /**
     * 轮播图接口
     */
    private void initPictureCarouse() {
        // Uses getMainBanner and writes the shared HomeManager list, which CirumUI also writes
        // from its own request.
        HomeWebApi.getMainBanner(new OnRequestListener<RequestResult<List<ADImageInfo>>>() {

            @Override
            public void onComplete(RequestResult<List<ADImageInfo>> result) {
                if (result.isSuccess()) {
                    HomeManager.setBannerList(result.getData());
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            mCarouselView.setImageList(HomeManager.getBannerList())
                                    .setWheelTime(3000)
                                    .setOnCarouseClickListener(new PictureCarouselView.OnCarouseClickListener() {
                                        @Override
                                        public void onCarouseClickListener(String URL) {
                                            //打开webView展示
                                            NormalWebUI.startActivity((Activity) getContext(), URL);
                                        }
                                    })
                                    .build();
                        }
                    });
                }
            }
        });
    }

    /**
     * 顶部导航页卡
     */
    private void initNavigationTabLayout() {
        // Page count 3 matches the three tab views added below.
        mNavigationViewPager.setPageCount(3);
        List<View> list = new ArrayList<>();
        list.add(new NavigationTabOne(getContext()));
        list.add(new NavigationTabTwo(getContext()));
        list.add(new NavigationTabThree(getContext()));
        mNavigationViewPager.setViewPagerAdapter(list);
    }

    /**
     * 加载外链地址
     */
    private void initWebView() {
        // All three web views get the shared settings and JavaScript before any of them loads.
        WebViewSetting.webViewSetting(mWebView1);
        mWebView1.getSettings().setJavaScriptEnabled(true);
        WebViewSetting.webViewSetting(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        WebViewSetting.webViewSetting(mWebView2);
        mWebView2.getSettings().setJavaScriptEnabled(true);
        // Non-school roles get community news in mWebView2 and hot news in mWebView; school roles
        // get the school page in mWebView and leave mWebView2 unloaded.
        if (role != UserType.USER_STUDENT && role != UserType.USER_TEACHER && role != UserType.USER_PARENTS) {
            mWebView2.loadUrl(Constants.COMMUNITY_NEWS_URL + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
            mWebView.loadUrl(Constants.NEWS_URL_HOT + "&kh=" + MasterManager.getMasterId());
        } else {
            mWebView.loadUrl(Constants.URL_SCHOOL + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
        }


        // The wallet page is loaded for every role with user, pwd and role query pairs.
        mWebView1.loadUrl(Constants.URL_MYWALLET + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());

        // Only the main web view gets this client; the wallet and news views keep default link
        // handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (role != UserType.USER_STUDENT && role != UserType.USER_TEACHER && role != UserType.USER_PARENTS) {
                    mWebView.loadUrl(Constants.NEWS_URL_HOT + "&kh=" + MasterManager.getMasterId());
                } else {
                    mWebView.loadUrl(Constants.URL_SCHOOL + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType());
                }
                NormalWebUI.startActivity(getActivity(), url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // An empty title, the page-not-found title or about:blank sends the user to login
                // and closes the activity, as in CirumUI.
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
    public void onStart() {
        super.onStart();
        // mMarqueeView is null when initView took the login branch, so flipping starts only after
        // the view was bound.
        if (mMarqueeView != null) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flipping is paused while the fragment is not visible and resumed in onStart.
        if (mMarqueeView != null) {
            mMarqueeView.stopFlipping();
        }
    }

    @Override
    public void onClick(View v) {
        // Shadows the field with the current role, so the school and mall tiles follow the role at
        // click time.
        int role = MasterManager.getMasterUserType();
        switch (v.getId()) {
            case R.id.community_country:
                NormalWebUI.startActivity(getActivity(), Constants.URL_COUNTRY + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.community_forum:
                // The master id is sent twice, as user and as Account.
                NormalWebUI.startActivity(getActivity(), Constants.URL_MORE_FUNCTOINS + "&user=" + MasterManager.getMasterId() + "&Account=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.community_fund:
                // The fund page is keyed by village name and master id, not by village id.
                NormalWebUI.startActivity(getActivity(), Constants.URL_FUND + "&village=" + MasterManager.getMasterVillage() + "&kh=" + MasterManager.getMasterId());
                break;
            case R.id.community_gov:
                NormalWebUI.startActivity(getActivity(), Constants.URL_GOVERNMENT + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.community_news_view:
                NormalWebUI.startActivity(getActivity(), Constants.NEWS_URL + "&kh=" + MasterManager.getMasterId());
                break;
            case R.id.community_public:
                NormalWebUI.startActivity(getActivity(), Constants.URL_PUBLICACTIVITIES + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.community_school:
                // The school tile opens only for student, teacher and parent roles; other roles
                // get a toast.
                if (role == UserType.USER_STUDENT || role == UserType.USER_TEACHER || role == UserType.USER_PARENTS) {
                    NormalWebUI.startActivity(getActivity(), Constants.URL_SCHOOL + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                } else {
                    showToast("您不是校园用户,无法进入校园!");
                }
                break;
            case R.id.convenient_service:
                NormalWebUI.startActivity(getActivity(), Constants.URL_SERVICElIST + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd() + "&pid=" + MasterManager.getMasterVillageId());
                break;
            case R.id.second_hand:
                NormalWebUI.startActivity(getActivity(), Constants.URL_SECONDHAND + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd());
                break;
            case R.id.shopping_mall:
                // The mall is the reverse: school roles get a toast, everyone else opens the mall
                // page.
                if (role == UserType.USER_STUDENT || role == UserType.USER_TEACHER || role == UserType.USER_PARENTS) {
                    showToast("校园用户请进入校园购物！");
                } else {
                    NormalWebUI.startActivity(getActivity(), Constants.URL_MALL + "&communityid=111" + "&user=" + MasterManager.getMasterId());
                }
                break;

            default:
                break;
        }
    }

}
