/*
 * Shows the fan list, one row per fan, with avatar, nickname, signature text and a follow-state
 * button. Taps on the button reach the host's child-click listener. A full bind fills the whole
 * row. A partial bind with payload FOCUS repaints only the button, after the caller has changed
 * the item's status and notified with that payload. Status 1 picks the grey mutual style and any
 * other value picks the orange style.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.MineFansBean;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundTextView;

import java.util.List;

/**
 * @功能描述： 我的粉丝item
 */

public class MineFansAdapter extends BaseQuickAdapter<MineFansBean.FansBean, BaseViewHolder> {

    /**
     * Integer payload that asks for the button-only refresh. It is public and not final.
     */
    public static int FOCUS=1;

    public MineFansAdapter() {
        super(R.layout.mine_fans_item_layout);
        // Registering the button id is what lets the host's child-click listener receive taps on
        // it.
        addChildClickViewIds(R.id.mine_fans_item_status);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineFansBean.FansBean item) {
        CircleImageView im = holder.getView(R.id.mine_fans_item_image);
        GlideApp.with(getContext())
                .load(item.getHeadimg())
                .into(im);
        holder.setText(R.id.mine_fans_item_name,item.getNickname());
        holder.setText(R.id.mine_fans_item_introduction,item.getSignlable());
        RoundTextView state=holder.getView(R.id.mine_fans_item_status);

        // Status 1 gives grey text with a light-grey border. Any other status, including 0 or an
        // unknown value, gets the orange follow-back label and border.
        if (1==item.getStatus()){
            state.setText(StringUtils.getString(R.string.already_looking_each_other));
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
            state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_E8E8E8));
        }else {
            state.setText(StringUtils.getString(R.string.focus_each_other));
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
            state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
        }
    }

    /**
     * Partial rebind that runs when the row is notified with a payload.
     */
    @Override
    protected void convert(BaseViewHolder holder, MineFansBean.FansBean item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // Only the first payload is read, and it must be an Integer. A value other than FOCUS
        // leaves the row unchanged.
        int payload=(int) payloads.get(0);
        int status=item.getStatus();
        RoundTextView state=holder.getView(R.id.mine_fans_item_status);
        // Repeats the two-way styling of the full bind, so the button updates without reloading
        // the avatar or the texts.
        if (payload==FOCUS){
            if (1==status){
                state.setText(StringUtils.getString(R.string.already_looking_each_other));
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_E8E8E8));
            }else {
                state.setText(StringUtils.getString(R.string.focus_each_other));
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
                state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
            }
        }
    }
}
