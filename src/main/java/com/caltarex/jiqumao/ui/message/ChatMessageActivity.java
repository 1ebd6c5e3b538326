/*
 * Shows a chat message screen whose right title-bar button opens a fixed four-label menu; index 3
 * opens a report dialog listing eight reason labels, and other indices fall to default. initView
 * builds a PanelSwitchHelper with track logging, and initData loads nothing.
 */
package com.caltarex.jiqumao.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ArrayUtils;
import com.effective.android.panel.PanelSwitchHelper;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.ui.dialog.MenuDialog;
import com.caltarex.jiqumao.ui.dialog.ReportDialog;

import io.rong.imkit.conversation.MessageListAdapter;

import java.util.List;

public class ChatMessageActivity extends UIActivity {
    private PanelSwitchHelper panelSwitchHelper;

    MessageListAdapter messageListAdapter;
    /**
     * Labels are shown in array order, and the click listener matches by index, so reordering this
     * array changes which label opens the report dialog.
     */
    String[] bottomMenuName = {"查看个人主页", "开启免打扰", "屏蔽消息", "举报"};
    String[] reportMenuName = {"广告内容", "冒充他人", "不友善内容", "伪造，伪科学", "虚假互动消息", "色情低俗", "违法乱纪", "其他"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_message;
    }

    @Override
    protected void initView() {
        // The null check means a helper is built only on the first initView call for this
        // instance.
        if (panelSwitchHelper == null) {
            panelSwitchHelper = new PanelSwitchHelper.Builder(this)
                    .logTrack(true)
                    .build();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        List<String> stringList = ArrayUtils.asArrayList(bottomMenuName);

        new MenuDialog.Builder(this)
                .setList(stringList)
                .setListener((dialog, position, string) -> {
                    switch (position) {
                        // Index 3 is the fourth label in bottomMenuName, so the report dialog
                        // follows that entry.
                        case 3:
                            List<String> reportName = ArrayUtils.asArrayList(reportMenuName);

                            new ReportDialog.Builder(this)
                                    .setList(reportName)
                                    .setListener((dialog1, position1, string1) -> {

                                    })
                                    .show();

                            break;
                        default:
                            break;
                    }
                })
                .show();
    }

    /**
     * Starts the screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatMessageActivity.class));
    }
}
