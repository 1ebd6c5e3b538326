/*
 * A plain View with the three standard constructors and no drawing or state of its own, so it only
 * fills the space its layout gives it.
 */
package com.caltarex.jiqumao.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 *    desc   : 录制页的分段进度条占位（分段进度由 RecordProgressView 画出）
 */
public class SectionProgressBar extends View {

    public SectionProgressBar(Context context) {
        super(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
