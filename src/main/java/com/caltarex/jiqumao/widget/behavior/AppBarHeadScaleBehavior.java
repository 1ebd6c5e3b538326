/*
 * An AppBarLayout behavior that stretches the header when the user pulls down past the top. While
 * the app bar is at or beyond its original height, pre-scroll deltas scale the scale and shade
 * views and move the app bar bottom down, and the middle info and indicator views move with it.
 * Pushing back up undoes the stretch and consumes the scroll. When the nested scroll stops, the
 * scale animates back to 1. Views are found by tag on layout, and initData must run before any
 * stretch, because every position is computed from the heights it records.
 */
package com.caltarex.jiqumao.widget.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.caltarex.jiqumao.R;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarHeadScaleBehavior extends AppBarLayout.Behavior {

    /**
     * Cap on the accumulated pull distance. A full 1500 pull gives a scale of 2.
     */
    private final static float MAX_SCALE_HEIGHT = 1500F;

    /**
     * True while the scale is animating back. During that time, nested pre-scrolls go to the
     * default behavior and further recovery calls are ignored.
     */
    private boolean isRecovering = false;
    private Context mContext;
    /**
     * Counts layout passes, so the offset listener is added only on the first one.
     */
    private int count = 0;
    private ViewGroup mCollapsingToolbarLayout; //CollapsingToolbarLayout
    private ViewGroup mMiddleInfoLayout; //中部信息层
    private ViewGroup mIndicatorView; //指示器
    private ViewPager2 mViewPager;
    private ConstraintLayout mTitleBar;
    private View mScaleView; //缩放view
    private View mShadeView; //阴影view
    /**
     * Current scale factor, kept between 1 and 2.
     */
    private float mScaleValue;
    /**
     * Accumulated pull distance, clamped to between 0 and MAX_SCALE_HEIGHT.
     */
    private float mTotalDy;
    private int lastAppBarHeight;
    private int mAppBarLayoutHeight; //appbar最原始的高度
    private int mAppBarLastBottom; //appbar最新的bottom
    private int mScaleViewHeight; //缩放view的原始高度
    private int mIndicatorViewHeight; //指示器高度
    private int mMiddleInfoHeight; //中部view高度
    /**
     * Stays false until the first nested pre-scroll, so each layout before that re-records the
     * heights. It is cleared again when the recovery animation ends.
     */
    private boolean mInitData = false;
    /**
     * Chooses animated or immediate recovery. Every shown path leaves it true.
     */
    private boolean mAnimate = true;

    /**
     * The layout must tag its views with these strings for findViewWithTag to find them.
     */
    private static String SHADE_SCALE_TAG = "ShadeScaleTag";
    private static String SCALE_VIEW_TAG = "HeadScaleTag";
    private static String COLLAPSING_TOOLBAR_TAG = "CollapsingToolbarTag";
    private static String INDICATOR_TAG = "IndicatorTag";
    private static String VIEW_PAGER_TAG = "ViewPagerTag";
    private static String MIDDLE_INFO_TAG = "MiddleInfoTag";
    private static String TITLE_BAR_TAG = "TitleBarTag";

    public AppBarHeadScaleBehavior() {
    }

    public AppBarHeadScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // The default layout runs first, so the heights read afterwards are the laid-out ones.
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);

        if (mCollapsingToolbarLayout == null) {
            // Each lookup runs only while its field is still null, so a view found once is kept.
            mCollapsingToolbarLayout = parent.findViewWithTag(COLLAPSING_TOOLBAR_TAG);
        }

        if (mIndicatorView == null) {
            mIndicatorView = parent.findViewWithTag(INDICATOR_TAG);
        }

        if (mShadeView == null) {
            mShadeView = parent.findViewWithTag(SHADE_SCALE_TAG);
        }

        if (mMiddleInfoLayout == null) {
            mMiddleInfoLayout = parent.findViewWithTag(MIDDLE_INFO_TAG);
        }

        if (mViewPager == null){
            mViewPager = parent.findViewWithTag(VIEW_PAGER_TAG);
        }

        if (mTitleBar == null){
            mTitleBar = parent.findViewWithTag(TITLE_BAR_TAG);
        }

        count ++;
        if (mScaleView == null) {
            mScaleView = parent.findViewWithTag(SCALE_VIEW_TAG);
        }

        // Heights are re-recorded on every layout pass until scrolling starts.
        if (mScaleView != null && !mInitData){
            initData(abl);
        }

        // The first layout adds the one offset listener; later layouts keep it.
        if (count == 1) {
            abl.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

                // The color is set again on each offset change before its alpha is applied.
                mTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_6C6C6A));
                // Alpha grows with collapse. For example, an offset of -150 with a scroll range of
                // 300 gives 150*255/300 = 127.
                mTitleBar.getBackground().setAlpha((int) (Float.valueOf(Math.abs(verticalOffset))*255/Float.valueOf(appBarLayout.getTotalScrollRange())));
            });
        }


        return handled;

    }

    public void initData(AppBarLayout parent) {
        // Lets the scaled views draw outside the app bar's bounds.
        parent.setClipChildren(false);
        mAppBarLayoutHeight = parent.getHeight();
        mScaleViewHeight = mScaleView.getHeight(); //缩放view的原始高度
        mIndicatorViewHeight = mIndicatorView.getHeight(); //title高度也是固定的， 包块indicatorView高度
        mMiddleInfoHeight = mMiddleInfoLayout.getHeight();
        // Pins the indicator to the bottom. For example, an app bar of 600 and an indicator of 100
        // give top 500 and bottom 600.
        mIndicatorView.setTop(mAppBarLayoutHeight - mIndicatorViewHeight);
        mIndicatorView.setBottom(mAppBarLayoutHeight);
    }


    private void scale(AppBarLayout abl, View target, int dy) {
        // ViewPager2 paging is turned off during the stretch and turned back on in
        // onStopNestedScroll.
        mViewPager.setUserInputEnabled(false); //禁止滑动
        // A pull down (negative dy) grows mTotalDy, a push up shrinks it, never below zero.
        mTotalDy += -dy;
        mTotalDy = Math.max(0F, Math.min(mTotalDy, MAX_SCALE_HEIGHT));
        // For example, a dy of -300 from rest gives mTotalDy 300 and a scale of 1.2.
        mScaleValue = Math.max(1F, (mTotalDy / MAX_SCALE_HEIGHT) + 1F);

        mScaleView.setScaleX(mScaleValue);
        mScaleView.setScaleY(mScaleValue);

        mShadeView.setScaleX(mScaleValue);
        mShadeView.setScaleY(mScaleValue);

        // Grows the bottom by half the scale view's added height. A scale view of 500 at scale 1.2
        // adds 50.
        mAppBarLastBottom = mAppBarLayoutHeight + (int) ((mScaleViewHeight * (mScaleValue - 1F)) / 2);
        abl.setBottom(mAppBarLastBottom);
        // Keeps the scrolling child at its top while the header is stretched.
        target.setScrollY(0);

        // Stacks the middle info directly above the indicator, and both sit on the new bottom.
        mMiddleInfoLayout.setTop(mAppBarLastBottom - mIndicatorViewHeight - mMiddleInfoHeight);
        mMiddleInfoLayout.setBottom(mAppBarLastBottom - mIndicatorViewHeight);
        mIndicatorView.setTop(mAppBarLastBottom - mIndicatorViewHeight);
        mIndicatorView.setBottom(mAppBarLastBottom);


    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Marks scrolling as begun, so later layouts stop re-recording the original heights.
        mInitData = true;
        if(!isRecovering && child.getBottom() >= mAppBarLayoutHeight) {
            boolean pullingDown = dy < 0 && child.getBottom() >= mAppBarLayoutHeight;
            // Pushing up is taken only while the bar is stretched above its original height. At
            // exactly that height it falls through to the default collapse.
            boolean pushingUp = dy > 0 && child.getBottom() > mAppBarLayoutHeight;

            if (pullingDown) {
                scale(child, target, dy);
                // A pull down returns without marking dy consumed and without calling the default
                // behavior.
                return;

            } else if (pushingUp) {
                scale(child, target, dy);
                // Consuming dy stops the child from scrolling until the header is back to its
                // original height.
                consumed[1] = dy;
                return;
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }



    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        //接受所有嵌套滚动
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        mViewPager.setUserInputEnabled(true); //允许滑动
        // Restores the header before the default stop handling runs.
        recoveryScale(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    private void recoveryScale(AppBarLayout abl) {
        if (isRecovering) {
            return;
        }

        // Recovery is needed only after a pull that left the bar taller than its original height.
        boolean needRecovery = mTotalDy > 0 && abl.getBottom() > mAppBarLayoutHeight;
        if (needRecovery) {

            isRecovering = true;
            if(mAnimate) {
                // Animates from the current scale back to 1 over 200 ms. Each frame repeats the
                // layout math that scale uses.
                ValueAnimator objectAnimator = ValueAnimator.ofFloat(mScaleValue, 1F).setDuration(200);
                objectAnimator.addUpdateListener(animation -> {

                    float currentValue = (Float) animation.getAnimatedValue();
                    mScaleView.setScaleY(currentValue);
                    mScaleView.setScaleX(currentValue);

                    mShadeView.setScaleX(currentValue);
                    mShadeView.setScaleY(currentValue);

                    mAppBarLastBottom = (int) (mAppBarLayoutHeight + (mScaleViewHeight * (currentValue - 1F)) / 2);
                    abl.setBottom(mAppBarLastBottom);

                    mMiddleInfoLayout.setTop(mAppBarLastBottom - mIndicatorViewHeight - mMiddleInfoHeight);
                    mMiddleInfoLayout.setBottom(mAppBarLastBottom - mIndicatorViewHeight);
                    mIndicatorView.setTop(mAppBarLastBottom - mIndicatorViewHeight);
                    mIndicatorView.setBottom(mAppBarLastBottom);

                });

                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Resets the stretch state. Clearing mInitData lets the next layouts
                        // re-record the heights.
                        isRecovering = false;
                        mTotalDy = 0;
                        mAnimate = true;
                        mInitData = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            } else {

                // The immediate reset also sets the collapsing toolbar to the original bar height
                // minus the indicator height and requests a new layout.
                mScaleView.setScaleY(1F);
                mScaleView.setScaleX(1F);

                mShadeView.setScaleX(1f);
                mShadeView.setScaleY(1f);
                abl.setBottom(mAppBarLayoutHeight);

                mCollapsingToolbarLayout.getLayoutParams().height = abl.getBottom() - mIndicatorViewHeight;

                mCollapsingToolbarLayout.requestLayout();
                mTotalDy = 0;
                isRecovering = false;
                mAnimate = true;

            }

        }

    }

}
