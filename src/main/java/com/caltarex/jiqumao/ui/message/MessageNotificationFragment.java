/*
 * Builds the message tab. A header holds three badge icons that open praise/collection, new-follow
 * and comment/@ lists, and below it sit the user's private chat conversations from the Rong IM
 * client. Each onResume reloads the conversations and re-reads three cached push counts into the
 * badges. Between initView and onDestroy, EventBus events can trigger either refresh on their own.
 * Conversations pass through the DataProcessor from RongConfigCenter, are wrapped as
 * SingleConversation and replace the adapter's list, and a tap opens that private chat.
 */
package com.caltarex.jiqumao.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.blankj.utilcode.util.NotificationUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIFragment;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.event.EventBusUtils;
import com.caltarex.jiqumao.other.event.EventCode;
import com.caltarex.jiqumao.other.event.EventMessage;
import com.caltarex.jiqumao.ui.adapter.MessageNotificationAdapter;
import com.caltarex.jiqumao.ui.home.MainActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.kproduce.roundcorners.RoundTextView;

import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.SingleConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 类描述：消息通知
 *
 */
public class MessageNotificationFragment extends UIFragment<MainActivity> {
    private MessageNotificationAdapter messageNotificationAdapter;
    private RecyclerView messageNotificationRecycler;
    /**
     * Passed to getConversationListByPage on every load; nothing here changes timeStamp or count,
     * so each load requests the same page with a count of 10.
     */
    long timeStamp = 0;
    int count = 10;
    private BGABadgeImageView mMessageNotificationCommentsIcon;
    private BGABadgeImageView mMessageNotificationNewFocusIcon;
    private BGABadgeImageView mMessageNotificationPraiseCollectionIcon;
    private TitleBar titleBar;

    // 过滤器，用于过滤要显示的会话列表
    protected DataProcessor<Conversation> mDataFilter;
    /**
     * Holds the sent time of the last conversation in the latest non-empty result; it is written
     * but not read in this class.
     */
    protected long mLastSyncTime;

