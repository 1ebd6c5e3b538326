/*
 * Builds a horizontal tab bar in code: setters store titles, mode, center image and rule, and
 * nothing appears until build turns them into equal-weight tab cells, optionally with an image
 * cell inserted before the middle tab. Each tab cell holds a title and a count badge, tracked in
 * parallel arrays indexed by tab position. mMsgCounts keeps badge counts even before build, so
 * setMsgPointCount can be called first. Tab clicks go through onTabClick, which reports
 * reselection, lets the listener veto a switch, and otherwise calls selectTab to restyle every
 * title.
 */
package com.caltarex.jiqumao.widget.bavigationbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.caltarex.jiqumao.R;

/**
 *    desc   : 底部导航栏（代码构建）：文字标签、可选的中间按钮、消息角标
 */
public class EasyNavigationBar extends LinearLayout {

    /** 普通模式：只有标签 */
    private static final int MODE_NORMAL = 0;
    /** 中间按钮模式：标签中间插入一个图片按钮 */
    private static final int MODE_ADD = 1;

    /** 中间按钮在导航栏内垂直居中 */
    private static final int RULE_CENTER = 0;
    /** 中间按钮贴底 */
    private static final int RULE_BOTTOM = 1;

    /**
     * Set through titleItems; its length decides how many tabs build creates.
     */
    private String[] mTitleItems = new String[0];
    private int mCenterImageRes;
    private int mCenterLayoutRule = RULE_CENTER;
    private int mMode = MODE_NORMAL;
    private OnTabClickListener mOnTabClickListener;
    private OnCenterTabSelectListener mOnCenterTabSelectListener;

