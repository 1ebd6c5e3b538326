/*
 * Overlays a white, full-size panel over the layout's other children to show a loading spinner, or
 * a hint with optional retry text. The panel is built lazily on the first showLoading or showHint
 * call and then reused. Each show call reconfigures the spinner, hint and retry visibility and
 * raises the panel to the front, while hide only sets it GONE. A click on the panel goes to the
 * listener stored by the latest show call, so showLoading clears any earlier retry listener.
 */
package com.caltarex.jiqumao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltarex.jiqumao.R;

/**
 *    desc   : 状态布局：在内容之上显示加载中、空数据或错误提示（可点击重试）
 */
public final class StatusLayout extends FrameLayout {

    /** 状态视图，第一次显示时创建并放在最上层 */
    private LinearLayout mMainLayout;
    private ProgressBar mProgressView;
    private TextView mHintView;
    private TextView mRetryView;

    @Nullable
    private OnRetryListener mListener;

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示加载中
     */
    public void showLoading(CharSequence hint) {
        show(true, hint, null);
    }

    /**
     * 显示提示（空数据、错误），listener 不为空时点击可重试
     */
    public void showHint(CharSequence hint, @Nullable OnRetryListener listener) {
        show(false, hint, listener);
    }

    /**
     * 隐藏状态视图
     */
    public void hide() {
        if (mMainLayout != null) {
            mMainLayout.setVisibility(GONE);
        }
    }

    /**
     * False both before the first show call, when the panel does not exist yet, and after hide.
     */
    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    private void show(boolean loading, CharSequence hint, @Nullable OnRetryListener listener) {
        if (mMainLayout == null) {
            initLayout();
        }
        // Replaced on every call, so a click during loading does nothing because showLoading
        // passes null.
        mListener = listener;
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
        mHintView.setText(hint);
        mRetryView.setVisibility(listener != null ? VISIBLE : GONE);
        // A clickable panel consumes the touches it receives, so content below cannot be tapped
        // while it is shown.
        mMainLayout.setClickable(true);
        mMainLayout.setVisibility(VISIBLE);
        // 保证状态视图在内容之上
        mMainLayout.bringToFront();
    }

    private void initLayout() {
        Context context = getContext();
        mMainLayout = new LinearLayout(context);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setGravity(Gravity.CENTER);
        mMainLayout.setBackgroundColor(Color.WHITE);

        mProgressView = new ProgressBar(context);
        mMainLayout.addView(mProgressView);

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mHintView.setPadding(padding, padding, padding, 0);
        mMainLayout.addView(mHintView);

        mRetryView = new TextView(context);
        mRetryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRetryView.setTextColor(Color.GRAY);
        mRetryView.setText(R.string.status_layout_retry);
        mRetryView.setPadding(padding, padding, padding, padding);
        mMainLayout.addView(mRetryView);

        // The whole panel, not only the retry text, is the click target; onClickRetry ignores the
        // click when no listener is set.
        mMainLayout.setOnClickListener(this::onClickRetry);
        // Added after the content children and sized MATCH_PARENT so it covers them fully.
        addView(mMainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onClickRetry(View view) {
        if (mListener != null) {
            mListener.onRetry(this);
        }
    }

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        void onRetry(StatusLayout layout);
    }
}
