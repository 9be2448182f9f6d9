/*
 * Exposes methods, each marked @JavascriptInterface, that a WebView page can call. They let the
 * page show a message dialog, ask for the camera, log out, hand over share details, return home
 * and print an order. The Context passed in must be an Activity that also implements IPermission:
 * the constructor casts it to IPermission, and several methods cast it to Activity. Share details
 * and close flags are handed to NormalWebUI through its static fields rather than returned to the
 * page.
 */
package com.rensavel.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.MessageProxy;
import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.bluetooth.BlueToothActivity;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.IPermission;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.home.HomeUI;
import com.rensavel.home.MeUI;
import com.rensavel.home.model.orderInfo;
import com.rensavel.login.LoginUI;
import com.rensavel.login.SplashUI;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class JsBridge {
    private Context mContext;
    private IPermission mIPermission;
    private final int SDK_VERSION = Build.VERSION.SDK_INT;

    public JsBridge(Context context) {
        this.mContext = context;
        // The cast throws ClassCastException here if the host does not implement IPermission, so
        // an unsuitable host fails when the bridge is created rather than on the first page call.
        mIPermission = (IPermission) mContext;
    }

    @JavascriptInterface
    public void Message(String str) {
        AppLogger.i("ysyJs", str);
        // The builder is only configured on the calling thread. The dialog is created from it
        // later, inside the posted runnable.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(mContext.getString(R.string.browser_msg_title));

        builder.setMessage(str);

        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(mContext.getString(R.string.msg_ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // bridge calls come on the WebView's own thread; a dialog is made and shown on the UI thread
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }

    @JavascriptInterface
    public void choosePicture() {
        // The camera opens only when both camera and storage permissions are already granted.
        // Otherwise the permissions are requested with CODE_CAMERA, and this method does nothing
        // more after the grant.
        if (mIPermission.hasPermission(CAMERA, WRITE_EXTERNAL_STORAGE)) {
            mIPermission.doOpenCamera();
        } else {
            mIPermission.requestPermission(Constants.CODE_CAMERA, CAMERA, WRITE_EXTERNAL_STORAGE);
        }
    }

    private void choosePhone() {
        Matisse.from((Activity) mContext)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(Constants.REQUEST_CODE_CHOOSE);
    }

    @JavascriptInterface
    public void Getuserinfo() {

        AppLogger.i("ysyJs1", "javascript:Setuserinfo('" + MasterManager.getMasterId() + "','" + "***" + "','" + "3" + "')");

        // Nothing is returned to the page from here. The request is passed on as an empty
        // GET_CURRENT_OPRTION message through MessageProxy.
        MessageProxy.sendEmptyMessage(Constants.Message.GET_CURRENT_OPRTION);
    }

    @JavascriptInterface
    public void LogOut(int type) {
        AppLogger.i("dj", "javascript:logout()" + type);
        // type picks the path: 1 shows a blocking notice whose OK button opens login; 5 opens
        // login at once; any other value sets NormalWebUI's close flag and starts SplashUI.
        if (type == 1) {
            String body = "您的账号在其他设备登录，您已被迫下线！";
            AppLogger.i("dj", "javascript:logout()");
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("系统提示");
            builder.setMessage(body);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginUI.startActivity(mContext);
                }
            });

            // Returning false leaves key events unhandled here. Because setCancelable(false) also
            // stops Back from cancelling, OK is the only way to leave the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            builder.setCancelable(false);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // show creates the dialog from the builder and displays it in one step.
                    builder.show();
                }
            });
        } else if (type == 5) {
            //返回登录页面
            LoginUI.startActivity(mContext);
        } else {
            // The flag is static, so it outlives this bridge and stays set for NormalWebUI.
            NormalWebUI.closeFlag = true;
            mContext.startActivity(new Intent(mContext, SplashUI.class));
        }

    }

    @JavascriptInterface
    public void getInfo(String title, String text, String imgpath) {
        AppLogger.i("dj", title + "--" + text);
        NormalWebUI.mNewTitle = title;
        NormalWebUI.mNewText = text;
        NormalWebUI.mImgPath = imgpath;
    }

    @JavascriptInterface
    public void getInfo(String title, String text, String imgpath, String url) {
        AppLogger.i("dj", title + "--" + text + "--" + url + "--" + imgpath);
        NormalWebUI.mNewTitle = title;
        NormalWebUI.mNewText = text;
        NormalWebUI.mImgPath = imgpath;
        NormalWebUI.surl = url;
    }

    @JavascriptInterface
    public void goMyCenter() {
        // sInstance must already hold a NormalWebUI, or this line throws NullPointerException
        // before the home screen is started.
        NormalWebUI.sInstance.finish();
        // CLEAR_TOP brings an existing HomeUI in the task to the front and closes the activities
        // above it. EXTRA_ME_TAB is passed as true.
        mContext.startActivity(new Intent(mContext, HomeUI.class).putExtra(HomeUI.EXTRA_ME_TAB, true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @JavascriptInterface
    public void printOrder(String zbid) {
        HomeWebApi.getOneOrder(zbid, new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                if (result.isSuccess()) {
                    AppLogger.i("dj", "getMyOrder   request success    " + result.getData());
                    // The data is cast unchecked, so the request must return a List of orderInfo
                    // for the loop below to work.
                    List<orderInfo> order = (List<orderInfo>) result.getData();
                    for (int i = 0; i < order.size(); i++) {
                        // Each order is formatted by MeUI.setData and sent through
                        // BlueToothActivity.mService. sendMessage's boolean decides whether the
                        // server is told about the print.
                        if (!MeUI.sendMessage(MeUI.setData(order.get(i)).toString(), BlueToothActivity.mService)) {
                            continue; // not printed: it stays unprinted on the server
                        }
                        // This local zbid shadows the parameter, so each print is reported with
                        // the id of the order actually printed.
                        String zbid = order.get(i).getZbid();
                        HomeWebApi.CallPrintResult(zbid, new OnRequestListener<RequestResult>() {
                            @Override
                            public void onComplete(RequestResult result) {
                                // The report's result is only logged; a failed report is not
                                // retried.
                                AppLogger.i("dj", "getMyOrder   reuslt    ");
                            }
                        });
                    }
                } else {
                    AppLogger.i("dj", "getMyOrder   request faild    " + result.getMsg());
                }
            }
        });

    }

}
