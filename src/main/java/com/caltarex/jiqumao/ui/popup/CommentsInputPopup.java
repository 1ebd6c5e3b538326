/*
 * A bottom sheet with one text field that hands the typed text to a listener set by the caller.
 * After onCreate looks up the views, a text watcher shows the send button only while the field
 * holds text. A tap on the button passes the text to the listener and closes the sheet. onDismiss
 * detaches the watcher. setOnListener must be called before the tap, or nothing is sent.
 */
package com.caltarex.jiqumao.ui.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.kproduce.roundcorners.RoundTextView;
import com.lxj.xpopup.core.BottomPopupView;
import com.xw.repo.XEditText;

public class CommentsInputPopup extends BottomPopupView implements View.OnClickListener {

    private OnListener onListener;

    private XEditText mCommentInputContent;
    private RoundTextView mCommentsInputSend;

    public CommentsInputPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mCommentInputContent = findViewById(R.id.comment_input_content);
        mCommentsInputSend = findViewById(R.id.comments_input_send);
        // This must follow the lookups above, because the watcher writes to mCommentsInputSend on
        // every edit.
        mCommentInputContent.addTextChangedListener(textWatcher);
        mCommentsInputSend.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comments_input_layout;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        mCommentInputContent.removeTextChangedListener(textWatcher);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // With no listener set, or with empty text, the tap does nothing and the sheet stays open.
        if (onListener != null && !StringUtils.isEmpty(mCommentInputContent.getText().toString())) {
            onListener.onSelected(mCommentInputContent.getText().toString());
            dismiss();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only zero-length text hides the button. Whitespace-only text counts as non-empty, so
            // it shows the button and can be sent.
            if (StringUtils.isEmpty(s)) {
                mCommentsInputSend.setVisibility(View.GONE);
            } else {
                mCommentsInputSend.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CommentsInputPopup setOnListener(OnListener onListener) {
        this.onListener = onListener;
        return this;
    }

    /**
     * onSelected receives the text once per accepted tap, just before the sheet closes.
     */
    public interface OnListener<T> {
        // 选择完成
        void onSelected(String content);
    }
}
