/*
 * Turns a text view into a 60-second countdown button. start() saves the current label, disables
 * the view and calls run(), which posts itself back to the view's queue once a second and shows
 * the seconds left. When the counter reaches zero, stop() restores the saved label and enables the
 * view again.
 */
package com.caltarex.jiqumao.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 验证码倒计时按钮：start() 后不可点击，每秒显示剩余秒数，结束后恢复原文本
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private static final int TOTAL_SECOND = 60;
    private static final String TIME_UNIT = "s";

    private int mCurrentSecond;
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // 正在倒计时时不重新记录原文本
        if (mCurrentSecond <= 0) {
            // A restart during a countdown would otherwise save a label such as "37s" and later
            // restore it as the original text.
            mRecordText = getText();
        }
        // Drops any pending tick so a restart never leaves two chains of posts running side by
        // side.
        removeCallbacks(this);
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        // Trace: the first run shows "60s" and leaves 59; the sixtieth run, about 59 s later,
        // shows "1s" and leaves 0; the next run, one second after that, calls stop().
        run();
    }

    /**
     * 结束倒计时，恢复原文本
     */
    private void stop() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond <= 0) {
            stop();
            return;
        }
        setText(mCurrentSecond + TIME_UNIT);
        mCurrentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 界面销毁时停止计时
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
