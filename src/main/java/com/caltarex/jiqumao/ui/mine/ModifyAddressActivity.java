/*
 * Lets the user change a province, city and area address with a three-level linked picker shown
 * inside a container, then posts the chosen names to the server. The starting names arrive as
 * intent extras, and initView copies them into mProvince, mCity and mArea before
 * createAddressPicker runs, because getProvinceListX matches against them to find the initial
 * wheel indices. The picker's select-change listener overwrites the same three fields and enables
 * the save button, so a save click sends the latest wheel position. A reply with code 0 closes the
 * screen.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.ModifyAddressApi;
import com.caltarex.jiqumao.http.response.AddressBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ModifyAddressActivity extends UIActivity {
    FrameLayout      container;
    AppCompatButton  mModifyAddressSave;
    private String   mProvince;
    private String   mCity;
    private String   mArea;
    /**
     * Initial wheel positions, written by getProvinceListX with the indices of the names passed
     * in; each stays 0 when nothing matches.
     */
    private int      mSelectProvinceOptions = 0;
    private int      mSelectCityOptions     = 0;
    private int      mSelectAreaOptions     = 0;

    /** 地址选择器 */

    public ArrayList<AddressBean>    mAddressBean = new ArrayList<>();
    /**
     * Index-aligned with mAddressBean: mCityItems.get(p) holds the city names of province p, and
     * mAreaItems.get(p).get(c) holds the area names of city c in that province, so the picker's
     * three indices address all three lists the same way.
     */
    public ArrayList<ArrayList<String>> mCityItems = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> mAreaItems  = new ArrayList<>();

    /**
     * The three extras are read back by the same keys in initView.
     */
    public static void start(Context context, String province, String city, String area) {
        Intent intent = new Intent(context, ModifyAddressActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_address;
    }

    @Override
    protected void initView() {
        container = findViewById(R.id.container);
        mModifyAddressSave = findViewById(R.id.modify_address_save);
        mProvince = getString("province");
        mCity = getString("city");
        mArea = getString("area");
        //修改按钮置灰
        mModifyAddressSave.setEnabled(false);
        // Must run after the three fields are filled, since the initial selection is matched
        // against them.
        createAddressPicker();

        setOnClickListener(R.id.modify_address_save);
    }

    private void createAddressPicker() {
        //条件选择器
        OptionsPickerView mPvLinkage = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {

        }).setLayoutRes(R.layout.custom_address_layout, v -> {

        }).setDividerColor(ContextCompat.getColor(this,R.color.color_F5F5F5)) //设置分割线颜色
                .setBgColor(ContextCompat.getColor(this,R.color.color_F5F5F5))//背景
                .setOptionsSelectChangeListener((options1, option2, options3) -> {
                    if (!mModifyAddressSave.isEnabled()) {
                        mModifyAddressSave.setEnabled(true);
                    }
                    // Names are read straight from the aligned lists by the reported indices. For
                    // example, options 2, 0, 1 give province 2, that province's first city and
                    // that city's second area.
                    mProvince = mAddressBean.get(options1).getName();
                    mCity = mCityItems.get(options1).get(option2);
                    mArea = mAreaItems.get(options1).get(option2).get(options3);
                }).setContentTextSize(16).setItemVisibleCount(4).setLineSpacingMultiplier(3f).setDecorView(container).build();
        // The picker is drawn inside container through setDecorView and shown without animation.
        // The back key does not dismiss it.
        mPvLinkage.setKeyBackCancelable(false);
        // The lists come back in province, city, area order, which is the argument order setPicker
        // expects.
        ArrayList[] mOp = getProvinceListX(this);
        mPvLinkage.setPicker(mOp[0], mOp[1], mOp[2]);
        // These indices are meaningful only because getProvinceListX has just set them.
        mPvLinkage.setSelectOptions(mSelectProvinceOptions,mSelectCityOptions,mSelectAreaOptions);
        mPvLinkage.show(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modify_address_save) {
            modifyAddress();
        }
    }

    private void modifyAddress() {
        EasyHttp.post(this).api(new ModifyAddressApi()
                .setProvince(mProvince)
                .setCity(mCity)
                .setArea(mArea))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);

                        // The screen stays open for any code other than 0.
                        if (data.getCode() == 0){
                            finish();
                        }
                    }
                });
    }

    /**
     * The city index is matched by name only within the matched province, and the area index only
     * within the matched city. With names "A", "B", "C" and no matches, the selection stays 0,0,0.
     */
    private ArrayList[] getProvinceListX(Context context) {

        // Parses the raw JSON into AddressBean objects, replacing the empty list the field started
        // with.
        mAddressBean = GsonUtils.fromJson(getProvinceJson(context).toString(), GsonUtils.getListType(AddressBean.class));

        /**循环生成新的ArrayList*/
        for (int i = 0; i < mAddressBean.size(); i++) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> areaLists = new ArrayList<>();

            // A province matches only when the name passed in is non-empty and equal. A city can
            // match only inside the matching province, and an area only inside the matching city,
            // so a same-named city in another province is ignored. If a name repeats within one
            // scope, the later index wins because the loop keeps overwriting.
            boolean province = !StringUtils.isEmpty(mProvince) &&mProvince.equals( mAddressBean.get(i).getName());
            if (province) {
                mSelectProvinceOptions = i;
            }
            for (int k = 0; k < mAddressBean.get(i).getCity().size(); k++) {
                String        cityName = mAddressBean.get(i).getCity().get(k).getName(); //元素名
                boolean city = province && !StringUtils.isEmpty(mCity) && mCity.equals(cityName);
                if (city) {
                    mSelectCityOptions = k;
                }
                cityNames.add(cityName);
                ArrayList<String> areaNames = new ArrayList<>();
                // The areas are copied into a fresh list, so the picker holds its own list rather
                // than the bean's.
                areaNames.addAll(mAddressBean.get(i).getCity().get(k).getArea());
                for (int j = 0;j < areaNames.size(); j++) {
                    if (city && !StringUtils.isEmpty(mArea) &&mArea.equals(areaNames.get(j).toString())) {
                        mSelectAreaOptions = j;
                    }
                }
                // One area list is added per city, which keeps areaLists index-aligned with
                // cityNames.
                areaLists.add(areaNames);

            }
            // These are added once per province, even when it has no cities, which keeps both
            // lists aligned with mAddressBean.
            mCityItems.add(cityNames);
            mAreaItems.add(areaLists);
        }
        // A raw array of the three lists, ordered province, city, area.
        return new ArrayList[]{mAddressBean, mCityItems, mAreaItems};
    }

    /**
     * 从 raw 资源中读取省市区的json文件，然后转化为 json对象
     */
    private static JSONArray getProvinceJson(Context context) {
        InputStream   json;
        try {
            json = context.getResources().openRawResource(R.raw.province);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The resource is read whole into memory in 512-byte chunks, and only the len bytes
            // actually read are written each pass.
            byte[]                bytes        = new byte[512];
            int                   len;
            while ((len = json.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.close();
            json.close();
            // toString decodes the bytes with the platform default charset.
            return new JSONArray(outputStream.toString());
        } catch (IOException | JSONException e) {
            // On a read or parse failure the trace is printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
