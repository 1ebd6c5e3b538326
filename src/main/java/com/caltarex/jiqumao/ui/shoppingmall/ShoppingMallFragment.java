/*
 * Shows the mall tab as a fragment of MainActivity. It only inflates its layout, because its view
 * and data setup hooks are empty, and it enables the status bar with dark text.
 */
package com.caltarex.jiqumao.ui.shoppingmall;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * com.caltarex.jiqumao.ui.shoppingmall
 *
 * @description : 商城界面
 */
public class ShoppingMallFragment extends UIFragment<MainActivity> {

    /**
     * Each call returns a new fragment with no arguments, so no state is shared between instances.
     */
    public static ShoppingMallFragment getInstance() {
        return new ShoppingMallFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_mall;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected ImmersionBar getStatusBarConfig() {
        return super.getStatusBarConfig().statusBarDarkFont(true);
    }
}
