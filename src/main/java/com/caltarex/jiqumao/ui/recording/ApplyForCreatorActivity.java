/*
 * Collects a real name, an ID number, an example-works text and two ID card photos, and submits
 * them as a creator application. Each photo is picked from the gallery, compressed, and uploaded
 * with a token fetched from the server. A successful upload stores the photo's public URL and
 * shows it. InputTextManager watches the three fields, and its listener also requires both photo
 * URLs before the confirm button counts as ready. Confirming posts the values; on success this
 * screen and any open CreatePermissionsActivity are closed.
 */
package com.caltarex.jiqumao.ui.recording;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetUploadTokenApi;
import com.caltarex.jiqumao.http.request.SubmitCreationReviewApi;
import com.caltarex.jiqumao.http.response.GetUploadTokenBean;
import com.caltarex.jiqumao.manager.InputTextManager;
import com.caltarex.jiqumao.other.GlideEngine;
import com.caltarex.jiqumao.other.PictureSelectorResultCallback;
import com.caltarex.jiqumao.other.PictureSelectorWhiteUIStyle;
import com.caltarex.jiqumao.widget.view.RegexEditText;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class ApplyForCreatorActivity extends UIActivity {
    private RegexEditText mApplyCreatorRealName;
    private RegexEditText mApplyCreatorIdNumber;
    private RoundImageView mApplyCreatorIdCardFront;
    private RoundImageView mApplyCreatorIdCardReverse;
    private AppCompatEditText mApplyCreatorExamplesWorks;
    private AppCompatTextView mApplyCreatorAffirm;
    /**
     * Public URLs of the uploaded front and back photos; empty until the matching upload succeeds,
     * then sent unchanged on submit.
     */
    private String mFrontIdCardImage;
    private String mReverseIdCardImage;
    private InputTextManager inputTextManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_creator;
    }

    @Override
    protected void initView() {
        mApplyCreatorRealName = findViewById(R.id.apply_creator_real_name);
        mApplyCreatorIdNumber = findViewById(R.id.apply_creator_id_number);
        mApplyCreatorIdCardFront = findViewById(R.id.apply_creator_id_card_front);
        mApplyCreatorIdCardReverse = findViewById(R.id.apply_creator_id_card_reverse);
        mApplyCreatorExamplesWorks = findViewById(R.id.apply_creator_examples_works);
        mApplyCreatorAffirm = findViewById(R.id.apply_creator_affirm);
        setOnClickListener(R.id.apply_creator_affirm, R.id.apply_creator_id_card_front, R.id.apply_creator_id_card_reverse);

        // The listener adds only the photo condition and reads the two URL fields each time it is
        // called, so it must be re-run after an upload.
        inputTextManager = InputTextManager.with(this)
                .addView(mApplyCreatorRealName)
                .addView(mApplyCreatorIdNumber)
                .addView(mApplyCreatorExamplesWorks)
                .setListener(new InputTextManager.OnInputTextListener() {
                    @Override
                    public boolean onInputChange(InputTextManager manager) {
                        return !StringUtils.isEmpty(mFrontIdCardImage)
                                && !StringUtils.isEmpty(mReverseIdCardImage);
                    }
                })
                .setMain(mApplyCreatorAffirm)
                .build();
        // Each setForegroundColor colors the string appended just before it, so the middle part is
        // orange between two grey parts; the trailing space gets no color of its own.
        SpannableStringBuilder stringBuilder = SpanUtils.with(mApplyCreatorExamplesWorks)
                .append(getString(R.string.apply_creator_examples_one))
                .setForegroundColor(ContextCompat.getColor(ApplyForCreatorActivity.this, R.color.color_999999))
                .append(getString(R.string.apply_creator_examples_two))
                .setForegroundColor(ContextCompat.getColor(ApplyForCreatorActivity.this, R.color.color_FF6D00))
                .append(getString(R.string.apply_creator_examples_three))
                .setForegroundColor(ContextCompat.getColor(ApplyForCreatorActivity.this, R.color.color_999999))
                .append(" ")
                .get();
        mApplyCreatorExamplesWorks.setHint(stringBuilder);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // type 1 means front and 2 means back. The value passes through selectPicture,
        // getUploadImageToken and UploadImage to choose which field and image view receive the
        // URL.
        int id = v.getId();
        if (id == R.id.apply_creator_id_card_front) {
            selectPicture(1);
        } else if (id == R.id.apply_creator_id_card_reverse) {
            selectPicture(2);
        } else if (id == R.id.apply_creator_affirm) {
            submitCreationReviewApi();
        }
    }

    /**
     * Reads the name and ID number fields at click time and sends the two stored photo URLs as
     * they are. A false isSucceed leaves the screen open.
     */
    private void submitCreationReviewApi() {
        EasyHttp.post(this)
                .api(new SubmitCreationReviewApi().setName(mApplyCreatorRealName.getText().toString())
                        .setIdentityNum(mApplyCreatorIdNumber.getText().toString())
                        .setFrontCard(mFrontIdCardImage)
                        .setBackCard(mReverseIdCardImage))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            ActivityUtils.finishActivity(CreatePermissionsActivity.class);
                            finish();
                        }
                    }
                });
    }

    /**
     * Each picked photo gets its own token request; the returned key, token and domain name go to
     * UploadImage together with type.
     */
    private void getUploadImageToken(String imagePath, int type) {
        EasyHttp.post(this)
                .api(new GetUploadTokenApi())
                .request(new HttpCallback<HttpData<GetUploadTokenBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetUploadTokenBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            UploadImage(imagePath, result.getData().getImgkey(), result.getData().getImgtoken(), result.getData().getDomain_name(), type);
                        }
                    }
                });
    }

    /**
     * Uploads over HTTPS with the short-video uploader, using imgkey as the stored object key. On
     * success the URL is the domain name, a separator and imgkey, so domain d and key k give d/k.
     * A failed upload is only logged, and the previous image for that side stays.
     */
    private void UploadImage(String imagePath, String imgkey, String imgtoken, String domainName,int type) {
        PLUploadSetting setting = new PLUploadSetting();
        setting.setHttpsEnabled(true);
        PLShortVideoUploader videoUploader = new PLShortVideoUploader(this, setting);
        videoUploader.startUpload(imagePath, imgkey, imgtoken);
        videoUploader.setUploadResultListener(new PLUploadResultListener() {
            @Override
            public void onUploadVideoSuccess(JSONObject jsonObject) {
                Timber.e(jsonObject.toString());
                if (type == 1) {
                    mFrontIdCardImage = domainName + File.separator + imgkey;
                    GlideApp.with(ApplyForCreatorActivity.this).load(mFrontIdCardImage).into(mApplyCreatorIdCardFront);
                } else if (type == 2) {
                    mReverseIdCardImage = domainName + File.separator + imgkey;
                    GlideApp.with(ApplyForCreatorActivity.this).load(mReverseIdCardImage).into(mApplyCreatorIdCardReverse);
                }
                // The image fields are not watched text views, so the manager is told here to
                // re-evaluate the confirm state.
                inputTextManager.notifyChanged();
            }

            @Override
            public void onUploadVideoFailed(int i, String s) {
                Timber.e(s);
            }
        });
        // Progress values are only logged.
        videoUploader.setUploadProgressListener(new PLUploadProgressListener() {
            @Override
            public void onUploadProgress(String s, double v) {
                Timber.e(s);
                Timber.e(v + "");
            }
        });
    }

    /**
     * Opens the gallery for a single image with no camera button and no crop, and returns as soon
     * as one is tapped. Compression is on, and the upload uses the compressed path of the first
     * result.
     */
    private void selectPicture(final int type) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .setPictureUIStyle(PictureSelectorWhiteUIStyle.ofWhiteUIStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
                .isSingleDirectReturn(true) // 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(false)// 是否显示拍照按钮
                .isCompress(true)// 是否压缩
                .minimumCompressSize(100)
                .isEnableCrop(false)// 是否裁剪
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .withAspectRatio(2, 1)// 裁剪比例
                .forResult(new PictureSelectorResultCallback() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        super.onResult(result);
                        String path = result.get(0).getCompressPath();
                        Timber.e(path);
                        getUploadImageToken(path, type);
                    }
                });
    }

    /**
     * Plain launch with no extras, so the form always starts empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyForCreatorActivity.class);
        context.startActivity(intent);
    }
}
