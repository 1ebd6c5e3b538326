// Stand-in for PickerView's BasePickerView (library not served here): a row of wheels (NumberPicker) shown inside the
// decor view given to the builder, or the activity's content when none was given.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public abstract class BasePickerView {

    protected final Context mContext;
    protected final LinearLayout mRoot;
    private final ViewGroup mDecorView;
    private final int mTextSize;
    private boolean mKeyBackCancelable = true;

    protected BasePickerView(Context context, ViewGroup decorView, int bgColor, int textSizeSp) {
        mContext = context;
        mDecorView = decorView;
        mTextSize = textSizeSp;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        mRoot.setBackgroundColor(bgColor);
        mRoot.setFocusableInTouchMode(true);
        mRoot.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && mKeyBackCancelable && isShowing()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    ((ViewGroup) mRoot.getParent()).removeView(mRoot);
                }
                return true;
            }
            return false;
        });
    }

    /** Hands the picker's view to the caller's custom-layout listener, once the wheels are built. */
    protected void notifyCustomLayout(CustomListener customListener) {
        if (customListener != null) {
            customListener.customLayout(mRoot);
        }
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (mTextSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize,
                    mContext.getResources().getDisplayMetrics()));
        }
        mRoot.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows the items' texts on the wheel (one empty row when there are none) and selects an index. */
    protected static void setItems(NumberPicker wheel, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setWrapSelectorWheel(false);
    }

    public void setKeyBackCancelable(boolean cancelable) {
        mKeyBackCancelable = cancelable;
    }

    public boolean isShowing() {
        return mRoot.getParent() != null;
    }

    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = mDecorView != null ? mDecorView : ((Activity) mContext).findViewById(android.R.id.content);
        decor.addView(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRoot.requestFocus();
        // The picker fades in over 200 ms, where PickerView slides it in from the bottom.
        if (withAnim) {
            mRoot.setAlpha(0f);
            mRoot.animate().alpha(1f).setDuration(200).start();
        }
    }
}
