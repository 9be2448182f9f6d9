/*
 * Acts as the launch screen: after a one-second delay it opens the guide on first open, the login
 * screen when the user is not logged in, or otherwise logs in with the saved account and password.
 * A successful login stores the returned Master, uploads the push client id, opens the home screen
 * and then, when the activity was started by a link, passes that link to getOpenUrl. A failed
 * login clears the logged-in flag and opens the login screen. Missing or malformed saved
 * credentials show a failure toast and also open the login screen.
 */
package com.rensavel.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.ixnoza.utils.AppLogger;
import com.rensavel.R;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.common.util.UserSetting;
import com.rensavel.home.CommunityUI;
import com.rensavel.home.HomeUI;
import com.rensavel.pushservice.GeTuiIntentService;

public class SplashUI extends BaseActivity {
    private RecyclingImageView mSpashBg;
    /**
     * Delay in milliseconds before routing, passed to postDelayed.
     */
    private long START_TIME = 1000;

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_spalsh);
    }

    protected void getOpenUrl() {
        Uri uri = getIntent().getData();

        // only the app's own pages get the account: a link to any other host is not opened
        if (getIntent().getDataString() != null && uri.getHost() != null && uri.getHost().endsWith(Constants.WEB_DOMAIN)) {
            StringBuilder sb = new StringBuilder();
            sb.append("string : " + getIntent().getDataString() + "\n");
            sb.append("scheme : " + uri.getScheme() + "\n");
            sb.append("host : " + uri.getHost() + "\n");
            sb.append("port : " + uri.getPort() + "\n");
            sb.append("path : " + uri.getPath() + "\n");
            sb.append("name : " + uri.getQueryParameter("name") + "\n");
            sb.append("page : " + uri.getQueryParameter("page"));

            String url = getIntent().getDataString();

            url = url.replace("rensavel://", "http://");
            url = url + "&user=" + MasterManager.getMasterId() + "&pwd=" + MasterManager.getMasterUserPwd()
                    + "&role=" + MasterManager.getMasterUserType();

            // the password is masked in the log
            AppLogger.i("dj2099", "SplashUI  accountysy1111111111111111111111111: "
                    + url.replace("&pwd=" + MasterManager.getMasterUserPwd(), "&pwd=***"));
            // The final url is stored in CommunityUI.sUrl as well as opened in the web page.
            CommunityUI.sUrl = url;
            NormalWebUI.startActivity(this, url);
        }
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public void initData() {
        super.initData();
        AppLogger.i("SplashUI  account ：", "每次网页打开会不会走这里1111111111");
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The first-open check wins over the login state, so a first launch shows the
                // guide even with saved credentials.
                if (UserSetting.isFirstOpen()) {
                    startActivity(GuideUI.class);
                } else if (UserSetting.isLogin()) {
                    login();
                } else {
                    startActivity(LoginUI.class);
                }
            }
        }, START_TIME);
    }

    private void login() {
        String account = UserSetting.getUserAccount();
        String userPwd = UserSetting.getUserPwd();

        AppLogger.i("SplashUI  account ：", "SplashUI  account" + account);

        // The saved account must also have exactly 11 characters, the same rule the input screens
        // apply.
        if ("".equals(account) || account.length() != 11) {
            showToast(getString(R.string.login_fail));
            startActivity(LoginUI.class);
            finish();
            return;
        }
        if ("".equals(userPwd)) {
            startActivity(LoginUI.class);
            showToast(getString(R.string.login_fail));
            finish();
        } else
            LoginWebApi.login(account, userPwd, new OnRequestListener<RequestResult<CommonRequestModel<Master>>>() {
                @Override
                public void onComplete(RequestResult<CommonRequestModel<Master>> result) {
                    if (result.isSuccess()) {
                        Master master = result.getData().getData();
                        MasterManager.setMaster(master);
                        GeTuiIntentService.uploadClientId();
                        AppLogger.i("SplashUI  account ：", "SplashUI  account22233333");
                        startActivity(HomeUI.class);
                        finish();
                        // Runs after the home screen is started and finish is requested, and reads
                        // this activity's intent for the link.
                        getOpenUrl();
                    } else {
                        showToast(result.getMsg());
                        UserSetting.setIsLogin(false);
                        startActivity(LoginUI.class);
                        finish();
                    }
                }

            });
    }
}