    public static MessageNotificationFragment getInstance() {
        return new MessageNotificationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_notification;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        // Registered here and unregistered in onDestroy, so events keep arriving for the whole
        // life between them.
        EventBusUtils.register(this);
        messageNotificationRecycler = findViewById(R.id.message_notification_recycler);
        // The activity's status bar config can be null, so the title bar is only fitted when it
        // exists.
        if (getAttachActivity().getStatusBarConfig() != null) {
            getAttachActivity().getStatusBarConfig().titleBar(titleBar).statusBarDarkFont(true).init();
        }
        // 获取会话数据过滤器
        mDataFilter = RongConfigCenter.conversationListConfig().getDataProcessor();
        // 初始化消息列表
        messageNotificationAdapter = new MessageNotificationAdapter();
        // The header is attached before the adapter goes to the RecyclerView, and the badge views
        // it fills are needed by updateMessageCount.
        initMessageNotificationRecyclerHeader();
        messageNotificationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        messageNotificationRecycler.setAdapter(messageNotificationAdapter);

        messageNotificationAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every item is a SingleConversation built in getConversationData.
            // The chat is always opened as PRIVATE.
            BaseUiConversation uiConversation = messageNotificationAdapter.getData().get(position);
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            String targetId = uiConversation.mCore.getTargetId();
            // The looked-up user info is only logged; the route uses targetId alone.
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            // Null until the user's info has arrived.
            if (userInfo != null) {
                Timber.e(userInfo.getUserId()+"<><><>"+userInfo.getName());
            }
            String title = uiConversation.mCore.getConversationTitle();
            Bundle bundle = new Bundle();
            // The title is added only when it is non-empty, so otherwise the chat screen gets no
            // "title" key at all.
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title);
            }
            RouteUtils.routeToConversationActivity(getAttachActivity(), conversationType, targetId, bundle);
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getConversationData();
        updateMessageCount();
    }

    @Override
    protected ImmersionBar getStatusBarConfig() {
        // When attached, the activity's bar config is reused with dark font; otherwise the base
        // class decides.
        if (getAttachActivity() != null) {
            return getAttachActivity().getStatusBarConfig().statusBarDarkFont(true);
        }
        return super.getStatusBarConfig();
    }

    private void initMessageNotificationRecyclerHeader() {
        // Inflated without a parent because the adapter places it as its header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.message_notification_header_layout, null, false);
        messageNotificationAdapter.setHeaderView(headerView);
        mMessageNotificationPraiseCollectionIcon = headerView.findViewById(R.id.message_notification_praise_collection_icon);
        mMessageNotificationNewFocusIcon = headerView.findViewById(R.id.message_notification_new_focus_icon);
        mMessageNotificationCommentsIcon = headerView.findViewById(R.id.message_notification_comments_icon);
        RelativeLayout messageNotificationOpenLayout = headerView.findViewById(R.id.message_notification_open_layout);
        RoundTextView messageNotificationOpen = headerView.findViewById(R.id.message_notification_open);
        // The "open notifications" row shows only when system notifications are off; this is
        // checked once, when the header is built, not on each resume.
        if (!NotificationUtils.areNotificationsEnabled()) {
            messageNotificationOpenLayout.setVisibility(View.VISIBLE);
        } else {
            messageNotificationOpenLayout.setVisibility(View.GONE);
        }
        messageNotificationOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Routes the three badge icons to onClick.
        setOnClickListener(mMessageNotificationPraiseCollectionIcon, mMessageNotificationNewFocusIcon, mMessageNotificationCommentsIcon);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Each icon opens its own list screen from the attached activity.
        switch (view.getId()) {
            case R.id.message_notification_praise_collection_icon:
                PraiseCollectingActivity.start(getAttachActivity());
                break;
            case R.id.message_notification_new_focus_icon:
                NewFocusMessageActivity.start(getAttachActivity());
                break;
            case R.id.message_notification_comments_icon:
                CommentsAtMessageActivity.start(getAttachActivity());
                break;
            default:
                break;
        }
    }

    private void getConversationData() {
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Nothing is listed once the fragment has left its activity.
                if (conversations != null && getContext() != null) {
                    List<BaseUiConversation> singleConversationList = new ArrayList<>();
                    if (!conversations.isEmpty()) {
                        mLastSyncTime = conversations.get(conversations.size() - 1).getSentTime();
                    }
                    // The result is copied into a CopyOnWriteArrayList before the filter sees it,
                    // so the filter works on a separate list.
                    CopyOnWriteArrayList<Conversation> targetList = new CopyOnWriteArrayList<>(conversations);
                    List<Conversation> filteredList = mDataFilter.filtered(targetList);
                    // A null or empty filtered list leaves singleConversationList empty, so
                    // setNewInstance clears the screen.
                    if (filteredList != null && filteredList.size() > 0) {
                        for (Conversation dataModel : filteredList) {
                            mDataFilter.isGathered(dataModel.getConversationType());
                            singleConversationList.add(new SingleConversation(getContext().getApplicationContext(), dataModel));
                        }
                    }
                    // Replaces the whole list rather than appending, matching the fixed first
                    // page.
                    messageNotificationAdapter.setNewInstance(singleConversationList);
                }
            }

            // On error the current list stays as it was.
            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        }, timeStamp, count, Conversation.ConversationType.PRIVATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            // Code 1000 refreshes the badges.
            case EventCode.EVENT_PUSH_MESSAGE_COUNT_CODE:
                updateMessageCount();
                break;
            // A user's name and portrait arrived: the conversations are listed again with them.
            case EventCode.EVENT_IM_USER_INFO_CODE:
                getConversationData();
                break;
            default:
                break;
        }
    }

    /**
     * Each cached count is read once for the test and again for display. A positive value such as
     * 3 shows the badge "3"; zero or less hides the badge.
     */
    private void updateMessageCount() {
        if (CacheDataManager.getPushPraiseCollectingCount() > 0) {
            int count = CacheDataManager.getPushPraiseCollectingCount();
            mMessageNotificationPraiseCollectionIcon.showTextBadge("" + count);
        } else {
            mMessageNotificationPraiseCollectionIcon.hiddenBadge();
        }
        if (CacheDataManager.getPushNewFocusMessageCount() > 0) {
            int count = CacheDataManager.getPushNewFocusMessageCount();
            mMessageNotificationNewFocusIcon.showTextBadge("" + count);
        } else {
            mMessageNotificationNewFocusIcon.hiddenBadge();
        }
        if (CacheDataManager.getPushCommentsAtMessageCount() > 0) {
            int count = CacheDataManager.getPushCommentsAtMessageCount();
            mMessageNotificationCommentsIcon.showTextBadge("" + count);
        } else {
            mMessageNotificationCommentsIcon.hiddenBadge();
        }
    }

    /**
     * Unregisters only after the base class is destroyed, which ends event delivery to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
