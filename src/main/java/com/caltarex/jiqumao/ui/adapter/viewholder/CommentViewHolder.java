/*
 * Caches the six widgets of one top-level comment row, found once from the row's view in the
 * constructor. Unlike the reply holder it extends no base class, so nothing here ties the instance
 * to its view, and the caller must keep it to avoid repeated lookups.
 */
package com.caltarex.jiqumao.ui.adapter.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.caltarex.jiqumao.R;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundTextView;

public class CommentViewHolder {

    public CircleImageView mCommentItemHeadImage;
    public AppCompatTextView mCommentItemName;
    public AppCompatTextView mCommentItemContent;
    /**
     * Round-cornered label for the author's like. It is the only widget here with no counterpart
     * in the reply holder.
     */
    public RoundTextView mCommentItemAuthorLike;

    public AppCompatImageView mCommentItemLike;
    public AppCompatTextView mCommentItemLikeCount;

    public CommentViewHolder(View view) {
        // The fields fix the widget types that layout must use. An id the layout lacks leaves the
        // matching field null.
        mCommentItemHeadImage = view.findViewById(R.id.comment_item_head_image);
        mCommentItemName = view.findViewById(R.id.comment_item_name);
        mCommentItemContent = view.findViewById(R.id.comment_item_content);
        mCommentItemAuthorLike = view.findViewById(R.id.comment_item_author_like);
        mCommentItemLike = view.findViewById(R.id.comment_item_like);
        mCommentItemLikeCount = view.findViewById(R.id.comment_item_like_count);
    }

}
