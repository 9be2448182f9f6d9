/*
 * Keeps its own list of items for a RecyclerView: subclasses create holders in onCreateView and
 * fill them in onBindView, and each bind also sets a row click listener that reports the holder,
 * view and position to the registered OnItemClickListener.
 */
package com.ixnoza.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器: 持有数据列表, 子类创建和绑定视图, 整行点击回调 OnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<T> mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Copies the items, so a shared list that is cleared later does not empty the adapter.
     */
    public void setDataList(List<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        // Returns the adapter's own list, not a copy; changes made through it show only after the
        // caller notifies the adapter.
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        onBindView(holder, mDataList.get(position), position);
        // A new listener is set on each bind and reports the position from bind time; the listener
        // field is read at click time, so setting it after binding still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(holder, v, position);
                }
            }
        });
    }

    public abstract VH onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClickListener(RecyclerView.ViewHolder viewHolder, View view, int position);
    }
}
