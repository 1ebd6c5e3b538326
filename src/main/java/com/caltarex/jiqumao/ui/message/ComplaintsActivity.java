/*
 * Collects a report against a user or a work from three inputs: a reason passed in by the caller,
 * a typed description with a live character count, and up to three gallery images shown in a
 * three-column grid. Submitting uploads the chosen images one after another. Each image first gets
 * its own upload token, and its domain/key URL is appended to a shared builder. After the last
 * image succeeds, the comma-joined URLs are sent with the report in one post; with no images the
 * report is posted at once with an empty image string. mLoopCount and imageUrlBuilder carry this
 * chain's state across the asynchronous callbacks, and each submission resets both.
 */
package com.caltarex.jiqumao.ui.message;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetUploadTokenApi;
import com.caltarex.jiqumao.http.request.ReportUserApi;
import com.caltarex.jiqumao.http.response.GetUploadTokenBean;
import com.caltarex.jiqumao.other.GlideEngine;
import com.caltarex.jiqumao.other.PictureSelectorResultCallback;
import com.caltarex.jiqumao.other.PictureSelectorWhiteUIStyle;
import com.caltarex.jiqumao.ui.adapter.GridImageAdapter;
import com.caltarex.jiqumao.ui.dialog.MessageDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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

/**
 * 类描述：举报
 *
 */
public class ComplaintsActivity extends UIActivity {
    /**
     * reportUser compares mReportType with REPORT_USER alone, so any other value, REPORT_WORK
     * included, sends mUserId as a work id.
     */
    public static int REPORT_USER = 0;
    public static int REPORT_WORK = 1;
    private AppCompatTextView mReportReason;
    private AppCompatTextView mReportDescribeCount;
    private AppCompatEditText mReportDescribe;
    private RecyclerView mReportRecycler;
    private AppCompatButton mReportAffirm;
    private GridImageAdapter mGridImageAdapter;

    private String mReportReasonStr;
    private String mUserId;

