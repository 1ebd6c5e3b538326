/*
 * Shows a non-dimming loading dialog with the toast animation and one optional text line;
 * setMessage sets that line and hides it when given null.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

/**
 *    desc   : 等待加载对话框：转圈加一行提示
 */
public final class WaitDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(BaseDialog.ANIM_TOAST);
            setBackgroundDimEnabled(false);

            // Looked up once so setMessage can change the text after construction.
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(@StringRes int id) {
            // Resolves the resource and delegates, so the visibility rule below applies to both
            // overloads.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // 没有文字时不显示提示行
            mMessageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
