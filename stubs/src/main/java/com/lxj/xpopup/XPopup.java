// Stand-in for XPopup's XPopup entry point (library not served here): a Builder that hands its settings to a popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class XPopup {

    public static class Builder {

        private boolean mMoveUpToKeyboard = true;
        private boolean mEnableDrag = true;
        private boolean mDestroyOnDismiss;
        private boolean mAutoOpenSoftInput;

        public Builder(Context context) {
            // The popup shows in its own context (the one it was constructed with).
        }

        /** Whether the popup is lifted above the soft keyboard. */
        public Builder moveUpToKeyboard(boolean moveUp) {
            mMoveUpToKeyboard = moveUp;
            return this;
        }

        /** Whether the popup can be dragged down to close it. */
        public Builder enableDrag(boolean enable) {
            mEnableDrag = enable;
            return this;
        }

        /** Whether the content is dropped on dismiss, so the next show builds it again. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            mDestroyOnDismiss = destroy;
            return this;
        }

        /** Whether the first input of the popup takes the focus and the soft keyboard opens. */
        public Builder autoOpenSoftInput(boolean open) {
            mAutoOpenSoftInput = open;
            return this;
        }

        public BottomPopupView asCustom(BottomPopupView popup) {
            popup.applyOptions(mMoveUpToKeyboard, mEnableDrag, mDestroyOnDismiss, mAutoOpenSoftInput);
            return popup;
        }
    }
}
