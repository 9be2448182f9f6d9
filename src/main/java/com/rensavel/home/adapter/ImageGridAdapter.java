/*
 * Feeds a grid with image URL strings, showing each one in a square cell sized from the screen
 * width and loaded through Fresco with caller-supplied options.
 */
package com.rensavel.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;
import cn.velmeria.lmkit.ui.ViewHelper;

import com.rensavel.R;
import com.rensavel.common.ui.adapter.BaseListAdapter;

import java.util.List;

public class ImageGridAdapter extends BaseListAdapter<String> {

    private ImageOptions mOpts;
    private RelativeLayout.LayoutParams mLayoutParams;

    public ImageGridAdapter(Context context, ImageOptions option, List<String> data) {
        super(context);
        mOpts = option;
        setItems(data);
        // Each cell is a square one third of the display width; on a 1080 px wide display this is
        // 360 px, with 10 px margins on the left and right.
        int size = ViewHelper.getDefaultDisplayWidth(context)/3;
        mLayoutParams = new RelativeLayout.LayoutParams(size, size);
        mLayoutParams.setMargins(10, 0, 10, 0);
        mLayoutParams.addRule(RelativeLayout.END_OF);
    }

    @Override
    public View getView(String item, int position, View convertView, ViewGroup parent) {
        // A view is inflated and given its holder only when no recycled view is passed in;
        // recycled views reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every cell gets this same LayoutParams instance, so all cells share the size set in the
        // constructor.
        holder.mRecyclingImageView.setLayoutParams(mLayoutParams);
        holder.mRecyclingImageView.setController(FrescoHelper.convertOption(holder.mRecyclingImageView, Uri.parse(item), mOpts).build());
        return convertView;
    }

    class ViewHolder {
        private RecyclingImageView mRecyclingImageView;
        public ViewHolder(View itemView) {
            mRecyclingImageView = (RecyclingImageView) itemView.findViewById(R.id.item_img);
        }
    }
}
