/*
 * Profile editing screen that reuses the profile-completion layout with both password rows hidden.
 * Tapping the avatar opens the Matisse picker for one JPEG or PNG image. The result comes back in
 * onActivityResult, which uploads the image's file path. If the server accepts the upload, the
 * round avatar view shows the chosen image.
 */
package com.rensavel.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.ixnoza.utils.AppLogger;
import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.common.util.FileUtils;
import com.rensavel.home.manager.AvatarManager;
import com.rensavel.login.model.GenderType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.List;

/**
 * @description 修改用户的基本资料
 */

public class ModifyUserUI extends BaseActivity implements View.OnClickListener {

    private RecyclingImageView mAvatarView; // 用户头像
    private EditText mUserNameView; // 用户名称
    private EditText mUserPwdView; // 用户密码
    private EditText mUserPwdAgainView; // 确认用户密码
    private RadioButton mManCheckbox; //性别，true是，false不是

    private String mUserName;
    private String mUserJob;
    private EditText mUserJobView;

    private int mUserGender = GenderType.GENDER_MAN;
    /**
     * Built in initView with a round crop that falls back to me_avatar when loading fails; used
     * when the avatar is shown again after an upload.
     */
    private ImageOptions mAvatarOpts;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ModifyUserUI.class));
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Needs both the picker's request code and RESULT_OK, so a cancelled picker does nothing.
        if (requestCode == Constants.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            final List<Uri> list = Matisse.obtainResult(data);
            // An empty selection is ignored; with maxSelectable(1) only the first Uri is used.
            if (list.size() > 0) {
                AppLogger.d("Matisse", "mSelected: " + list.toString());
                // Turns the content Uri into a file path for the upload call.
                final String imagePath = FileUtils.getAbsoluteImagePath(this, list.get(0));
                HomeWebApi.uploadAvatar(imagePath, new OnRequestListener<RequestResult>() {
                    @Override
                    public void onComplete(RequestResult result) {
                        // The server's message is shown whether the upload succeeded or not.
                        showToast(result.getMsg());

                        if (result.isSuccess()) {
                            // Shows the local Uri rather than reloading the image from the server.
                            AvatarManager.displayAvatar(mAvatarView, list.get(0), mAvatarOpts);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_perfect_user_msg);
    }

    @Override
    public void initView() {
        super.initView();

        final ImageOptions.Builder avatarOptsBuilder = new ImageOptions.Builder();
        avatarOptsBuilder.isRounded(true); // 圆形
        avatarOptsBuilder.showImageOnFail(R.mipmap.me_avatar);
        mAvatarOpts = avatarOptsBuilder.build();

        mAvatarView = (RecyclingImageView) findViewById(R.id.avatar);
        mAvatarView.setVisibility(View.VISIBLE);
        mAvatarView.setOnClickListener(this);

        ((TextView) findViewById(R.id.perfect_title)).setText(getString(R.string.modify_user_tips));

        // 修改解密码界面不需要填写密码
        findViewById(R.id.perfect_user_pwd_layout).setVisibility(View.GONE);
        findViewById(R.id.perfect_user_pwd_again_layout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // Limits the choice to one JPEG or PNG, numbers the selection and scales grid
                // thumbnails to 0.85. The request code ties the result back to onActivityResult.
                Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(Constants.REQUEST_CODE_CHOOSE);
                break;
        }
    }
}
