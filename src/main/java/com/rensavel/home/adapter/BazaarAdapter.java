/*
 * Binds BazaarInfo records to item_bazaar_list rows through BaseQuickAdapter, filling the name,
 * time, location and text fields and loading the avatar and one content image with Fresco.
 */
package com.rensavel.home.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavel.R;
import com.rensavel.home.model.BazaarInfo;

import java.util.List;

public class BazaarAdapter extends BaseQuickAdapter<BazaarInfo, BaseViewHolder> {

    private ImageOptions mAvatarOpts;
    private ImageOptions mContentImgOpts;

    public BazaarAdapter(@Nullable List<BazaarInfo> data) {
        super(R.layout.item_bazaar_list, data);
        // One builder yields both option sets: the avatar options are rounded, while the content
        // options are not, and both keep the fail image because the builder is reused after the
        // first build.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.isRounded(true);
        builder.showImageOnFail(R.mipmap.image_fail);
        mAvatarOpts = builder.build();
        builder.isRounded(false);
        mContentImgOpts = builder.build();
    }

    @Override
    protected void convert(BaseViewHolder helper, BazaarInfo item) {
        helper.setText(R.id.item_bazaar_user_name, item.getUserName())
                .setText(R.id.item_bazaar_time, item.getAddTime())
                .setText(R.id.item_bazaar_location, item.getUserLocation())
                .setText(R.id.item_bazaar_content, item.getContent());
        RecyclingImageView avatarImage = helper.getView(R.id.item_bazaar_avatar);
        RecyclingImageView image = helper.getView(R.id.item_bazaar_img);
        // The avatar is loaded on every bind, so a recycled row never keeps the previous user's
        // picture.
        avatarImage.setController(FrescoHelper.convertOption(avatarImage, Uri.parse(item.getUserAvatar()), mAvatarOpts).build());
        // A null or empty image list hides the content image, which a recycled row may still hold.
        if (item.getImg() != null && item.getImg().size() > 0) {
            image.setVisibility(View.VISIBLE);
            // Only the first URL in the image list is shown.
            image.setController(FrescoHelper.convertOption(image, Uri.parse(item.getImg().get(0)), mContentImgOpts).build());
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
