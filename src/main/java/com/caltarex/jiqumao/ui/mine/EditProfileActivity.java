/*
 * Shows the signed-in user's profile and lets them change their avatar and background picture. The
 * other fields are edited on separate screens started from here, and onResume fetches user info
 * again so those edits show on return. A picture change passes through a chain of steps:
 * selectPicture opens a single-image gallery with cropping, getUploadImageToken fetches a key,
 * token and domain, and UploadImage sends the file with the short-video uploader. On success, the
 * domain-plus-key address goes to modifyUserImage or modifyUserBackImage, which reload the image
 * view once the server confirms. The int type rides along the whole chain: 0 means avatar and 1
 * means background.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetUploadTokenApi;
import com.caltarex.jiqumao.http.request.ModifyUserBackImageApi;
import com.caltarex.jiqumao.http.request.ModifyUserImageApi;
import com.caltarex.jiqumao.http.request.UserInfoApi;
import com.caltarex.jiqumao.http.response.GetUploadTokenBean;
import com.caltarex.jiqumao.http.response.UserInfoBean;
import com.caltarex.jiqumao.other.GlideEngine;
import com.caltarex.jiqumao.other.PictureSelectorResultCallback;
import com.caltarex.jiqumao.other.PictureSelectorWhiteUIStyle;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kproduce.roundcorners.CircleImageView;
import com.kproduce.roundcorners.RoundImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class EditProfileActivity extends UIActivity {

    private CircleImageView editProfileHeaderImage;
    private SettingBar editProfileName;
    private SettingBar editProfileAccount;
    private SettingBar editProfileGender;
    private SettingBar editProfileBirthday;
    private SettingBar editProfileRegion;
    private SettingBar editProfileIndividual;
    private RoundImageView editProfileBackgroundImage;
    private RelativeLayout editProfileBackground;
    /**
     * Gender code from the server, where 0 shows as man and 1 as woman. It is passed as-is to the
     * gender screen.
     */
    private int sex=0;
    /**
     * Province, city and area are kept separately for the address screen, while the region bar
     * only shows them joined together.
     */
    private String province;
    private String city;
    private String area;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void initView() {
        initFindView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    private void initFindView(){
        // Each listed view's click is routed to onClick below. The account row is absent, so it
        // cannot be tapped.
        setOnClickListener(R.id.edit_profile_header_image
                ,R.id.edit_profile_name
                ,R.id.edit_profile_gender
                ,R.id.edit_profile_birthday
                ,R.id.edit_profile_region
                ,R.id.edit_profile_individual
                ,R.id.edit_profile_background
        );
        editProfileHeaderImage = findViewById(R.id.edit_profile_header_image);
        editProfileName = findViewById(R.id.edit_profile_name);
        editProfileAccount = findViewById(R.id.edit_profile_account);
        editProfileGender = findViewById(R.id.edit_profile_gender);
        editProfileBirthday = findViewById(R.id.edit_profile_birthday);
        editProfileRegion = findViewById(R.id.edit_profile_region);
        editProfileIndividual = findViewById(R.id.edit_profile_individual);
        editProfileBackground = findViewById(R.id.edit_profile_background);
        editProfileBackgroundImage=findViewById(R.id.edit_profile_background_image);
        // Long signatures are cut to two lines, ending in an ellipsis.
        editProfileIndividual.getRightView().setMaxLines(2);
        editProfileIndividual.getRightView().setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id== R.id.edit_profile_header_image){
            // The avatar is cropped square, 1:1, and tagged type 0 so it is saved as the head
            // image.
            selectPicture(1,1,0);

        }else if (id== R.id.edit_profile_name){
            // Each edit screen receives the text currently shown as its starting value.
            ModifyNameActivity.start(this,editProfileName.getRightText().toString());
        }else if (id==R.id.edit_profile_gender){
            ModifyGenderActivity.start(this,sex);
        }else if (id==R.id.edit_profile_birthday){
            ModifyBirthdayActivity.start(this,editProfileBirthday.getRightText().toString());
        }else if (id==R.id.edit_profile_region){
            ModifyAddressActivity.start(this,province,city,area);
        }else if (id==R.id.edit_profile_individual){
            ModifyIntroductionActivity.start(this,editProfileIndividual.getRightText().toString());
        }else if (id==R.id.edit_profile_background){
            // The background is cropped 16:9 and tagged type 1.
            selectPicture(16,9,1);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context,EditProfileActivity.class));
    }

    /**
     * Refills every field from the server, and also caches sex and the address parts that the edit
     * screens need.
     */
    private void getUserInfo(){
        EasyHttp.post(this).api(new UserInfoApi()).request(new HttpCallback<HttpData<UserInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoBean> data) {
                super.onSucceed(data);
                if (data.isSucceed()){
                    UserInfoBean.UserBean user = data.getData().getUser();
                    GlideApp.with(EditProfileActivity.this)
                            .load(user.getHeadimg())
                            .into(editProfileHeaderImage);
                    GlideApp.with(EditProfileActivity.this)
                            .load(user.getBackimg())
                            .into(editProfileBackgroundImage);
                    editProfileName.setRightText(user.getNickname());
                    editProfileAccount.setRightText(user.getFuncatCode());
                    sex = user.getSex();
                    // A sex value other than 0 or 1 leaves the gender text as it was.
                    if (sex==0){
                        editProfileGender.setRightText(getString(R.string.man));
                    }else if (sex==1){
                        editProfileGender.setRightText(getString(R.string.woman));
                    }
                    editProfileBirthday.setRightText(user.getBirthday());
                    province = user.getProvince();
                    city = user.getCity();
                    area = user.getArea();
                    // The parts are joined with no separator, so "A", "B" and "C" show as "ABC".
                    editProfileRegion.setRightText(province+city+area);
                    editProfileIndividual.setRightText(user.getSignlable());

                }
            }
        });
    }
    /**
     * Opens the gallery for a single image with camera capture off and cropping fixed to
     * ratioX:ratioY. isSingleDirectReturn returns the result as soon as the one picture is chosen.
     */
    private void selectPicture(int ratioX, int ratioY, int type){
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .setPictureUIStyle(PictureSelectorWhiteUIStyle.ofWhiteUIStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(
                        R.anim.picture_anim_up_in,R.anim.picture_anim_down_out
                ))
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(false)
                .isCompress(true)
                .minimumCompressSize(100)
                .isEnableCrop(true)
                .rotateEnabled(false)
                .withAspectRatio(ratioX, ratioY)
                .forResult(new PictureSelectorResultCallback() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        super.onResult(result);
                        // Cropping is enabled, so the cropped file's path is uploaded; single
                        // selection means index 0 is the only entry.
                        String cutPath = result.get(0).getCutPath();
                        Timber.e(cutPath);
                        getUploadImageToken(cutPath,type);
                    }
                });

    }

    /**
     * A key, token and domain are fetched fresh for each upload; if the response is not a success,
     * the chain stops here.
     */
    private void getUploadImageToken(String imagePath,int type){
        EasyHttp.post(this).api(new GetUploadTokenApi()).request(new HttpCallback<HttpData<GetUploadTokenBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetUploadTokenBean> data) {
                super.onSucceed(data);
                if (data.isSucceed()){
                    UploadImage(imagePath,data.getData().getImgkey(),data.getData().getImgtoken(),data.getData().getDomain_name(),type);
                }
            }
        });
    }

    /**
     * Uploads over HTTPS with the given key and token. The final picture address is the domain, a
     * slash and the key, so domain "D" and key "K" give "D/K".
     */
    private void UploadImage(String filePath, String key, String Token,String domainName,int type) {
        PLUploadSetting setting = new PLUploadSetting();
        setting.setHttpsEnabled(true);
        PLShortVideoUploader videoUploader = new PLShortVideoUploader(this, setting);
        videoUploader.startUpload(filePath, key, Token);
        videoUploader.setUploadResultListener(new PLUploadResultListener() {

            @Override
            public void onUploadVideoSuccess(JSONObject jsonObject) {
                Timber.e(jsonObject.toString());
                // The type picks which profile field the uploaded address is saved to; any value
                // other than 0 or 1 saves nothing.
                if (type==0) {
                    modifyUserImage(domainName + "/" + key);
                }else if (type==1){
                    modifyUserBackImage(domainName + "/" + key);
                }
            }

            @Override
            public void onUploadVideoFailed(int i, String s) {
                Timber.e(s);
            }
        });
        videoUploader.setUploadProgressListener(new PLUploadProgressListener() {
            @Override
            public void onUploadProgress(String s, double v) {
                Timber.e(s);
                Timber.e(v+"");

            }
        });
    }
    /**
     * The avatar view is reloaded from the new address only after the server accepts it.
     */
    private void modifyUserImage(String images){
        EasyHttp.post(this).api(new ModifyUserImageApi().setHeadImage(images)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()){
                    GlideApp.with(EditProfileActivity.this)
                            .load(images)
                            .into(editProfileHeaderImage);
                }
            }
        });
    }
    /**
     * Same flow as modifyUserImage, but for the background picture and its view.
     */
    private void modifyUserBackImage(String images){
        EasyHttp.post(this).api(new ModifyUserBackImageApi().setBackImage(images)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()){
                    GlideApp.with(EditProfileActivity.this)
                            .load(images)
                            .into(editProfileBackgroundImage);
                }
            }
        });
    }
}
