// Stand-in for ExpandableTextView (library not served here): shows its content collapsed to two lines with an
// ellipsis; a tap expands it to the full text and a second tap collapses it again.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 2;

    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            applyState();
        });
        applyState();
    }

    /** Shows the text, collapsed. */
    public void setContent(String content) {
        mExpanded = false;
        setText(content);
        applyState();
    }

    private void applyState() {
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setEllipsize(mExpanded ? null : TextUtils.TruncateAt.END);
    }
}
