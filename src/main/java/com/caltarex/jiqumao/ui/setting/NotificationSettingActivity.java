/*
 * Shows five notification switches loaded from the cached user record, and sends each change to
 * the server through one request method. Each preference is an int where 0 means on and 1 means
 * off, so a checked switch maps to 0 both when loading and when sending. A setting changes either
 * by tapping its row, which sends the opposite of the current state and then flips the switch, or
 * by toggling the switch itself, which sends the new state. After the server reports success, the
 * matching cached user field is overwritten with the sent status and stored again through
 * CacheDataManager.
 */
package com.caltarex.jiqumao.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.SetNotificationApi;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.caltarex.jiqumao.widget.view.SwitchButton;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import timber.log.Timber;

public class NotificationSettingActivity extends UIActivity implements SwitchButton.OnCheckedChangeListener{

    /**
     * Each row bar is paired with the switch in the next field: rows report taps to onClick and
     * switches report to onCheckedChanged.
     */
    private SettingBar notificationSettingReceiveMessage;
    private SwitchButton notificationSettingReceiveMessageSw;
    private SettingBar notificationSettingNewFocus;
    private SwitchButton notificationSettingNewFocusSw;
    private SettingBar notificationSettingPraiseCollection;
    private SwitchButton notificationSettingPraiseCollectionSw;
    private SettingBar notificationSettingComments;
    private SwitchButton notificationSettingCommentsSw;
    private SettingBar notificationSettingAt;
    private SwitchButton notificationSettingAtSw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void initView() {
        notificationSettingReceiveMessage = findViewById(R.id.notification_setting_receive_message);
        notificationSettingReceiveMessageSw = findViewById(R.id.notification_setting_receive_message_sw);
        notificationSettingNewFocus = findViewById(R.id.notification_setting_new_focus);
        notificationSettingNewFocusSw = findViewById(R.id.notification_setting_new_focus_sw);
        notificationSettingPraiseCollection = findViewById(R.id.notification_setting_praise_collection);
        notificationSettingPraiseCollectionSw = findViewById(R.id.notification_setting_praise_collection_sw);
        notificationSettingComments = findViewById(R.id.notification_setting_comments);
        notificationSettingCommentsSw = findViewById(R.id.notification_setting_comments_sw);
        notificationSettingAt = findViewById(R.id.notification_setting_at);
        notificationSettingAtSw = findViewById(R.id.notification_setting_at_sw);
        // The activity itself is the listener for all five switches, so every switch change ends
        // up in onCheckedChanged.
        notificationSettingReceiveMessageSw.setOnCheckedChangeListener(this);
        notificationSettingNewFocusSw.setOnCheckedChangeListener(this);
        notificationSettingPraiseCollectionSw.setOnCheckedChangeListener(this);
        notificationSettingCommentsSw.setOnCheckedChangeListener(this);
        notificationSettingAtSw.setOnCheckedChangeListener(this);
        // Click listeners go on the row bars, not the switches, so onClick only compares against
        // row ids.
        setOnClickListener(R.id.notification_setting_receive_message, R.id.notification_setting_praise_collection, R.id.notification_setting_comments, R.id.notification_setting_at, R.id.notification_setting_new_focus);
    }

    @Override
    protected void initData() {
        // A stored 0 turns a switch on and any other value leaves it off; for example
        // noticeComment 1 gives an unchecked comments switch. Every switch is set here with false
        // as the second argument.
        int noticeCollectLike = CacheDataManager.getUserInfo().getNoticeCollectLike();
        notificationSettingPraiseCollectionSw.setChecked(noticeCollectLike == 0, false);
        int noticeComment = CacheDataManager.getUserInfo().getNoticeComment();
        notificationSettingCommentsSw.setChecked(noticeComment == 0, false);
        int noticeEit = CacheDataManager.getUserInfo().getNoticeEit();
        notificationSettingAtSw.setChecked(noticeEit == 0, false);
        int noticeFocus = CacheDataManager.getUserInfo().getNoticeFocus();
        notificationSettingNewFocusSw.setChecked(noticeFocus == 0, false);
        int noticeUnified = CacheDataManager.getUserInfo().getNoticeUnified();
        notificationSettingReceiveMessageSw.setChecked(noticeUnified == 0, false);
    }

