/*
 * Adapter base in which each ViewHolder inflates its own layout and binds itself by position. The
 * adapter tracks the attached RecyclerView to use as the inflation parent and forwards item clicks
 * to a single optional listener.
 */
package com.caltarex.jiqumao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView 适配器技术基类：ViewHolder 自己加载布局和绑定数据，条目点击回调
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;

    /** 依附的 RecyclerView，ViewHolder 加载布局时作为父布局 */
    @Nullable
    private RecyclerView mRecyclerView;

    @Nullable
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The holder becomes the click listener only when an item listener is set. Otherwise the
        // click listener is cleared, so a recycled view keeps no stale handler.
        holder.itemView.setOnClickListener(mItemClickListener != null ? holder : null);
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mItemClickListener = listener;
        // Rebinding every item is what applies the new listener, because click listeners are
        // attached only in onBindViewHolder.
        notifyDataSetChanged();
    }

    /**
     * 条目 ViewHolder：由布局 ID 创建，子类在 onBindView 中绑定数据
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // The RecyclerView is passed as the parent, with attachToRoot false, so the item
            // root's layout params are kept. Before the adapter is attached, that parent is null.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 绑定数据
         */
        public abstract void onBindView(int position);

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder currently has no layout position, and such clicks are
            // ignored.
            int position = getLayoutPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(mRecyclerView, view, position);
            }
        }
    }

    /**
     * 条目点击监听器
     */
    public interface OnItemClickListener {

        /**
         * @param recyclerView      RecyclerView 对象
         * @param itemView          被点击的条目
         * @param position          被点击的位置
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
