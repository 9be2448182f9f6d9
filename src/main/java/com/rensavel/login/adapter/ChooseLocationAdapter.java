/*
 * Binds a list of LocationInfo items to rows of the item_choose_location layout for
 * BaseQuickAdapter. Each row's name text is set from its item's location name in convert, which
 * runs once per bound row.
 */
package com.rensavel.login.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavel.R;
import com.rensavel.login.model.LocationInfo;

import java.util.List;

public class ChooseLocationAdapter extends BaseQuickAdapter<LocationInfo, BaseViewHolder> {
    public ChooseLocationAdapter(@Nullable List<LocationInfo> data) {
        super(R.layout.item_choose_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationInfo item) {
        helper.setText(R.id.item_choose_location_name, item.getLocationName());
    }
}
