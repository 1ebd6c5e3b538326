/*
 * Base fragment that inflates its layout from getLayoutId and holds back initView and initData
 * until the first onResume after each view creation, rather than running them when the view is
 * built. A flag reset in onCreateView and onDestroyView makes that setup run again whenever the
 * view is rebuilt, while later resumes of the same view only call onFragmentResume(false). The
 * host activity is cached between onAttach and onDetach, and the arguments are exposed through
 * getBundle.
 */
package com.caltarex.jiqumao.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.caltarex.jiqumao.action.BundleAction;
import com.caltarex.jiqumao.action.ClickAction;
import com.caltarex.jiqumao.action.HandlerAction;

/**
 *    desc   : Fragment 技术基类：第一次可见（onResume）时才初始化控件和数据
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ClickAction, HandlerAction, BundleAction {

    /** 依附的 Activity */
    private A mActivity;

    /** 当前视图是否已经初始化过 */
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is erased to BaseActivity, so a host that is not a BaseActivity throws
        // ClassCastException here; a host of the wrong subclass fails only where A is used.
        mActivity = (A) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoading = false;
        // A layout id of 0 or less gives no view, and findViewById then throws because requireView
        // finds none.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoading) {
            mLoading = true;
            initView();
            initData();
            onFragmentResume(true);
        } else {
            onFragmentResume(false);
        }
    }

    /**
     * Fragment 可见时回调
     *
     * @param first         是否首次调用（首次调用前刚执行过 initView 和 initData）
     */
    protected void onFragmentResume(boolean first) {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后需要重新初始化
        mLoading = false;
        removeCallbacks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取依附的 Activity，未依附时为 null
     */
    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        return requireView().findViewById(id);
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        return getArguments();
    }
}
