/*
 * Shows a centered dialog with a message and confirm and cancel buttons. The Builder looks up the
 * message and both button views once and registers both buttons, so taps land in onClick. onClick
 * tells the buttons apart by view identity and calls the matching OnListener method. Each text
 * setter has a string-resource overload that resolves the id and delegates.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

/**
 * Message with confirm and cancel buttons.
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);

            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            // Registers both buttons so their taps reach onClick below.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setMessage(@StringRes int id) {
            // The resource id is resolved to text and passed to the CharSequence overload, so both
            // paths set the same view.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * Replaces any earlier listener; with none set, taps only dismiss.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Both buttons dismiss first and then notify the listener.
         */
        @Override
        public void onClick(View view) {
            // Dismissal comes before the null check, so a tap closes the dialog even when no
            // listener was set.
            dismiss();
            if (mListener == null) {
                return;
            }
            // Compared by reference against the stored views; any other clicked view only
            // dismisses.
            if (view == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * Only onConfirm has to be implemented; onCancel does nothing by default.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
