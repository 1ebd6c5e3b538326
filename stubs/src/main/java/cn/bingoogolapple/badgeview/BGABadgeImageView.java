// Stand-in for BGABadgeView's BGABadgeImageView (library not served here): an ImageView that draws a text badge in a
// red circle at its top-right corner.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class BGABadgeImageView extends AppCompatImageView {

    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private final float mPadding;
    private String mBadgeText;

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The badge look is fixed here (red circle, white 10sp text, 3dp padding, top-right corner)
     * and attrs reach only the ImageView, unlike BGABadgeView, which also reads its badge
     * attributes (colors, text size, gravity, dragging) from them.
     */
    public BGABadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBadgePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void showTextBadge(String badgeText) {
        mBadgeText = badgeText;
        invalidate();
    }

    public void hiddenBadge() {
        mBadgeText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeText == null) {
            return;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent + mPadding;
        // 一位数是圆，多位数拉长成两端半圆的胶囊
        float width = Math.max(height, mTextPaint.measureText(mBadgeText) + mPadding * 2);
        mBadgeRect.set(getWidth() - width, 0, getWidth(), height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBadgePaint);
        float baseline = mBadgeRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mBadgeText, mBadgeRect.centerX(), baseline, mTextPaint);
    }
}
