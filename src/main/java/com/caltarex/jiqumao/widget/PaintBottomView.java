/*
 * An empty FrameLayout shell: the three constructors only pass their arguments to the parent, and
 * the nested listener interface is the only member with content, carrying colour, size, undo,
 * clear and close events to whoever implements it.
 */
package com.caltarex.jiqumao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *    desc   : 涂鸦画笔的底部面板；项目中只用到它的回调接口（颜色、粗细、撤销、清除、关闭）
 */
public class PaintBottomView extends FrameLayout {

    public PaintBottomView(Context context) {
        super(context);
    }

    public PaintBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnPaintSelectorListener {

        void onPaintColorSelected(int color);

        void onPaintSizeSelected(int size);

        void onPaintUndoSelected();

        void onPaintClearSelected();

        void onViewClosed();
    }
}
