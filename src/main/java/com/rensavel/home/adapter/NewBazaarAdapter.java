/*
 * RecyclerView adapter for BazaarInfo rows that inflates the same row layout as BazaarAdapter but
 * shows each post's images in a nested grid through ImageGridAdapter, instead of only the first
 * one. onCreateView looks up the row's views once into a BazaarViewHolder, and onBindView fills
 * them for each item.
 */
package com.rensavel.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;

import com.ixnoza.ui.adapter.BaseRecyclerViewAdapter;
import com.ixnoza.widget.WrapHeightGridView;
import com.rensavel.R;
import com.rensavel.home.model.BazaarInfo;

public class NewBazaarAdapter extends BaseRecyclerViewAdapter<BazaarInfo, NewBazaarAdapter.BazaarViewHolder> {

    private ImageOptions mAvatarOpts;
    private ImageOptions mContentImgOpts;

    public NewBazaarAdapter(Context context) {
        super(context);
        // As in BazaarAdapter, the avatar options are rounded and the content options are not, and
        // both use the fail image.
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.isRounded(true);
        builder.showImageOnFail(R.mipmap.image_fail);
        mAvatarOpts = builder.build();
        builder.isRounded(false);
        mContentImgOpts = builder.build();
    }

    @Override
    public BazaarViewHolder onCreateView(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_bazaar_list, parent, false);
        return new BazaarViewHolder(itemView);
    }

    @Override
    public void onBindView(BazaarViewHolder helper, BazaarInfo item, int position) {
        helper.mUserName.setText(item.getUserName());
        helper.mTime.setText(item.getAddTime());
        helper.mLocation.setText(item.getUserLocation());
        helper.mContent.setText(item.getContent());
        helper.mAvatarView.setController(FrescoHelper.convertOption(helper.mAvatarView, Uri.parse(item.getUserAvatar()), mAvatarOpts).build());
        // A grid adapter is built on every bind that has images, so the grid always shows the list
        // of the item currently bound to the row.
        if (item.getImg() != null && item.getImg().size() > 0) {
            helper.mGridView.setVisibility(View.VISIBLE);
            ImageGridAdapter adapter = new ImageGridAdapter(getContext(), mContentImgOpts, item.getImg());
            helper.mGridView.setAdapter(adapter);
        } else {
            // Hides a grid that a recycled row may still be showing from an earlier item.
            helper.mGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, found once when the row is created, so binding does no view lookups.
     */
    static class BazaarViewHolder extends RecyclerView.ViewHolder {

        TextView mUserName, mTime, mLocation, mContent;
        RecyclingImageView mAvatarView, mImageView;
        WrapHeightGridView mGridView;

        public BazaarViewHolder(View itemView) {
            super(itemView);
            mUserName = (TextView) itemView.findViewById(R.id.item_bazaar_user_name);
            mTime = (TextView) itemView.findViewById(R.id.item_bazaar_time);
            mLocation = (TextView) itemView.findViewById(R.id.item_bazaar_location);
            mContent = (TextView) itemView.findViewById(R.id.item_bazaar_content);
            mAvatarView = (RecyclingImageView) itemView.findViewById(R.id.item_bazaar_avatar);
            mImageView = (RecyclingImageView) itemView.findViewById(R.id.item_bazaar_img);
            mGridView = (WrapHeightGridView) itemView.findViewById(R.id.item_bazaar_grid_view);
        }
    }
}
