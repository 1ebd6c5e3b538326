package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

/**
 * Short hint: an icon and a message in the middle of the screen, closing itself after a moment.
 */
public final class HintDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnShowListener, BaseDialog.OnDismissListener, Runnable {

        /** How long the hint stays, in milliseconds. */
        private static final int DURATION = 2000;

        private final ImageView mIconView;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.hint_dialog);
            setAnimStyle(BaseDialog.ANIM_TOAST);
            setBackgroundDimEnabled(false);
            setCancelable(false);

            mIconView = findViewById(R.id.iv_hint_icon);
            mMessageView = findViewById(R.id.tv_hint_message);

            addOnShowListener(this);
            addOnDismissListener(this);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setIcon(@DrawableRes int id) {
            mIconView.setImageResource(id);
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The countdown starts once the hint is on screen.
            postDelayed(this, DURATION);
        }

        @Override
        public void onDismiss(BaseDialog dialog) {
            removeCallbacks();
        }

        @Override
        public void run() {
            dismiss();
        }
    }
}
