/*
 * Binds CommentsListBean items to rows of a MultiType list: a new holder inflates
 * comment_view_item_layout, and the bind step writes nothing from the bean into the view, so every
 * row shows the layout as inflated.
 */
package com.caltarex.jiqumao.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.CommentsListBean;

/**
 * 多布局绑定类
 */
public class CommentsViewBinder extends ItemViewBinder<CommentsListBean, CommentsViewBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself.
        return new CommentsViewBinder.ViewHolder(inflater.inflate(R.layout.comment_view_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull CommentsListBean commentsListBean) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
