/*
 * Gives dialogs a shared frame of custom content above cancel and confirm buttons. Subclasses pass
 * their own type as B, so chained setters return the subclass.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;

/**
 *    desc   : 项目通用 Dialog 布局封装：自定义内容在上，取消与确定按钮在下
 */
public final class UIDialog {

    /**
     * The unchecked warning comes from casting this to B, which matches only when a subclass
     * declares itself as B.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        /**
         * 设置放在按钮上方的自定义布局
         */
        public B setCustomView(@LayoutRes int id) {
            // Each call adds another inflated view after the earlier ones. Passing attachToRoot
            // false gives the view the container's layout params without the inflater attaching it
            // as well.
            mContainerLayout.addView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
            return (B) this;
        }

        /**
         * 点击按钮后关闭对话框
         */
        public void autoDismiss() {
            dismiss();
        }
    }
}
