/*
 * Dialog whose Lifecycle follows its visibility and which fans the single system show, cancel and
 * dismiss callbacks out to lists of listeners. The lifecycle is CREATED after construction,
 * STARTED in onStart, RESUMED once shown and DESTROYED on dismiss, and showing again swaps in a
 * fresh registry. Its Builder records layout, window and listener settings, applies them when
 * create() makes a dialog, and creates lazily from show().
 */
package com.caltarex.jiqumao.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.action.ActivityAction;
import com.caltarex.jiqumao.action.ClickAction;
import com.caltarex.jiqumao.action.HandlerAction;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Dialog 技术基类：带生命周期（显示时 RESUMED，消失时 DESTROYED，再次显示时重新开始）
 */
public class BaseDialog extends AppCompatDialog implements LifecycleOwner,
        DialogInterface.OnShowListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /** 不设置动画 */
    public static final int ANIM_DEFAULT = -1;
    /** 缩放动画 */
    public static final int ANIM_IOS = R.style.IOSAnimStyle;
    /** 吐司动画 */
    public static final int ANIM_TOAST = android.R.style.Animation_Toast;
    /** 底部弹出动画 */
    public static final int ANIM_BOTTOM = R.style.BottomAnimStyle;

    /**
     * Not final because onStart replaces it after a dismiss. getLifecycle therefore returns a
     * different object for each showing, and observers registered during an earlier showing stay
     * on the old destroyed registry.
     */
    private LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // 系统监听器只设置一次，由本类分发给添加的监听器
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void addOnShowListener(@Nullable OnShowListener listener) {
        if (listener != null) {
            mShowListeners.add(listener);
        }
    }

    public void addOnCancelListener(@Nullable OnCancelListener listener) {
        if (listener != null) {
            mCancelListeners.add(listener);
        }
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null) {
            mDismissListeners.add(listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a dismiss, the old registry is left DESTROYED, and the next showing starts over
        // with a new registry that is created and then started.
        if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            // 消失后再次显示：换一个新的生命周期
            mLifecycle = new LifecycleRegistry(this);
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Dialog.show calls onStart before the show callback arrives, so the state moves from
        // STARTED to RESUMED only once the dialog is actually on screen.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Iterating over a copy lets a listener add another listener during dispatch without a
        // ConcurrentModificationException. The added listener first runs on the next show.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The state jumps straight to DESTROYED, and LifecycleRegistry takes observers down
        // through the pause and stop events on the way. This happens before the listeners run, so
        // they already see a destroyed lifecycle.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * 对话框构建器：先设置布局和属性，show() 时创建对话框
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ClickAction, HandlerAction {

        /**
         * Used to inflate layouts, create the dialog and resolve resources. show() also searches
         * it for a hosting Activity.
         */
        private final Context mContext;
        @Nullable
        private BaseDialog mDialog;
        @Nullable
        private View mContentView;

        private int mThemeId = R.style.BaseDialogTheme;
        private int mAnimStyle = ANIM_DEFAULT;
        /**
         * WRAP_CONTENT and NO_GRAVITY also mean "not chosen yet" to setContentView, which may
         * replace them with values from the layout root.
         */
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mYOffset;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // 借一个 FrameLayout 作为父布局，保留布局根节点的宽高和重心
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        /**
         * Size and gravity are taken from the view's layout params only while they still hold
         * their defaults. Example: with setWidth(600) called first, a root declaring match_parent
         * leaves the width at 600; without that call the width becomes MATCH_PARENT. Gravity is
         * read only from FrameLayout params, which the layout-id overload supplies by inflating
         * against a FrameLayout.
         */
        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mWidth = params.width;
                }
                if (mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mHeight = params.height;
                }
                if (mGravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams) {
                    int gravity = ((FrameLayout.LayoutParams) params).gravity;
                    if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                        mGravity = gravity;
                    }
                }
            }
            // The unchecked cast lets chained calls keep the subclass type, so a subclass must
            // name itself as B, as in MyBuilder extends Builder<MyBuilder>.
            return (B) this;
        }

        /**
         * 对话框在屏幕中的位置
         */
        public B setGravity(int gravity) {
            // This setter and the width, height, offset, animation and dim setters change only
            // builder fields, which are read in create(). A dialog that already exists keeps its
            // window unchanged.
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        /**
         * 垂直方向偏移（像素）
         */
        public B setYOffset(int offset) {
            // Written to the window's y. With TOP or BOTTOM gravity it is an offset from that
            // edge, so with BOTTOM a positive value moves the dialog up.
            mYOffset = offset;
            return (B) this;
        }

        /**
         * 动画样式，见 {@link BaseDialog#ANIM_IOS} 等
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        /**
         * 背景是否变暗
         */
        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return (B) this;
        }

        /**
         * 返回键能否关闭
         */
        public B setCancelable(boolean cancelable) {
            // Unlike the window setters, this setter and setCanceledOnTouchOutside also reach an
            // existing dialog immediately.
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /**
         * 点击外部能否关闭
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            // The listener is kept in the builder list and, if a dialog exists, added to it too,
            // so it works now and after any later create(). A null is stored but ignored by
            // BaseDialog.
            mShowListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            mCancelListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnCancelListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnDismissListener(listener);
            }
            return (B) this;
        }

        /**
         * 设置布局中某个 TextView 的文字
         */
        public B setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        /**
         * 设置布局中某个 View 的可见性
         */
        public B setVisibility(@IdRes int id, int visibility) {
            findViewById(id).setVisibility(visibility);
            return (B) this;
        }

        /**
         * 创建对话框
         */
        public BaseDialog create() {
            // Without a content view there is nothing to show, so creation fails immediately with
            // IllegalStateException.
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called before create");
            }
            // A previous dialog that is still showing is dismissed first, so one builder never
            // leaves two of its windows on screen.
            if (isShowing()) {
                dismiss();
            }
            // Every call builds a new dialog through createDialog, which is the hook a subclass
            // overrides to supply another BaseDialog type.
            mDialog = createDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            // touch outside first: Dialog turns cancelable on with it
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            mDialog.setCancelable(mCancelable);
            // All stored listeners are replayed onto the new dialog, including those added before
            // creation or to an earlier dialog.
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }

            // If getWindow returns null, size, position, animation and dim are not applied.
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity;
                params.y = mYOffset;
                // ANIM_DEFAULT (-1) leaves the theme's window animation in place.
                if (mAnimStyle != ANIM_DEFAULT) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
                // The dim flag is set or cleared explicitly in both cases, so the result does not
                // depend on what the theme enabled.
                if (mBackgroundDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            return mDialog;
        }

        /**
         * 创建对话框对象，子类可换成别的 BaseDialog（例如 BottomSheetDialog）
         */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        /**
         * 显示（第一次调用时创建）
         */
        public BaseDialog show() {
            // getActivity walks mContext. A finishing or destroyed Activity gets no window, and
            // the current dialog, possibly null, is returned unchanged. A context without an
            // Activity skips this check.
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return mDialog;
            }
            // Creation happens only on the first call. Later calls reuse mDialog and show it only
            // if it is hidden.
            if (mDialog == null) {
                create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        /**
         * 已创建的对话框，create()/show() 之前为 null
         */
        @Nullable
        public BaseDialog getDialog() {
            return mDialog;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            // Lookups go to the builder's own content view rather than the dialog, so they work
            // before create(). Calling one before setContentView throws.
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called before findViewById");
            }
            return mContentView.findViewById(id);
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        @ColorInt
        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        public <S> S getSystemService(@NonNull Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }
    }
}
