/*
 * Enables a main view only while every registered text view holds text and an optional listener
 * agrees. Builder collects the main view, the text views and the listener; build copies them into
 * a new manager, registers that manager as the TextWatcher of each text view, and runs
 * notifyChanged once so the starting state matches the current text. After that, each edit reaches
 * afterTextChanged, which reruns the same check. notifyChanged can also be called directly when a
 * condition outside the text views changes.
 */
package com.caltarex.jiqumao.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 输入框监听：所有添加的输入框都有内容（并且监听器也同意）时主按钮才可用
 */
public final class InputTextManager implements TextWatcher {

    /** 主按钮 */
    private View mMainView;
    /** 要监听的输入框 */
    private final List<TextView> mViewSet = new ArrayList<>();
    /** 额外的判断条件 */
    private OnInputTextListener mListener;

    private InputTextManager() {}

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 重新判断主按钮是否可用，输入框以外的条件变化后调用
     */
    public void notifyChanged() {
        if (mMainView == null) {
            return;
        }
        // Any empty view disables the main view at once, and in that case the listener is not
        // asked.
        for (TextView view : mViewSet) {
            if (view.getText().toString().isEmpty()) {
                mMainView.setEnabled(false);
                return;
            }
        }
        // With no listener, all views filled means enabled; with no views registered at all, the
        // listener alone decides.
        mMainView.setEnabled(mListener == null || mListener.onInputChange(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private View mMainView;
        private final List<TextView> mViewSet = new ArrayList<>();
        private OnInputTextListener mListener;

        private Builder() {}

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        public Builder setListener(OnInputTextListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 开始监听，并立即按当前的内容设置一次主按钮的状态
         */
        public InputTextManager build() {
            InputTextManager manager = new InputTextManager();
            manager.mMainView = mMainView;
            manager.mViewSet.addAll(mViewSet);
            manager.mListener = mListener;
            // The same manager instance watches every view, so an edit in any of them reruns the
            // whole check.
            for (TextView view : mViewSet) {
                view.addTextChangedListener(manager);
            }
            // Without this first check the main view would keep whatever enabled state it had
            // until the first edit.
            manager.notifyChanged();
            return manager;
        }
    }

    /**
     * 输入监听：输入框都有内容时再问一次是否可用
     */
    public interface OnInputTextListener {

        /**
         * @return 主按钮是否可用
         */
        boolean onInputChange(InputTextManager manager);
    }
}