    @Override
    public void onClick(View view) {
        // The status is computed before the flip: a checked switch (on, 0) sends 1 to turn the
        // setting off, and an unchecked one sends 0. The switch is flipped right away, without
        // waiting for the server reply.
        if (view.getId() == R.id.notification_setting_receive_message) {
            setNotificationSetting(0, notificationSettingReceiveMessageSw.isChecked() ? 1 : 0);
            notificationSettingReceiveMessageSw.setChecked(!notificationSettingReceiveMessageSw.isChecked());
        } else if (view.getId() == R.id.notification_setting_praise_collection) {
            setNotificationSetting(1, notificationSettingPraiseCollectionSw.isChecked() ? 1 : 0);
            notificationSettingPraiseCollectionSw.setChecked(!notificationSettingPraiseCollectionSw.isChecked());
        } else if (view.getId() == R.id.notification_setting_comments) {
            // Type codes must match those in onCheckedChanged and in the switch inside
            // setNotificationSetting: 0 unified, 1 collect-like, 2 focus, 3 comment, 4 Eit.
            setNotificationSetting(3, notificationSettingCommentsSw.isChecked() ? 1 : 0);
            notificationSettingCommentsSw.setChecked(!notificationSettingCommentsSw.isChecked());
        } else if (view.getId() == R.id.notification_setting_at) {
            setNotificationSetting(4, notificationSettingAtSw.isChecked() ? 1 : 0);
            notificationSettingAtSw.setChecked(!notificationSettingAtSw.isChecked());
        } else if (view.getId() == R.id.notification_setting_new_focus) {
            setNotificationSetting(2, notificationSettingNewFocusSw.isChecked() ? 1 : 0);
            notificationSettingNewFocusSw.setChecked(!notificationSettingNewFocusSw.isChecked());
        }
    }

    /**
     * Opens the screen from any Context with no extras, since initData reads all state from the
     * cache.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Posts the type and status through SetNotificationApi with this activity as the callback
     * owner. The cache changes only after a successful reply, so a failed request leaves the
     * cached value unchanged while the switch keeps the state it was given before the call.
     */
    private void setNotificationSetting(int type, int status) {
        EasyHttp.post(this)
                .api(new SetNotificationApi()
                        .setType(type)
                        .setStatus(status))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // A reply that reaches onSucceed but is not marked successful writes
                        // nothing to the cache.
                        if (data.isSucceed()) {
                            Timber.e(status + "");
                            // The type selects which cached field receives the status; a type
                            // outside 0 to 4 updates nothing.
                            switch (type) {
                                case 0:
                                    setNoticeUnified(status);
                                    break;
                                case 1:
                                    setNoticeCollectLike(status);
                                    break;
                                case 2:
                                    setNoticeFocus(status);
                                    break;
                                case 3:
                                    setNoticeComment(status);
                                    break;
                                case 4:
                                    setNoticeEit(status);
                            }
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Checked maps to 0 and unchecked to 1, the same encoding initData reads; for example,
        // switching comments off sends type 3 with status 1.
        if (button.getId() == R.id.notification_setting_receive_message_sw) {
            setNotificationSetting(0, checked ? 0 : 1);
        } else if (button.getId() == R.id.notification_setting_new_focus_sw) {
            setNotificationSetting(2, checked ? 0 : 1);
        } else if (button.getId() == R.id.notification_setting_praise_collection_sw) {
            setNotificationSetting(1, checked ? 0 : 1);
        } else if (button.getId() == R.id.notification_setting_comments_sw) {
            setNotificationSetting(3, checked ? 0 : 1);
        } else if (button.getId() == R.id.notification_setting_at_sw) {
            setNotificationSetting(4, checked ? 0 : 1);
        }
    }

    /**
     * Each of these helpers reads the whole cached user record, changes one field and stores the
     * record again, so the other fields keep their cached values.
     */
    private void setNoticeCollectLike(int status) {
        UserInfoBean.UserBean userBean = CacheDataManager.getUserInfo();
        userBean.setNoticeCollectLike(status);
        CacheDataManager.setUserInfo(userBean);
    }

    private void setNoticeComment(int status) {
        UserInfoBean.UserBean userBean = CacheDataManager.getUserInfo();
        userBean.setNoticeComment(status);
        CacheDataManager.setUserInfo(userBean);
    }

    private void setNoticeEit(int status) {
        UserInfoBean.UserBean userBean = CacheDataManager.getUserInfo();
        userBean.setNoticeEit(status);
        CacheDataManager.setUserInfo(userBean);
    }

    private void setNoticeFocus(int status) {
        UserInfoBean.UserBean userBean = CacheDataManager.getUserInfo();
        userBean.setNoticeFocus(status);
        CacheDataManager.setUserInfo(userBean);
    }

    private void setNoticeUnified(int status) {
        UserInfoBean.UserBean userBean = CacheDataManager.getUserInfo();
        userBean.setNoticeUnified(status);
        CacheDataManager.setUserInfo(userBean);
    }
}
