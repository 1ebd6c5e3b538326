/*
 * Shows an inline year-month-day picker preset to the birthday passed in, and posts the newly
 * picked date to the server. mNewBirthday is set only by the picker's change listener, which also
 * enables the save button, so a save can happen only after a wheel has moved. A reply with code 0
 * closes the screen.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.ModifyBirthdayApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.Calendar;
import java.util.Date;

public class ModifyBirthdayActivity extends UIActivity {
    /**
     * A yyyy-MM-dd string taken from the intent extra; it may be empty.
     */
    private String mOldBirthday;
    /**
     * Formatted as yyyy-MM-dd, so a pick of 5 March 1990 becomes "1990-03-05".
     */
    private String mNewBirthday;
    private FrameLayout modifyBirthdayContainer;
    private AppCompatButton mModifyBirthdaySave;
    private TimePickerView mTimePickerView;

    public static void start(Context context, String birthday) {
        Intent intent = new Intent(context, ModifyBirthdayActivity.class);
        intent.putExtra("birthday", birthday);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_birthday;
    }

    @Override
    protected void initView() {
        modifyBirthdayContainer = findViewById(R.id.modify_birthday_container);
        mModifyBirthdaySave = findViewById(R.id.modify_birthday_save);
        mModifyBirthdaySave.setEnabled(false);
        mOldBirthday = getString("birthday");
        createTime();
        setOnClickListener(R.id.modify_birthday_save);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modify_birthday_save) {
            modifyBirthday();
        }
    }

    private void createTime() {
        mTimePickerView = new TimePickerBuilder(this, (date, v) -> {
            //选中事件回调
        }).setLayoutRes(R.layout.coustom_birthday_picker_layout, v -> {
            //自定义布局
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // The string is rebuilt on every wheel change, so the value sent is the last
                // position shown.
                mNewBirthday = TimeUtils.millis2String(date.getTime(),"yyyy-MM-dd");
                if(!mModifyBirthdaySave.isEnabled())
                mModifyBirthdaySave.setEnabled(true);
            }
        }).setLabel("年", "月", "日", "", "", "")
                .setDividerColor(ContextCompat.getColor(this, R.color.color_F5F5F5)) //设置分割线颜色
                .setBgColor(ContextCompat.getColor(this, R.color.color_F5F5F5))
                .setContentTextSize(16)
                .setItemVisibleCount(4)
                .setRangDate(null,Calendar.getInstance())
                .setLineSpacingMultiplier(3f)
                .setDecorView(modifyBirthdayContainer)
                .setOutSideCancelable(false)
                .build();
        // The preset is applied only when an old date exists; otherwise the picker opens at its
        // default. The old date is parsed with the same pattern used to format the new one.
        if (!StringUtils.isEmpty(mOldBirthday)){
            long time = TimeUtils.string2Millis(mOldBirthday,"yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            mTimePickerView.setDate(calendar);
        }
        // Neither the back key nor an outside tap dismisses the embedded picker, so it stays on
        // screen.
        mTimePickerView.setKeyBackCancelable(false);
        mTimePickerView.show(false);
    }

    private void modifyBirthday() {
        EasyHttp.post(this)
                .api(new ModifyBirthdayApi().setBirthday(mNewBirthday))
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
