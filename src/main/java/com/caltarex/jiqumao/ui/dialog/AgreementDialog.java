/*
 * Non-cancelable dialog that shows the user agreement notice with two tappable links and agree and
 * disagree buttons. Tapping a link opens an in-app browser page titled with the matching string.
 * Tapping a button reports to the listener and then closes the dialog.
 */
package com.caltarex.jiqumao.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.ui.BrowserActivity;

public class AgreementDialog {

    public static final class Builder
            extends BaseDialog.Builder<AgreementDialog.Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.agreement_dialog_layout);
            mAgreementContent = findViewById(R.id.agreement_content);
            mAgreementDisagreeBtn = findViewById(R.id.agreement_disagree_btn);
            mAgreementAgreeBtn = findViewById(R.id.agreement_agree_btn);
            // A transparent highlight keeps a tapped link span from painting a colored background.
            mAgreementContent.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            // Back presses and outside taps cannot close the dialog, so it leaves the screen only
            // through a button press while a listener is set.
            setCancelable(false);
            // The text is built in order: the agreement string, the user agreement link, the word
            // for "and", the privacy policy link, then a closing sentence saying that tapping
            // agree means accepting them. Both links share one color and no underline.
            SpanUtils.with(mAgreementContent)
                    .append(getString(R.string.agreement_content))
                    .append("《用户协议》")
                    .setClickSpan(ContextCompat.getColor(getContext(), R.color.color_FF6D00), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BrowserActivity.start(getContext(), "http://www.app-site.example/yonghuxieyi.html", getString(R.string.user_agreement));
                        }
                    }).append("和").append("《隐私政策》")
                    .setClickSpan(ContextCompat.getColor(getContext(), R.color.color_FF6D00), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BrowserActivity.start(getContext(), "http://www.app-site.example/yinsizhegnce.html", getString(R.string.privacy_policy));
                        }
                    }).append("，点击“同意”按钮代表您已经同意上述约定及协议。")
                    .create();
            // Only the two button ids go to onClick; the link spans handle their own taps.
            setOnClickListener(R.id.agreement_disagree_btn, R.id.agreement_agree_btn);
        }

        private AppCompatTextView mAgreementContent;
        private AppCompatTextView mAgreementDisagreeBtn;
        private AppCompatTextView mAgreementAgreeBtn;

        private OnListener onListener;

        public AgreementDialog.Builder setOnListener(OnListener onListener) {
            this.onListener = onListener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // dismiss runs only inside the null check, so with no listener set the buttons leave
            // the dialog open. When a listener is set, it is called before the dialog is
            // dismissed.
            if (id == R.id.agreement_disagree_btn) {
                if (onListener != null) {
                    onListener.onDisagree(getDialog());
                    dismiss();
                }
            } else if (id == R.id.agreement_agree_btn) {
                if (onListener != null) {
                    onListener.onAgree(getDialog());
                    dismiss();
                }
            }
        }
    }

    public interface OnListener<T> {
        void onAgree(BaseDialog dialog);
        void onDisagree(BaseDialog dialog);
    }

}
