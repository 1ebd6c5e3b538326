/*
 * Hosts a one-to-one chat by placing the IM kit's ConversationFragment in the layout container and
 * setting the title from the "title" extra or the cached IM user info. The field mRongBlack
 * records whether the target user is shielded. initData fills it from the user-info request, and
 * the shield and unshield requests set it to 1 or 0 when the server reports success. The right
 * title-bar button opens a menu whose second entry toggles shielding according to that field and
 * whose third opens a report dialog, which hands the chosen reason to ComplaintsActivity.
 */
package com.caltarex.jiqumao.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.RemoveShieldingUserApi;
import com.caltarex.jiqumao.http.request.ShieldingUserApi;
import com.caltarex.jiqumao.http.request.UserInfoApi;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.ui.dialog.MenuDialog;
import com.caltarex.jiqumao.ui.dialog.ReportDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class ChatConversationActivity extends UIActivity {
    /**
     * Id of the chat partner, read from the "targetId" extra. It is the user id in every request
     * here and the last-resort title.
     */
    protected String mTargetId;
    private String title;
    /**
     * Zero means not shielded and any other value means shielded. It stays 0 until getUserInfo
     * succeeds, so a menu opened before that offers to shield.
     */
    private int mRongBlack = 0;

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .titleBar(getTitleBar())
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // Without a launching intent the screen closes at once and skips the title and fragment
        // setup.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        // targetId is read only when extras exist; otherwise mTargetId stays null for the lookups
        // below.
        if (bundle != null) {
            title = bundle.getString("title");
            mTargetId = getIntent().getStringExtra("targetId");
        }

        // Title order is the extra, then the cached IM name, then the raw id. For example, with no
        // title extra and no cached entry for "123", the title becomes "123".
        if (StringUtils.isEmpty(title)) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            setTitle(userInfo == null ? mTargetId : userInfo.getName());
        } else {
            setTitle(title);
        }

        ConversationFragment conversationFragment = new ConversationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts exactly one fragment in R.id.container, even if the container already holds
        // one.
        transaction.replace(R.id.container, conversationFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        getUserInfo();
    }

    @Override
    public void onRightClick(View view) {
        bottomMenuPopup();
    }

    private void bottomMenuPopup() {
        String[] strings = getResources().getStringArray(R.array.chat_conversation_item_popup);
        // Relabels entry 1 with the remove-shielding text so the menu matches the current state;
        // the array from resources is otherwise shown as is.
        if (mRongBlack != 0) {
            strings[1] = "解除屏蔽";
        }
        List<String> stringList = ArrayUtils.asArrayList(strings);

        new MenuDialog.Builder(this)
                .setList(stringList)
                .setListener((dialog, position, string) -> {
                    // position is the index in the resource array: 1 toggles shielding using
                    // mRongBlack as read at tap time, 2 opens reporting, and other indices fall to
                    // default.
                    switch (position) {
                        case 1:
                            if (mRongBlack == 0) {
                                shieldingUser();
                            } else {
                                removeShieldingUser();
                            }

                            break;
                        case 2:
                            reportMenuPopup();
                            break;
                        default:
                            break;
                    }
                })
                .show();
    }

    /**
     * 举报
     */
    private void reportMenuPopup() {
        String[] strings = getResources().getStringArray(R.array.report_menu_item);
        List<String> stringList = ArrayUtils.asArrayList(strings);

        new ReportDialog.Builder(this)
                .setList(stringList)
                .setListener((dialog, position, string) -> {
                    // The tapped reason text is passed with the target id and the REPORT_USER
                    // kind.
                    ComplaintsActivity.start(this, (String) string, mTargetId, ComplaintsActivity.REPORT_USER);
                })
                .show();
    }

    /**
     * Changes mRongBlack only when the server reports success, so a failed request leaves the menu
     * label unchanged.
     */
    private void shieldingUser() {
        EasyHttp.post(this)
                .api(new ShieldingUserApi()
                        .setUserId(mTargetId)
                )
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            mRongBlack = 1;
                        }
                    }
                });
    }

    private void removeShieldingUser() {
        EasyHttp.post(this)
                .api(new RemoveShieldingUserApi()
                        .setUserId(mTargetId)
                )
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            mRongBlack = 0;
                        }
                    }
                });
    }

    /**
     * Overwrites mRongBlack with the server's isRongBlack value for the target, so the menu
     * reflects server state once this returns.
     */
    private void getUserInfo() {
        EasyHttp.post(this)
                .api(new UserInfoApi()
                        .setUserId(mTargetId))
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            mRongBlack = result.getData().getUser().getIsRongBlack();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_conversation;
    }
}
