/*
 * Edits the user's nickname. The field is prefilled from the "name" extra with the caret at the
 * end, and the field and save button are registered with InputTextManager. A save click posts the
 * text and closes the screen on code 0.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.ModifyNameApi;
import com.caltarex.jiqumao.manager.InputTextManager;
import com.caltarex.jiqumao.widget.view.RegexEditText;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class ModifyNameActivity extends UIActivity {
    private RegexEditText modifyName;
    private AppCompatButton     modifySave;

    public static void start(Context context, String name){
        Intent intent = new Intent(context, ModifyNameActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void initView() {
        modifyName = findViewById(R.id.modify_name);
        modifySave = findViewById(R.id.modify_save);
        String name = getString("name");
        modifyName.setText(name);
        // The empty check comes first so that length is never read from a null name.
        if (!StringUtils.isEmpty(name)) {
            modifyName.setSelection(name.length());
        }
        setOnClickListener(R.id.modify_save);
        // The name field is the input view and modifySave the main view for InputTextManager;
        // setEnabled is not called on the button anywhere in this class.
        InputTextManager.with(this)
                .addView(modifyName)
                .setMain(modifySave)
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.modify_save) {
            modifyName();
         }
    }

    private void modifyName() {
        EasyHttp.post(this)
                .api(new ModifyNameApi()
                        .setNickName(modifyName.getText().toString()))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);

                        if (data.getCode() == 0) {
                          finish();
                        }
                    }
                });
    }
}
