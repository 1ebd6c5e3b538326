/*
 * Creates a classification from a typed title. The action is triggered by onRightClick rather than
 * a registered click listener. An empty title stops with a toast; otherwise the title is posted
 * and the screen closes when the response reports success.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.NewClassificationApi;
import com.caltarex.jiqumao.http.response.NewClassificationBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class NewClassificationActivity extends UIActivity {
    private AppCompatEditText mNewClassificationTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_classification;
    }

    @Override
    protected void initView() {
        // Only the title field is looked up; no click listener is registered in initView.
        mNewClassificationTitle = findViewById(R.id.new_classification_title);
    }

    @Override
    protected void initData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewClassificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRightClick(View view) {
        // Only a zero-length title is rejected, since the text is not trimmed; a title of spaces
        // passes.
        if (StringUtils.isEmpty(mNewClassificationTitle.getText().toString())) {
            toast("输入标题");
            return;
        }
        newClassification();
    }

    private void newClassification() {
        EasyHttp.post(this)
                .api(new NewClassificationApi()
                        .setTitle(mNewClassificationTitle.getText().toString())
                        .setFlag())
                .request(new HttpCallback<HttpData<NewClassificationBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewClassificationBean> data) {
                        super.onSucceed(data);
                        // Success is judged by isSucceed() here, not by a code check, and the
                        // returned NewClassificationBean is not read.
                        if (data.isSucceed()) {
                            finish();
                        }
                    }
                });
    }
}
