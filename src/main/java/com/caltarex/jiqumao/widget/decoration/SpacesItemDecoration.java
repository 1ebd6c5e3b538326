/*
 * Adds and paints a divider after each item of a linear list. getItemOffsets reserves
 * mDividerHeight below each item, or to its right in a horizontal LinearLayoutManager, and onDraw
 * paints a strip over that reserved space for every attached child. Both go through hasDivider, so
 * the skipped leading and trailing items match. Colour, thickness and end padding come from
 * setParam; until it runs the thickness is 0 and nothing is reserved or drawn.
 */
package com.caltarex.jiqumao.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 线性列表的分割线（颜色、粗细、左右留白）
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only to resolve the colour resource in setParam.
     */
    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 分割线粗细（px） */
    private int mDividerHeight;
    /** 分割线两端留白（px），竖向列表是左右，横向列表是上下 */
    private int mPaddingStart;
    private int mPaddingEnd;
    /** 开头 / 末尾不画分割线的条目数，小于 1 表示不跳过 */
    private int mHeaderNoShowSize;
    private int mFooterNoShowSize;

    public SpacesItemDecoration(Context context) {
        mContext = context;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public SpacesItemDecoration setParam(@ColorRes int colorId, int dividerHeight) {
        return setParam(colorId, dividerHeight, 0, 0);
    }

    public SpacesItemDecoration setParam(@ColorRes int colorId, int dividerHeight, int paddingStart, int paddingEnd) {
        mPaint.setColor(ContextCompat.getColor(mContext, colorId));
        mDividerHeight = dividerHeight;
        mPaddingStart = paddingStart;
        mPaddingEnd = paddingEnd;
        return this;
    }

    public SpacesItemDecoration setNoShowDivider(int headerNoShowSize, int footerNoShowSize) {
        mHeaderNoShowSize = headerNoShowSize;
        mFooterNoShowSize = footerNoShowSize;
        return this;
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager is treated as vertical.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    private boolean hasDivider(int position, int itemCount) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // E.g. header size 1 skips position 0.
        if (mHeaderNoShowSize > 0 && position < mHeaderNoShowSize) {
            return false;
        }
        // Items from itemCount - mFooterNoShowSize onward are skipped, e.g. 10 items with footer
        // size 2 leave positions 8 and 9 without a divider.
        return mFooterNoShowSize <= 0 || position < itemCount - mFooterNoShowSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDivider(parent.getChildAdapterPosition(view), state.getItemCount())) {
            return;
        }
        if (isVertical(parent)) {
            // Only the trailing side gets space, so the last item keeps a divider after it unless
            // the footer count covers it.
            outRect.bottom = mDividerHeight;
        } else {
            outRect.right = mDividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Zero or negative thickness skips drawing.
        if (mDividerHeight <= 0) {
            return;
        }
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses each attached child's adapter position, so the same items are skipped as in
            // getItemOffsets.
            if (!hasDivider(parent.getChildAdapterPosition(child), state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // Starts below the child's bottom margin and follows its translation, so the
                // divider moves with items during animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(parent.getPaddingLeft() + mPaddingStart, top,
                        parent.getWidth() - parent.getPaddingRight() - mPaddingEnd, top + mDividerHeight, mPaint);
            } else {
                // Same placement for horizontal lists using the right edge and horizontal
                // translation; here the start and end padding trim the top and bottom.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, parent.getPaddingTop() + mPaddingStart,
                        left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom() - mPaddingEnd, mPaint);
            }
        }
    }
}
