/*
 * Edits the user's self-description. The field is prefilled from the "describe" extra with the
 * caret at the end. Save posts the current text and closes the screen on code 0. The save button
 * is never disabled here, so any text, even empty, can be sent.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.ModifyIntroductionApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class ModifyIntroductionActivity extends UIActivity {

    private AppCompatEditText mModifyIntroductionEd;
    private AppCompatButton mModifyIntroductionSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_introduction;
    }

    @Override
    protected void initView() {
        mModifyIntroductionEd = findViewById(R.id.modify_introduction_ed);
        mModifyIntroductionSave = findViewById(R.id.modify_introduction_save);
        String describe = getString("describe");
        mModifyIntroductionEd.setText(describe);
        // isEmpty covers both null and "" before length is read. Placing the caret at the length
        // puts it after the last character, for example at 5 for "hello".
        if (!StringUtils.isEmpty(describe)) {
            mModifyIntroductionEd.setSelection(describe.length());
        }
        setOnClickListener(R.id.modify_introduction_save);
    }

    @Override
    protected void initData() {

    }

    public static void start(Context context, String describe) {
        Intent intent = new Intent(context, ModifyIntroductionActivity.class);
        intent.putExtra("describe", describe);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modify_introduction_save) {
            modifyIntroduction();
        }
    }

    private void modifyIntroduction() {
        EasyHttp.post(this)
                .api(new ModifyIntroductionApi()
                .setSignlable(mModifyIntroductionEd.getText().toString()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // Any code other than 0 leaves the editor open with the text kept.
                        if (data.getCode() == 0) {
                            finish();
                        }
                    }
                });
    }
}
