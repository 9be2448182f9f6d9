/*
 * Base adapter for list and grid views that holds its own copy of the items and leaves only view
 * creation to subclasses. setItems replaces the copy and notifies the view, and the framework's
 * getView call is turned into the typed getView with the item already looked up.
 */
package com.rensavel.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 通用适配器: 子类只需按数据项生成视图.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<T> mItems = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the items, so later changes to the given list are not seen until set again.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        // A null list just empties the adapter.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever setItems reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(getItem(position), position, convertView, parent);
    }

    public abstract View getView(T item, int position, View convertView, ViewGroup parent);
}
