/*
 * Lists notices of users who started following the current user. Implementing LoadMoreModule lets
 * the library append further pages at the end of the list. Each row shows the avatar, the
 * nickname, a remark made of a fixed phrase plus the follow time, and a button styled by isFocus.
 * The button's taps go to the child-click listener. After the caller flips isFocus and notifies
 * with FOCUS, the payload bind repaints only that button.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.NewFocusMessageBean;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundTextView;

import java.util.List;

public class NewFocusMessageAdapter extends BaseQuickAdapter<NewFocusMessageBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Integer payload that means repaint only the button. It is public and not final.
     */
    public static int FOCUS = 1;
    public NewFocusMessageAdapter() {
        super(R.layout.new_focus_message_item_layout);
        // Lets the host's child-click listener receive taps on the follow button.
        addChildClickViewIds(R.id.new_focus_item_state);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewFocusMessageBean item) {
        CircleImageView im=holder.getView(R.id.new_focus_item_head_image);
        GlideApp.with(getContext())
                .load(item.getHeadimg())
                .into(im);
        holder.setText(R.id.new_focus_item_name,item.getNickname());
        // The remark is the fixed phrase, a space, then the creation time exactly as the bean
        // returns it. No date formatting happens here.
        holder.setText(R.id.new_focus_item_remark,"开始关注你了 "+item.getCreatetime());
        int status=item.getIsFocus();
        RoundTextView state=holder.getView(R.id.new_focus_item_state);
        // isFocus 0 gives the orange follow-back style. Any nonzero value gives the grey
        // already-followed style.
        if (status==0){
            state.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_FF6D00));
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
            state.setText(StringUtils.getString(R.string.pay_attention_fans));
        }else {
            state.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_E8E8E8));
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
            state.setText(StringUtils.getString(R.string.has_been_focused));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, NewFocusMessageBean item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // The first payload must be an Integer. Any value other than FOCUS leaves the row as it
        // is.
        int payload=(int) payloads.get(0);
        if (payload==FOCUS){
            int status=item.getIsFocus();
            RoundTextView state=holder.getView(R.id.new_focus_item_state);
            if (status==0){
                state.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_FF6D00));
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
                state.setText(StringUtils.getString(R.string.pay_attention_fans));
            }else {
                state.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_E8E8E8));
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                state.setText(StringUtils.getString(R.string.has_been_focused));
            }
        }
    }
}
