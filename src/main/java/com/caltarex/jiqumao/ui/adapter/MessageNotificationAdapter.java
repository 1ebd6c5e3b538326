/*
 * Binds each conversation entry from the Rong IM kit into one notification row. The title and the
 * latest-message summary go in as text, the portrait is loaded through Glide, and the sent time is
 * formatted by the kit's date helper. The constructor fixes a single row layout, and convert runs
 * for each row as it comes on screen.
 */
package com.caltarex.jiqumao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.kproduce.roundcorners.CircleImageView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.utils.RongDateUtils;

import timber.log.Timber;

/**
 * @功能描述： 消息通知页面小项
 */
public class MessageNotificationAdapter extends BaseQuickAdapter<BaseUiConversation, BaseViewHolder>{

    public MessageNotificationAdapter() {
        super(R.layout.message_notification_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseUiConversation item) {
        // Both log calls run on every bind, so scrolling writes one pair of error-level lines for
        // each row that is shown.
        Timber.e(item.mCore.getConversationTitle()+"<><>dfd");
        Timber.e(item.mCore.getPortraitUrl()+"<><>ASD");
        holder.setText(R.id.message_notification_item_name,item.mCore.getConversationTitle());
        CircleImageView im=holder.getView(R.id.message_notification_item_image);
        // centerCrop scales the portrait to fill the circular view and crops whatever overflows.
        GlideApp.with(getContext())
                .load(item.mCore.getPortraitUrl())
                .centerCrop()
                .into(im);
        // The kit formatter takes the raw sent time plus the context and returns ready-to-show
        // text, so no date formatting happens in this adapter.
        holder.setText(R.id.message_notification_item_date, RongDateUtils.getConversationListFormatDate(item.mCore.getSentTime(),getContext()));
        // The summary wording comes from the kit's conversation config applied to the latest
        // message, not from this adapter.
        holder.setText(R.id.message_notification_item_content,RongConfigCenter.conversationConfig().getMessageSummary(getContext(),item.mCore.getLatestMessage()));
    }
}
