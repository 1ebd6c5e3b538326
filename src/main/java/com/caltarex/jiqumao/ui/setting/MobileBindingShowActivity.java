/*
 * Shows the phone number from the cached user info and offers an unbind button that opens
 * MobileBindingActivity in mode 1. The number is read once when the view is built, so the text
 * does not change while this screen stays open.
 */
package com.caltarex.jiqumao.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.manager.CacheDataManager;

import timber.log.Timber;

/**
 * 展示绑定手机号页面
 */
public class MobileBindingShowActivity extends UIActivity {
    private AppCompatTextView mobileBindingShowPhoneNumber;
    private AppCompatButton mobileBindingShowUnbundling;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_binding_show;
    }

    @Override
    protected void initView() {
        mobileBindingShowPhoneNumber = findViewById(R.id.mobile_binding_show_phone_number);
        mobileBindingShowUnbundling = findViewById(R.id.mobile_binding_show_unbundling);

        setOnClickListener(R.id.mobile_binding_show_unbundling);

        // The number is logged at error level and shown after a fixed prefix; a null phone would
        // display as the text null.
        String phone = CacheDataManager.getUserInfo().getPhone();
        Timber.e(phone);
        mobileBindingShowPhoneNumber.setText("手机号: " + phone);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mobile_binding_show_unbundling) {
            MobileBindingActivity.start(this, 1,false);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MobileBindingShowActivity.class));
    }
}
