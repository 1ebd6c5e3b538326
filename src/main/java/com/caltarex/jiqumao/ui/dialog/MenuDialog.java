/*
 * Builds a bottom sheet whose rows are arbitrary objects shown by their string form, with an
 * optional title and a cancel row. The Builder wires a MenuAdapter into the RecyclerView. A row
 * tap goes through the adapter's click listener, dismisses the dialog, then passes the position
 * and the original item to OnListener. Subclasses choose a title through the protected
 * constructor.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu: one row per item and a cancel row. A tap dismisses and reports the row.
 */
public final class MenuDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final MenuAdapter mAdapter = new MenuAdapter();
        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            this(context, 0);
        }

        /**
         * @param titleId a title shown above the items, 0 for none
         */
        protected Builder(Context context, @StringRes int titleId) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            // Without a title the title view keeps whatever visibility the layout gives it; only a
            // nonzero id sets its text and makes it visible.
            if (titleId != 0) {
                setText(R.id.tv_menu_title, getString(titleId));
                setVisibility(R.id.tv_menu_title, View.VISIBLE);
            }
            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Dismissal comes before the callback, and a tap with no listener set only
                // dismisses.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
                }
            });
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public Builder setList(List<?> data) {
            // Copying into a new ArrayList of Object lets any element type fit the adapter, and
            // later changes to the caller's list do not reach it.
            mAdapter.setList(new ArrayList<Object>(data));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_menu_cancel) {
                dismiss();
            }
        }
    }

    private static final class MenuAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        MenuAdapter() {
            super(R.layout.menu_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, Object item) {
            // String.valueOf shows each item's toString, and a null item as the text "null".
            holder.setText(R.id.tv_menu_text, String.valueOf(item));
        }
    }

    public interface OnListener {

        /**
         * 选择了第 position 项，data 是 setList 传入的那一项
         */
        void onSelected(BaseDialog dialog, int position, Object data);
    }
}
