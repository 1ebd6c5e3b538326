/*
 * Shows the users that the current user follows, with the same row shape as the fan list. Three
 * status values drive the button: 3 and 1 give grey styles with different labels, and 4 gives the
 * orange follow style. Any other value leaves the button as the layout or an earlier bind left it.
 * The payload overload repaints only the button when the caller notifies with FOCUS after updating
 * the status.
 */
package com.caltarex.jiqumao.ui.adapter;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.response.UserFocusBean;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundTextView;

import java.util.List;

public class MineFocusAdapter  extends BaseQuickAdapter<UserFocusBean.FansBean, BaseViewHolder> {
    /**
     * Integer payload that selects the button-only refresh. It is public and can be reassigned.
     */
    public static int FOCUS=1;
    public MineFocusAdapter() {
        super(R.layout.mine_focus_item_layout);
        // Makes taps on the status button reach the host's child-click listener.
        addChildClickViewIds(R.id.mine_focus_item_status);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserFocusBean.FansBean item) {
        CircleImageView im = holder.getView(R.id.mine_focus_item_image);
        GlideApp.with(getContext())
                .load(item.getHeadimg())
                .into(im);
        holder.setText(R.id.mine_focus_item_name,item.getNickname());
        holder.setText(R.id.mine_focus_item_introduction,item.getSignlable());
        RoundTextView state=holder.getView(R.id.mine_focus_item_status);
        // There is no final else branch. A recycled row whose new status is not 3, 1 or 4 keeps
        // the text and colors from the item it showed before.
        int status= item.getStatus();
        // Statuses 3 and 1 share grey text and a light-grey border and differ only in the label.
        if (status==3){
            state.setText(StringUtils.getString(R.string.has_been_focused));
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
            state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_E8E8E8));
        }else if (status==1){
            state.setText(StringUtils.getString(R.string.already_looking_each_other));
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
            state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_E8E8E8));
        }else if (status==4){
            state.setText(StringUtils.getString(R.string.focus));
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
            state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, UserFocusBean.FansBean item, List<?> payloads) {
        super.convert(holder, item, payloads);
        // The first payload must be an Integer. Values other than FOCUS leave the row untouched.
        int payload=(int) payloads.get(0);
        int status=item.getStatus();
        RoundTextView state=holder.getView(R.id.mine_focus_item_status);
        if (payload==FOCUS){
            // Mirrors the three branches of the full bind, so a status change to 3, 1 or 4
            // restyles the button without reloading the avatar.
            if (3==status){
                state.setText(StringUtils.getString(R.string.has_been_focused));
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_E8E8E8));
            }else if (1==status){
                state.setText(StringUtils.getString(R.string.already_looking_each_other));
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_E8E8E8));
            }else if (4==status){
                state.setText(StringUtils.getString(R.string.focus));
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
                state.setStrokeColor(ContextCompat.getColor(getContext(),R.color.color_FF6D00));
            }
        }
    }
}
