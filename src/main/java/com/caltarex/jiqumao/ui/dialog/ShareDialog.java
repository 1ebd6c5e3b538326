/*
 * Builds a four-column bottom share grid from ShareBean rows held by ShareAdapter. The Builder
 * seeds the built-in targets. setShareData appends the caller's rows after a name check through
 * contains. A tap dismisses and then gives the position and its bean to OnListener, while the
 * cancel row only dismisses.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share panel. It always starts with the share targets QQ (position 0) and WeChat
 * (position 1); setShareData adds the caller's rows after them, leaving out any row whose name is
 * already offered (a caller's own QQ / WeChat rows keep positions 0 and 1). A tap dismisses and
 * hands the position and its ShareBean to the listener.
 */
public final class ShareDialog {

    /** Columns of the share grid. */
    private static final int SPAN_COUNT = 4;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ShareAdapter mAdapter = new ShareAdapter();
        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.share_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            // Built-in names come from string resources, so a caller row matches one only when its
            // name equals that resolved text.
            List<ShareBean> targets = new ArrayList<>();
            targets.add(new ShareBean(getDrawable(R.mipmap.qq_icon), getString(R.string.share_platform_qq)));
            targets.add(new ShareBean(getDrawable(R.mipmap.wechat_icon), getString(R.string.share_platform_wechat)));
            mAdapter.setList(targets);

            RecyclerView recyclerView = findViewById(R.id.rv_share_list);
            // SPAN_COUNT columns: with the two built-ins and three caller rows, the fifth item
            // wraps onto a second line.
            recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Closes first, then reports; getItem returns the ShareBean at that grid position.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
                }
            });
            setOnClickListener(R.id.tv_share_cancel);
        }

        public Builder setShareData(List<ShareBean> data) {
            // Each row is checked against the adapter's current data, including rows added earlier
            // in this loop, so a name repeated inside data is added once. For example, caller rows
            // named A, B, A (none matching a built-in) end up as A at position 2 and B at position
            // 3.
            for (ShareBean bean : data) {
                if (!contains(bean.getShareName())) {
                    // addData appends at the end, so caller rows keep their relative order.
                    mAdapter.addData(bean);
                }
            }
            return this;
        }

        /**
         * Linear scan using exact String.equals on names; icons are not compared, so a row with a
         * new icon but a name already offered is dropped.
         */
        private boolean contains(String name) {
            for (ShareBean bean : mAdapter.getData()) {
                if (bean.getShareName().equals(name)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Replaces any earlier listener; with none set, a tap only dismisses.
         */
        public Builder setOnListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_share_cancel) {
                dismiss();
            }
        }
    }

    /**
     * One share row: its icon and name.
     */
    public static final class ShareBean {

        private final Drawable mShareIcon;
        private final String mShareName;

        public ShareBean(Drawable shareIcon, String shareName) {
            mShareIcon = shareIcon;
            mShareName = shareName;
        }

        public Drawable getShareIcon() {
            return mShareIcon;
        }

        public String getShareName() {
            return mShareName;
        }
    }

    private static final class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

        ShareAdapter() {
            super(R.layout.share_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ShareBean item) {
            // Icon and name are bound from the bean each time the row is shown.
            holder.setImageDrawable(R.id.iv_share_image, item.getShareIcon())
                    .setText(R.id.tv_share_text, item.getShareName());
        }
    }

    public interface OnListener {

        /**
         * 选择了第 position 项，data 是该项的 ShareBean
         */
        void onSelected(BaseDialog dialog, int position, Object data);
    }
}
