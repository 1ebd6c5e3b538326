/*
 * Supplies MultiType views for comment reply rows by inflating the reply row layout. Binding
 * writes no data, so each row shows the layout's own contents.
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

import org.jetbrains.annotations.NotNull;

/**
 * desc   : 评论回复
 */
public class CommentReplyViewBinder extends ItemViewBinder<CommentsListBean.ReplyBean, CommentReplyViewBinder.ViewHolder> {

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself. Passing the parent
        // still gives the correct layout params.
        return new ViewHolder(inflater.inflate(R.layout.comment_reply_view_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull CommentReplyViewBinder.ViewHolder holder, @NonNull @NotNull CommentsListBean.ReplyBean reply) {

    }


    /**
     * This is an inner class, so each holder keeps a reference to the binder that made it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);


        }
    }

}
