/*
 * Lets the user choose between two gender options, shown by toggling two check images, and posts
 * the choice. oldSex comes from the "sex" extra, and newSex follows the option tapped last. The
 * save button is enabled only while the two differ. A reply with code 0 closes the screen.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.ModifyGenderApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class ModifyGenderActivity extends UIActivity {
    private RelativeLayout   modifyGenderManBtn;
    private AppCompatImageView modifyGenderMan;
    private RelativeLayout   modifyGenderWomanBtn;
    private AppCompatImageView modifyGenderWoman;
    private AppCompatButton    modifyGenderSave;
    /**
     * 0 marks the first option; any other value marks the second.
     */
    private int                oldSex = 0;
    /**
     * Set only by the option taps: 0 for the first, 1 for the second.
     */
    private int                newSex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_gender;
    }

    @Override
    protected void initView() {
        modifyGenderManBtn = findViewById(R.id.modify_gender_man_btn);
        modifyGenderMan = findViewById(R.id.modify_gender_man);
        modifyGenderWomanBtn = findViewById(R.id.modify_gender_woman_btn);
        modifyGenderWoman = findViewById(R.id.modify_gender_woman);
        modifyGenderSave = findViewById(R.id.modify_gender_save);

        oldSex = getInt("sex");
        // Only 0 shows the first image, so a value such as 2 displays the second option.
        if (oldSex == 0) {
            modifyGenderMan.setVisibility(View.VISIBLE);
            modifyGenderWoman.setVisibility(View.GONE);
        } else {
            modifyGenderMan.setVisibility(View.GONE);
            modifyGenderWoman.setVisibility(View.VISIBLE);
        }
        // The button stays disabled until the end of onClick finds newSex different from oldSex.
        modifyGenderSave.setEnabled(false);
        setOnClickListener(R.id.modify_gender_man_btn, R.id.modify_gender_woman_btn, R.id.modify_gender_save);
    }

    @Override
    protected void initData() {

    }

    public static void start(Context context, int sex) {
        Intent intent = new Intent(context, ModifyGenderActivity.class);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_gender_man_btn:
                modifyGenderMan.setVisibility(View.VISIBLE);
                modifyGenderWoman.setVisibility(View.GONE);
                newSex = 0;
                break;
            case R.id.modify_gender_woman_btn:
                modifyGenderMan.setVisibility(View.GONE);
                modifyGenderWoman.setVisibility(View.VISIBLE);
                newSex = 1;
                break;
            case R.id.modify_gender_save:
                modifyGender();
                break;
            default:
                break;
        }
        // This runs after every click, including save, and recomputes the button state. For
        // example, with old 0, tapping the second option sets newSex to 1 and enables save;
        // tapping the first again sets it back to 0 and disables save.
        if (oldSex == newSex) {
            modifyGenderSave.setEnabled(false);
        } else {
            modifyGenderSave.setEnabled(true);
        }
    }

    private void modifyGender() {
        EasyHttp.post(this)
                .api(new ModifyGenderApi().setSex(newSex))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // The screen stays open for any code other than 0.
                        if (data.getCode() == 0) {
                            finish();
                        }
                    }
                });
    }
}
