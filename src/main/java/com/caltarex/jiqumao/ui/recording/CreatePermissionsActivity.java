/*
 * Shows the creator-permission intro page. Its apply button, guarded by @SingleClick, opens
 * ApplyForCreatorActivity, and start launches the page from any Context.
 */
package com.caltarex.jiqumao.ui.recording;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;

/**
 * 创作者权限介绍页（审核状态为 "0" 时打开），通往创作者申请
 */
public class CreatePermissionsActivity extends UIActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_permissions;
    }

    @Override
    protected void initView() {
        // Routes taps on the apply button to onClick below.
        setOnClickListener(R.id.create_permissions_apply);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The apply button is the only view registered here, so other ids fall through with no
        // action.
        if (v.getId() == R.id.create_permissions_apply) {
            // This page stays open: ApplyForCreatorActivity closes it after a successful submit.
            ApplyForCreatorActivity.start(this);
        }
    }

    public static void start(Context context) {
        // No extras are added; the page reads no input.
        Intent intent = new Intent(context, CreatePermissionsActivity.class);
        context.startActivity(intent);
    }
}
