/*
 * Supplies MultiType views for the "load more replies" row by inflating its layout. Binding writes
 * nothing, so each row shows the layout as inflated.
 */
package com.caltarex.jiqumao.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.response.CommentMoreBean;

import org.jetbrains.annotations.NotNull;

/**
 * desc   : 评论回复 加载更多
 */
public class CommentsMoreViewBinder extends ItemViewBinder<CommentMoreBean, CommentsMoreViewBinder.ViewHolder> {
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // The parent supplies layout params. attachToRoot is false because the RecyclerView
        // attaches the view itself.
        return new ViewHolder(inflater.inflate(R.layout.comment_view_more_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull CommentsMoreViewBinder.ViewHolder holder, @NonNull @NotNull CommentMoreBean reply) {
    }

    /**
     * Inner rather than static, so each holder keeps a reference to the binder that made it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);


        }
    }

}
