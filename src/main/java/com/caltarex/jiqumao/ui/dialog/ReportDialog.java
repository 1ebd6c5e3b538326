package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;

import com.caltarex.jiqumao.R;

/**
 * Report reasons (callers pass R.array.report_menu_item) in a bottom menu titled "举报". The
 * listener (MenuDialog.OnListener) gets the chosen reason text as its data.
 */
public final class ReportDialog {

    public static final class Builder extends MenuDialog.Builder {

        public Builder(Context context) {
            super(context, R.string.report_dialog_title);
        }
    }
}
