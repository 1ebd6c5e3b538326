/*
 * Holds direct references to the five widgets of one comment reply row, so binding code can fill
 * them without looking them up again. All lookups run once, in the constructor, against the view
 * passed in.
 */
package com.caltarex.jiqumao.ui.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.caltarex.jiqumao.R;
import com.jidcoo.android.widget.commentview.view.ViewHolder;
import com.kproduce.roundcorners.CircleImageView;

public class CommentReplyViewHolder extends ViewHolder {

    /**
     * These fields are public and non-final, so binding code may read or replace them directly.
     */
    public CircleImageView mCommentReplyItemHeadImage;
    public AppCompatTextView mCommentReplyItemName;
    public AppCompatTextView mCommentReplyItemContent;

    public AppCompatImageView mCommentReplyItemLike;
    public AppCompatTextView mCommentReplyItemLikeCount;

    /**
     * Expects the inflated reply row. The base constructor runs first, then each field is found
     * once, so later binds reuse these references.
     */
    public CommentReplyViewHolder(@NonNull View view) {
        super(view);

        // Each field requires the reply layout to use exactly these widget types. An id that is
        // absent from the layout leaves its field null.
        mCommentReplyItemHeadImage = view.findViewById(R.id.comment_reply_item_head_image);
        mCommentReplyItemName = view.findViewById(R.id.comment_reply_item_name);
        mCommentReplyItemContent = view.findViewById(R.id.comment_reply_item_content);
        mCommentReplyItemLike = view.findViewById(R.id.comment_reply_item_like);
        mCommentReplyItemLikeCount = view.findViewById(R.id.comment_reply_item_like_count);

    }

}
