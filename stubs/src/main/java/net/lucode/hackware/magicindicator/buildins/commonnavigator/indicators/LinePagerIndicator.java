// Stand-in for MagicIndicator's LinePagerIndicator (library not served here): a line under the selected title that
// slides along while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode constants differ from MagicIndicator's LinePagerIndicator. There, MODE_NORMAL spans the
 * whole title cell, 1 is MODE_WRAP_CONTENT and 2 is MODE_EXACTLY with a set line width. Here, 1 is
 * MODE_MATCH_EDGE and MODE_NORMAL stays inside the title's padding.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the title inside its padding. */
    public static final int MODE_NORMAL = 0;
    /** The line spans the whole title cell. */
    public static final int MODE_MATCH_EDGE = 1;
    /** The line is as wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final List<View> mTitles = new ArrayList<>();
    private int mMode = MODE_NORMAL;
    private float mLineHeight;
    private float mRoundRadius;
    private float mYOffset;
    private int[] mColors;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /** Distance of the line from the bottom edge. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    /** Colours by page, repeating. */
    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    private float lineLeft(View title) {
        if (mMode == MODE_MATCH_EDGE) {
            return title.getLeft();
        }
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            return (title.getLeft() + title.getRight()) / 2f - textWidth((TextView) title) / 2f;
        }
        return title.getLeft() + title.getPaddingLeft();
    }

    private float lineRight(View title) {
        if (mMode == MODE_MATCH_EDGE) {
            return title.getRight();
        }
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            return (title.getLeft() + title.getRight()) / 2f + textWidth((TextView) title) / 2f;
        }
        return title.getRight() - title.getPaddingRight();
    }

    private static float textWidth(TextView title) {
        return title.getPaint().measureText(String.valueOf(title.getText()));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty()) {
            return;
        }
        int from = Math.min(Math.max(mPosition, 0), mTitles.size() - 1);
        int to = Math.min(from + 1, mTitles.size() - 1);
        float fromLeft = lineLeft(mTitles.get(from));
        float fromRight = lineRight(mTitles.get(from));
        float bottom = getHeight() - mYOffset;
        mLineRect.set(fromLeft + (lineLeft(mTitles.get(to)) - fromLeft) * mPositionOffset, bottom - mLineHeight,
                fromRight + (lineRight(mTitles.get(to)) - fromRight) * mPositionOffset, bottom);
        if (mColors != null && mColors.length > 0) {
            // Uses only the colour of the page being left, so the colour jumps when position
            // changes; MagicIndicator's LinePagerIndicator blends the two pages' colours by
            // positionOffset.
            mPaint.setColor(mColors[from % mColors.length]);
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
