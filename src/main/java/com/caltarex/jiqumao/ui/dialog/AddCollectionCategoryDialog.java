/*
 * Centered dialog that asks for a new collection category title. The builder inflates the layout
 * and shows the keyboard on the title field half a second after the dialog appears. On cancel or
 * confirm it closes the dialog and then reports to the listener, passing the typed title on
 * confirm.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

public class AddCollectionCategoryDialog {

    public static final class Builder
            extends BaseDialog.Builder<AddCollectionCategoryDialog.Builder>
            implements BaseDialog.OnShowListener {
        private AppCompatEditText add_collection_category_title;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.add_collection_category_layout);
            add_collection_category_title = findViewById(R.id.add_collection_category_title);

            addOnShowListener(this);
            // Registers both buttons with the base builder so their taps arrive in onClick below.
            setOnClickListener(
                    R.id.add_collection_category_cancel,
                    R.id.add_collection_category_confirm);

            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);
        }

        /**
         * The listener is optional; with no listener set, the buttons still close the dialog.
         */
        public AddCollectionCategoryDialog.Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The keyboard request waits 500 ms after onShow, and flag 0 passes no extra show
            // options.
            postDelayed(() -> {
                InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
                inputMethodManager.showSoftInput(add_collection_category_title,0);
            }, 500);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.add_collection_category_cancel:
                    dismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    break;
                case R.id.add_collection_category_confirm:
                    // The dialog closes before the callback runs. The title is passed as typed,
                    // untrimmed, so it may be empty and the listener must check it.
                    dismiss();
                    if (mListener != null) {
                        mListener.onConfirm(getDialog(),add_collection_category_title.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog,String title);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

}
