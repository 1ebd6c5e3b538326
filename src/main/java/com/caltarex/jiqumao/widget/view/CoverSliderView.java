/*
 * Lays a draggable frame over a row of equally wide video thumbnails and maps the frame's position
 * to a time in the video. Callers set the duration and listener, call clearThumbnail(), add
 * thumbnails in order and then call loadComplete(true). Touches are ignored until that flag is
 * set. A drag moves the frame by the finger's travel since the down event, clamped to the view's
 * width. Each move reports a time, the index of the thumbnail under the frame, and the thumbnail
 * count.
 */
package com.caltarex.jiqumao.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.ui.recording.ICoverSelector;

/**
 *    desc   : 选封面的滑块：底下一排视频缩略图，上面一个可拖动的选框，拖动时回调对应的时间
 */
public class CoverSliderView extends FrameLayout {

    private final LinearLayout mThumbnailLayout;
    private final View mSliderView;

    /**
     * Stays 0 until setVideoInfo is called, and while it is 0 every reported time is 0.
     */
    private long mDurationMs;
    private boolean mLoadComplete;
    /**
     * Finger x and frame translation taken at ACTION_DOWN; each move adds the finger's travel
     * since then to the saved translation.
     */
    private float mDownX;
    private float mDownTranslation;
    private ICoverSelector.OnSliderMoveListener mSliderMoveListener;

    public CoverSliderView(Context context) {
        this(context, null);
    }

    public CoverSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbnailLayout = new LinearLayout(context);
        mThumbnailLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The thumbnail row is added first, so the frame added after it is drawn on top.
        addView(mThumbnailLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSliderView = new View(context);
        mSliderView.setBackgroundResource(R.drawable.cover_slider_frame);
        addView(mSliderView, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.cover_slider_width),
                LayoutParams.MATCH_PARENT));
    }

    /**
     * 视频总时长（毫秒）
     */
    public void setVideoInfo(long durationMs) {
        mDurationMs = durationMs;
    }

    public void setSliderMoveListener(ICoverSelector.OnSliderMoveListener listener) {
        mSliderMoveListener = listener;
    }

    /**
     * 清空缩略图，选框回到开头
     */
    public void clearThumbnail() {
        mThumbnailLayout.removeAllViews();
        mSliderView.setTranslationX(0);
        mLoadComplete = false;
    }

    /**
     * 按顺序加一张缩略图（所有缩略图平分宽度）
     */
    public void addThumbnail(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        // Width 0 with weight 1 gives every thumbnail an equal share of the row, however many are
        // added.
        mThumbnailLayout.addView(imageView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 缩略图加载结束；完成后才能拖动选框
     */
    public void loadComplete(boolean complete) {
        mLoadComplete = complete;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mLoadComplete) {
            // Returning false on the down event means the rest of that gesture is not delivered to
            // this view.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownTranslation = mSliderView.getTranslationX();
                // 点在选框外时，选框先移到手指处
                if (mDownX < mDownTranslation || mDownX > mDownTranslation + mSliderView.getWidth()) {
                    // Centres the frame on the finger, so a tap outside the frame jumps it there
                    // and the drag continues from that position.
                    mDownTranslation = mDownX - mSliderView.getWidth() / 2f;
                    moveSlider(mDownTranslation);
                }
                // Keeps a scrolling parent from taking the gesture over while the frame is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveSlider(mDownTranslation + event.getX() - mDownX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveSlider(float translation) {
        float range = getWidth() - mSliderView.getWidth();
        // The range is zero or less before layout, or when the frame is as wide as the view; there
        // is then nowhere to move.
        if (range <= 0) {
            return;
        }
        float x = Math.max(0, Math.min(range, translation));
        mSliderView.setTranslationX(x);
        if (mSliderMoveListener == null) {
            return;
        }
        float fraction = x / range;
        int count = mThumbnailLayout.getChildCount();
        // Example: width 500 and frame 50 give a range of 450. Translation 225 gives fraction 0.5,
        // index 5 of 10, and 30000 ms of a 60000 ms video. At fraction 1, (int)(1 × 10) = 10 is
        // clamped to index 9.
        int index = count == 0 ? 0 : Math.min(count - 1, (int) (fraction * count));
        mSliderMoveListener.onSliderMove((long) (fraction * mDurationMs), index, count);
    }
}
