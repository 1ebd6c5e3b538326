/*
 * Text-entry dialog built on the shared UI dialog frame with a custom input layout. Hint and
 * content can be set from strings or resource ids, and the keyboard opens half a second after the
 * dialog shows. The two frame buttons close the dialog and then pass either a cancel or the
 * current text to the listener.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

public final class InputDialog {

    public static final class Builder
            extends UIDialog.Builder<Builder>
            implements BaseDialog.OnShowListener {

        @Nullable
        private final EditText mInputView;
        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // 设置自定义的布局
            setCustomView(R.layout.input_dialog);
            mInputView = findViewById(R.id.tv_input_message);

            addOnShowListener(this);
        }

        /**
         * The resource overloads resolve the id with getString and then delegate, so both forms
         * end in the same setter.
         */
        public Builder setHint(@StringRes int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(@StringRes int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // 移动光标到最后一位
            int length = mInputView.getText().toString().length();
            if (length > 0) {
                mInputView.requestFocus();
                mInputView.setSelection(length);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // 自动弹出输入法
            postDelayed(() -> {
                InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
                inputMethodManager.showSoftInput(mInputView, 0);
            }, 500);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (viewId == R.id.tv_ui_confirm) {
                // Both branches call autoDismiss before the listener. The confirm text is read
                // after that call, unchanged from what the user typed.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), mInputView.getText().toString());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