    /**
     * Read from the "other" extra; it also goes to the server as the report type.
     */
    int mReportType;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recounts the whole text on each change instead of using the change offsets, so
            // typing a fifth character shows "5/200".
            int length = StringUtils.length(StringUtils.null2Length0(mReportDescribe.getText().toString()));
            mReportDescribeCount.setText(length + "/200");
        }
    };

    /**
     * The extras are stored under "type" (reason), "id" and "other" (report type), and initData
     * reads the same keys, so renaming a key on one side leaves that field empty; for example,
     * start(ctx, reason, workId, REPORT_WORK) reports a work.
     */
    public static void start(Context context, String reason, String id, int other) {
        Intent intent = new Intent(context, ComplaintsActivity.class);
        intent.putExtra("type", reason);
        intent.putExtra("id", id);
        intent.putExtra("other", other);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initView() {
        mReportReason = findViewById(R.id.report_reason);
        mReportDescribeCount = findViewById(R.id.report_describe_count);
        mReportDescribe = findViewById(R.id.report_describe);
        mReportRecycler = findViewById(R.id.report_recycler);
        mReportAffirm = findViewById(R.id.report_affirm);
        mReportDescribe.addTextChangedListener(textWatcher);
        // 初始化适配器
        mGridImageAdapter = new GridImageAdapter(this);
        mReportRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mReportRecycler.setAdapter(mGridImageAdapter);
        // The grid's add tile opens the gallery; tapping an image tile asks before removing that
        // position.
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, boolean IsAddButton) {
                if (IsAddButton) {
                    // 进入相册
                    selectPicture();
                } else {
                    deleteImageDialog(position);
                }
            }
        });
        // Only the submit button is routed to onClick.
        setOnClickListener(R.id.report_affirm);
    }

    @Override
    protected void initData() {
        // mReportReasonStr is both shown here and later sent as the reason, while mUserId becomes
        // either the user id or the work id in reportUser.
        mReportReasonStr = getString("type");
        mUserId = getString("id");
        mReportType = getInt("other");
        mReportReason.setText(mReportReasonStr);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_affirm:
                // Starts the upload chain, which ends in reportUser.
                loopUploadImage();
                break;
            default:
                break;
        }
    }

    /**
     * url is either "" or the comma-joined image URLs. The screen only closes when the server
     * reports success, so after a failure the user can submit again.
     */
    private void reportUser(String url) {
        ReportUserApi reportUserApi = new ReportUserApi().setType(mReportType).setReason(mReportReasonStr).setContent(mReportDescribe.getText().toString()).setImages(url);
        if (mReportType == REPORT_USER) {
            reportUserApi.setUserId(mUserId);
        } else {
            reportUserApi.setWorkId(mUserId);
        }
        EasyHttp.post(this)
                .api(reportUserApi).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    toast("举报成功");
                    finish();
                }
            }
        });
    }

    /**
     * Clearing imageUrlBuilder makes any upload still finishing return early in its success
     * callback instead of continuing the chain.
     */
    @Override
    protected void onDestroy() {
        textWatcher = null;
        imageUrlBuilder = null;
        super.onDestroy();
    }

    /**
     * The current adapter data is passed as selectionData so the gallery opens with those images
     * already ticked. The result replaces the whole list through setList rather than adding to it.
     * Compression is on, and the compress path is what gets uploaded later.
     */
    private void selectPicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) //图片
                .setPictureUIStyle(PictureSelectorWhiteUIStyle.ofWhiteUIStyle())  //白色主题
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))  //动画效果
                .imageEngine(GlideEngine.createGlideEngine())   //图片加载引擎
                .maxSelectNum(3) //最大3张
                .selectionMode(PictureConfig.MULTIPLE) //多选
                .isSingleDirectReturn(true) //单选模式下直接返回
                .isCamera(false)  //是否显示相机
                .isCompress(true)     //是否压缩
                .selectionData(mGridImageAdapter.getData())  //当前选择图片数据
                .minimumCompressSize(100)   //压缩界限
                .isEnableCrop(false)
                .rotateEnabled(false)
                .forResult(new PictureSelectorResultCallback() {   //回调
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        super.onResult(result);
                        Timber.e(result.get(0).getCompressPath());
                        //填充图片数据源
                        mGridImageAdapter.setList(result);
                    }
                });
    }

    private void deleteImageDialog(int position) {
        new MessageDialog.Builder(getActivity())
                .setMessage(getString(R.string.common_confirm_delete_image))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The position is captured when the dialog is built and is deleted only
                        // when the user confirms.
                        mGridImageAdapter.delete(position);
                    }
                }).show();
    }

    StringBuilder imageUrlBuilder;
    private int mLoopCount = 0;

    /**
     * With two images, mLoopCount starts at 0: a token is fetched and image 0 uploaded, the count
     * becomes 1, another token and image 1, the count becomes 2, and since 2 <= 1 is false the
     * report is sent.
     */
    private void loopUploadImage() {
        if (mGridImageAdapter.getData().size() > 0) {
            imageUrlBuilder = new StringBuilder();
            // 每次提交都从第一张图片开始上传
            mLoopCount = 0;
            getUploadImageToken();
        } else {
            reportUser("");
        }
    }

    /**
     * Each image needs a fresh token and key from the server; the image is chosen by mLoopCount at
     * the moment the response arrives.
     */
    private void getUploadImageToken() {
        EasyHttp.post(this)
                .api(new GetUploadTokenApi())
                .request(new HttpCallback<HttpData<GetUploadTokenBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetUploadTokenBean> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            // Uses the compressed file, which exists because selectPicture enables
                            // compression.
                            String compressPath = mGridImageAdapter.getData().get(mLoopCount).getCompressPath();
                            Timber.e(compressPath);
                            UploadImage(compressPath, data.getData().getImgkey(), data.getData().getImgtoken(), data.getData().getDomain_name());
                        }
                    }
                });
    }

    /**
     * Creates a new uploader for every image, and the key from the token response is also used to
     * build the public URL.
     */
    private void UploadImage(String filePath, String key, String token, String domain) {
        PLUploadSetting setting = new PLUploadSetting();
        setting.setHttpsEnabled(true);
        PLShortVideoUploader videoUploader = new PLShortVideoUploader(this, setting);
        videoUploader.startUpload(filePath, key, token);
        videoUploader.setUploadResultListener(new PLUploadResultListener() {
            @Override
            public void onUploadVideoSuccess(JSONObject jsonObject) {
                // The screen was left while this image went up: nothing is sent.
                if (imageUrlBuilder == null) {
                    return;
                }
                // The URL is the token response's domain plus "/" plus the key, followed by a
                // separator comma.
                imageUrlBuilder.append(domain + "/" + key).append(",");
                mLoopCount = mLoopCount + 1;
                // True while images remain; for example, with three images it holds after the
                // first and second uploads.
                if (mLoopCount <= mGridImageAdapter.getData().size() - 1) {
                    getUploadImageToken();
                } else {
                    // Drops the trailing comma: "d/a,d/b," becomes "d/a,d/b".
                    String substring = imageUrlBuilder.toString().substring(0, imageUrlBuilder.toString().length() - 1);
                    reportUser(substring);
                }
            }

            // A failed upload ends the chain. No further token is fetched and reportUser is not
            // called; the user is told and can submit again.
            @Override
            public void onUploadVideoFailed(int i, String s) {
                toast("图片上传失败");
            }
        });
        // Progress is ignored; nothing on screen reflects it.
        videoUploader.setUploadProgressListener(new PLUploadProgressListener() {
            @Override
            public void onUploadProgress(String s, double v) {
            }
        });
    }
}
