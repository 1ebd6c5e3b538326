/*
 * Supplies empty handlers for every paint-selector callback, so color, size, undo, clear and close
 * events do nothing; a subclass can override only those it needs.
 */
package com.caltarex.jiqumao.other;

import com.caltarex.jiqumao.widget.PaintBottomView;

public class RecordOnPaintSelectorListener implements PaintBottomView.OnPaintSelectorListener {
    @Override
    public void onPaintColorSelected(int color) {

    }

    @Override
    public void onPaintSizeSelected(int size) {

    }

    @Override
    public void onPaintUndoSelected() {

    }

    @Override
    public void onPaintClearSelected() {

    }

    @Override
    public void onViewClosed() {

    }
}