    private TextView[] mTitleViews = new TextView[0];
    private TextView[] mMsgPointViews = new TextView[0];
    /**
     * Badge counts by tab position; it can be longer than the tab arrays when setMsgPointCount is
     * called with a position beyond them.
     */
    private int[] mMsgCounts = new int[0];
    /**
     * -1 means no tab is selected, as before build or after a build with no titles.
     */
    private int mCurrentPosition = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // 布局里高度是 wrap_content 时也有固定的导航栏高度
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.navigation_bar_height));
        setBackgroundColor(ContextCompat.getColor(context, R.color.navigation_bar_background));
    }

    /**
     * The titles, center image, rule and mode setters only store values and return this for
     * chaining; they take effect at the next build call.
     */
    public EasyNavigationBar titleItems(String[] titleItems) {
        mTitleItems = titleItems;
        return this;
    }

    public EasyNavigationBar centerImageRes(@DrawableRes int res) {
        mCenterImageRes = res;
        return this;
    }

    /**
     * Any value other than RULE_BOTTOM centers the button vertically.
     */
    public EasyNavigationBar centerLayoutRule(int rule) {
        mCenterLayoutRule = rule;
        return this;
    }

    /**
     * Only MODE_ADD adds a center button; any other value gives plain tabs.
     */
    public EasyNavigationBar mode(int mode) {
        mMode = mode;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
        return this;
    }

    public EasyNavigationBar setOnCenterTabClickListener(OnCenterTabSelectListener listener) {
        mOnCenterTabSelectListener = listener;
        return this;
    }

    /**
     * 按前面设置的参数创建标签，并选中第一个
     */
    public EasyNavigationBar build() {
        // Clears every child, so earlier tab and center views are dropped and recreated on each
        // build.
        removeAllViews();
        int count = mTitleItems.length;
        mTitleViews = new TextView[count];
        mMsgPointViews = new TextView[count];
        int[] counts = new int[count];
        // Counts set before build are kept for the first count tabs and extra entries dropped;
        // e.g. a 5-entry array with 3 titles keeps the first three.
        System.arraycopy(mMsgCounts, 0, counts, 0, Math.min(count, mMsgCounts.length));
        mMsgCounts = counts;

        for (int i = 0; i < count; i++) {
            // 中间按钮放在标签的正中间
            if (mMode == MODE_ADD && i == count / 2) {
                // Inserted before tab count / 2: with 4 titles it sits between tabs 1 and 2, with
                // 5 titles also before tab 2, so the left side gets the smaller half.
                addView(createCenterView());
            }
            addView(createTabView(i));
        }
        // With no titles the loop never runs, so the center button is added here on its own.
        if (mMode == MODE_ADD && count == 0) {
            addView(createCenterView());
        }
        // Reset so that with no titles no stale position stays selected; otherwise selectTab(0)
        // sets it.
        mCurrentPosition = -1;
        if (count > 0) {
            selectTab(0);
        }
        return this;
    }

    private View createTabView(int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        // Width 0 with weight 1 splits the bar evenly across the tabs and the center cell.
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        TextView title = new TextView(context);
        title.setText(mTitleItems[position]);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTitleViews[position] = title;

        TextView point = new TextView(context);
        point.setBackgroundResource(R.drawable.navigation_bar_msg_point_bg);
        point.setTextColor(ContextCompat.getColor(context, R.color.navigation_bar_msg_point_text));
        point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        point.setGravity(Gravity.CENTER);
        int pointSize = getResources().getDimensionPixelSize(R.dimen.navigation_bar_msg_point_size);
        point.setMinWidth(pointSize);
        point.setMinHeight(pointSize);
        point.setPadding(pointSize / 4, 0, pointSize / 4, 0);
        // Badge and title are both centered in the cell; the left and bottom margins then shift
        // the badge right by the x offset and up by the y offset.
        FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                pointSize, Gravity.CENTER);
        // 角标在标题的右上角
        pointParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.navigation_bar_msg_point_offset_x);
        pointParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.navigation_bar_msg_point_offset_y);
        tab.addView(point, pointParams);
        mMsgPointViews[position] = point;
        // Applies any count already stored for this position, so counts set before build show at
        // once.
        updateMsgPoint(position);

        // The position is captured per tab, so clicks report the tab index, not the child index,
        // which the center cell would offset.
        tab.setOnClickListener(v -> onTabClick(v, position));
        return tab;
    }

    private View createCenterView() {
        Context context = getContext();
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        ImageView image = new ImageView(context);
        // With no resource set the image stays empty but still takes its size and receives clicks.
        if (mCenterImageRes != 0) {
            image.setImageResource(mCenterImageRes);
        }
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = getResources().getDimensionPixelSize(R.dimen.navigation_bar_center_image_size);
        int gravity = Gravity.CENTER_HORIZONTAL | (mCenterLayoutRule == RULE_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        layout.addView(image, new FrameLayout.LayoutParams(size, size, gravity));
        // The listener's return value is ignored here.
        image.setOnClickListener(v -> {
            if (mOnCenterTabSelectListener != null) {
                mOnCenterTabSelectListener.onCenterTabSelectEvent(v);
            }
        });
        return layout;
    }

    private void onTabClick(View view, int position) {
        // A click on the selected tab only reports reselection, and that return value is ignored
        // too.
        if (position == mCurrentPosition) {
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onTabReSelectEvent(view, position);
            }
            return;
        }
        // 监听返回 true 表示拦截，不切换选中
        if (mOnTabClickListener != null && mOnTabClickListener.onTabSelectEvent(view, position)) {
            return;
        }
        // Reached when there is no listener or it returned false.
        selectTab(position);
    }

    /**
     * Restyles every title, so the old selection is cleared without being tracked: the selected
     * title uses the select colour at 17sp, the others the normal colour at 15sp.
     */
    private void selectTab(int position) {
        mCurrentPosition = position;
        for (int i = 0; i < mTitleViews.length; i++) {
            boolean selected = i == position;
            mTitleViews[i].setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.navigation_bar_select_text : R.color.navigation_bar_normal_text));
            mTitleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
        }
    }

    /**
     * 设置标签的消息角标数量，0 隐藏
     */
    public void setMsgPointCount(int position, int count) {
        // Negative positions are ignored; larger ones grow the count array, e.g. position 6 on a
        // 4-entry array gives 7 entries with the old four copied.
        if (position < 0) {
            return;
        }
        if (position >= mMsgCounts.length) {
            int[] counts = new int[position + 1];
            System.arraycopy(mMsgCounts, 0, counts, 0, mMsgCounts.length);
            mMsgCounts = counts;
        }
        // Negative counts are stored as 0, which hides the badge.
        mMsgCounts[position] = Math.max(0, count);
        updateMsgPoint(position);
    }

    private void updateMsgPoint(int position) {
        // Before build, or for a position with no tab, only the stored count changes;
        // createTabView shows it later.
        if (position >= mMsgPointViews.length || mMsgPointViews[position] == null) {
            return;
        }
        int count = position < mMsgCounts.length ? mMsgCounts[position] : 0;
        TextView point = mMsgPointViews[position];
        if (count <= 0) {
            point.setVisibility(GONE);
        } else {
            // Counts above 99 are capped in the text, e.g. 150 displays 99+.
            point.setText(count > 99 ? "99+" : String.valueOf(count));
            point.setVisibility(VISIBLE);
        }
    }

    public interface OnTabClickListener {

        /**
         * 点击未选中的标签，返回 true 表示拦截（不切换选中）
         */
        boolean onTabSelectEvent(View view, int position);

        /**
         * 再次点击已选中的标签
         */
        boolean onTabReSelectEvent(View view, int position);
    }

    public interface OnCenterTabSelectListener {

        /**
         * 点击中间按钮
         */
        boolean onCenterTabSelectEvent(View view);
    }
}
