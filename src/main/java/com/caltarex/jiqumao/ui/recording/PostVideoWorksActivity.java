/*
 * Publishes a recorded video, or saves it as a local draft, from a screen that shows a cover and
 * collects a title, a description and work types. On entry the first frame of the video at the
 * given path is saved as a PNG cover, and a cover picked in ChooseCoverActivity replaces it.
 * Publishing runs a fixed chain: request a token, upload the cover, request a second token, upload
 * the video, then post both resulting URLs with the text fields to the server. The wait dialog
 * opened at the start of the chain is dismissed when the save succeeds or a token request or
 * upload fails. Saving a draft writes to the local database on a worker thread and then closes the
 * screen.
 */
package com.caltarex.jiqumao.ui.recording;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.base.BaseActivity;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.db.InterestingCatDatabase;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.http.glide.GlideApp;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.GetUploadTokenApi;
import com.caltarex.jiqumao.http.request.SaveWorksApi;
import com.caltarex.jiqumao.http.response.GetUploadTokenBean;
import com.caltarex.jiqumao.http.response.LoginBean;
import com.caltarex.jiqumao.manager.ThreadPoolManager;
import com.caltarex.jiqumao.other.VideoConfig;
import com.caltarex.jiqumao.ui.dialog.WaitDialog;
import com.caltarex.jiqumao.widget.layout.SettingBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundTextView;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;

import java.io.File;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频发布
 */
public class PostVideoWorksActivity extends UIActivity {
    // 从草稿箱进入时的类型
    public static int BOX_TYPE=1;
    private NestedScrollView mPostVideoContentLayout;
    private RoundImageView mPostVideoCover;
    private AppCompatEditText mPostVideoTitle;
    private AppCompatEditText mPostVideoContent;
    private SettingBar mPostVideoParticipate;
    private AppCompatCheckBox mPostVideoSaveAlbum;
    private RoundTextView mPostVideoSaveDraftBox;
    private RoundTextView mPostVideoWorks;
    /**
     * Comma-separated id list of the chosen work types, as returned by
     * VideoChooseWorksTypeActivity; "0" matches the fallback that screen returns when nothing is
     * selected.
     */
    private String mChooseWorksType="0";
    private String mLocalVideoPath;
    /**
     * Starts as the generated first-frame PNG and is switched to VideoConfig.VIDEO_COVER_PATH once
     * a custom cover is chosen; the cover upload sends whichever path is current.
     */
    private String mLocalCoverPath;
    /**
     * Public URLs built as domain + "/" + key from the two token responses; the cover URL is set
     * before the video token is requested, and saveWorks reads both.
     */
    private String mCoverResourceUrl;
    private String mVideoResourceUrl;
    private Bitmap mBitmapCover;

    private PLMediaFile mMediaFile;
    /**
     * True when opened from the draft box; upId then holds the draft's database id, so saving
     * updates that row instead of inserting a new one.
     */
    private boolean mBox=false;
    private long upId;

    /**
     * Built on the first publish and reused; the failure callbacks dismiss it without a null
     * check, which holds because each upload chain starts in onClick right after initUpDialog.
     */
    private WaitDialog.Builder waitDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_video_works;
    }

    @Override
    protected void initView() {
        initFindView();
    }

    @Override
    protected void initData() {
        mLocalVideoPath=getString("path");
        // Draft fields are read only when the caller passed BOX_TYPE, as the draft overload of
        // start can.
        if (getInt("type")==BOX_TYPE){
            String title=getString("title");
            String content=getString("content");
            upId=getLong("id");
            mBox=true;
            if (title!=null){
                mPostVideoTitle.setText(title);
            }
            if (content!=null){
                mPostVideoContent.setText(content);
            }
        }
        // The cover needs mLocalVideoPath, so it is generated only after the path has been read.
        initShortVideoTrimmer();
    }

    // 生成封面
    private void initShortVideoTrimmer() {
        mMediaFile=new PLMediaFile(mLocalVideoPath);
        // 获取封面
        mBitmapCover = mMediaFile.getVideoFrameByTime(0,false).toBitmap();
        // The media file is needed only for this one frame, so it is released at once.
        mMediaFile.release();
        mPostVideoCover.setImageBitmap(mBitmapCover);
        // A fixed file name in the app's external cache, so each visit overwrites the previous
        // generated cover; this file is what the cover upload sends unless a custom cover is
        // picked.
        mLocalCoverPath=PathUtils.getExternalAppCachePath()+ File.separator +"cover.png";
        Timber.e(mLocalCoverPath);
        ImageUtils.save(mBitmapCover,mLocalCoverPath, Bitmap.CompressFormat.PNG);
        mPostVideoCover.setImageURI(Uri.parse(mLocalCoverPath));
    }

    private void initFindView() {
        mPostVideoContentLayout=findViewById(R.id.post_video_content_layout);
        mPostVideoCover=findViewById(R.id.post_video_cover);
        mPostVideoTitle=findViewById(R.id.post_video_title);
        mPostVideoContent=findViewById(R.id.post_video_content);
        mPostVideoParticipate=findViewById(R.id.post_video_participate);
        mPostVideoSaveAlbum=findViewById(R.id.post_video_save_album);
        mPostVideoSaveDraftBox=findViewById(R.id.post_video_save_draft_box);
        mPostVideoWorks=findViewById(R.id.post_video_works);

        // The title and description fields are read directly when publishing or saving, so only
        // these four views need click handling.
        setOnClickListener(R.id.post_video_works,R.id.post_video_participate,R.id.post_video_save_draft_box,R.id.post_video_cover);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.post_video_works){
            // The dialog must exist before getUploadToken runs, since the failure callbacks
            // dismiss it.
            initUpDialog();

            // 获取凭证
            getUploadToken(0);
        }else if (id==R.id.post_video_participate){
            Intent intent=new Intent(PostVideoWorksActivity.this, VideoChooseWorksTypeActivity.class);
            // Passes the current selection so the chooser can pre-check it; the result replaces
            // both the id list and the label shown on the bar.
            intent.putExtra("id",mChooseWorksType);
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == RESULT_OK && data != null) {
                    mChooseWorksType=data.getStringExtra("id");
                    String chooseTypeName=data.getStringExtra("name");
                    mPostVideoParticipate.setRightText(chooseTypeName);
                }
            });
        }else if (id==R.id.post_video_save_draft_box){
            // Database access runs on the pool thread, and the toast and finish are posted back to
            // the UI thread.
            ThreadPoolManager.getInstance().execute(()->{
                WorksDraftsInfo worksDraftsInfo=new WorksDraftsInfo();
                worksDraftsInfo.setContent(mPostVideoContent.getText().toString());
                worksDraftsInfo.setTitle(mPostVideoTitle.getText().toString());
                worksDraftsInfo.setPath(mLocalVideoPath);
                worksDraftsInfo.setTypeId(mChooseWorksType);
                // Stores the label shown on the bar next to the id list.
                worksDraftsInfo.setParticipate(mPostVideoParticipate.getRightText().toString());
                if (mBox){
                    worksDraftsInfo.setId(upId);
                    InterestingCatDatabase.getInstance().getWorksDraftsDao().updateWorksDrafts(worksDraftsInfo);
                }else {
                    InterestingCatDatabase.getInstance().getWorksDraftsDao().insertWorksDrafts(worksDraftsInfo);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("保存成功");
                        finish();
                    }
                });
            });
        }else if (id==R.id.post_video_cover){
            Intent intent=new Intent(PostVideoWorksActivity.this, ChooseCoverActivity.class);
            intent.putExtra("path",mLocalVideoPath);
            startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode==RESULT_OK){
                        // ChooseCoverActivity returns no path; on RESULT_OK the chosen image is
                        // read from the shared VideoConfig.VIDEO_COVER_PATH.
                        mLocalCoverPath= VideoConfig.VIDEO_COVER_PATH;
                        // Memory and disk caches are skipped because the same path can hold a new
                        // image after each pick, and a cached load would show the old cover.
                        GlideApp.with(PostVideoWorksActivity.this).load(mLocalCoverPath).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(mPostVideoCover);
                    }
                }
            });
        }
    }

    // 保存作品
    private void saveWorks(String videoUrl,String coverUrl,String worksType) {
        // Last step of the publish chain: sends the text fields with the uploaded video and cover
        // URLs; type is fixed at 1, and labels and location go as empty strings.
        EasyHttp.post(this)
                .api(new SaveWorksApi()
                        .setContent(mPostVideoContent.getText().toString())
                        .setWorksName(mPostVideoTitle.getText().toString())
                        .setResourceUrl(videoUrl)
                        .setHeadImg(coverUrl)
                        .setWorksType(worksType)
                        .setType(1)
                        .setLables("")
                        .setLocation("")
                        .setLocationStr(""))
                .request(new HttpCallback<HttpData<LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        super.onSucceed(result);
                        // Only a server-side success finishes RecordingActivity and
                        // RecordingVideoEditActivity along with this screen; a failure (onFail
                        // below) only closes the wait dialog.
                        if (result.isSucceed()) {
                            // 关闭弹窗
                            if (waitDialog!=null && waitDialog.isShowing()){
                                waitDialog.dismiss();
                            }

                            // Finishes any open RecordingActivity and RecordingVideoEditActivity
                            // so the user does not land back on them after publishing.
                            ActivityUtils.finishActivity(RecordingActivity.class);
                            ActivityUtils.finishActivity(RecordingVideoEditActivity.class);

                            toast("上传成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * type selects the step: 0 uploads the cover and records its URL, and any other value uploads
     * the video. Each call asks for a fresh token, and both branches use that response's imgkey
     * and imgtoken. Example: domain_name D with imgkey K gives the URL D/K.
     */
    private void getUploadToken(int type){
        EasyHttp.post(this)
                .api(new GetUploadTokenApi())
                .request(new HttpCallback<HttpData<GetUploadTokenBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetUploadTokenBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()){
                            if (type==0){
                                mCoverResourceUrl=result.getData().getDomain_name()+"/"+result.getData().getImgkey();
                                upload(mLocalCoverPath,result.getData().getImgkey(),result.getData().getImgtoken(),type);
                            }else {
                                mVideoResourceUrl=result.getData().getDomain_name()+"/"+result.getData().getImgkey();
                                upload(mLocalVideoPath,result.getData().getImgkey(),result.getData().getImgtoken(),type);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        waitDialog.dismiss();
                    }
                });
    }

    private void recycleCover(){
        if (mBitmapCover != null) {
            if (!mBitmapCover.isRecycled()) {
                mBitmapCover.recycle();
            }
            mBitmapCover = null;
        }
    }

    /**
     * Uploads one local file under saveKey with the given token over HTTPS. On success the cover
     * step (type 0) asks for the video token, and the video step calls saveWorks, so the chain
     * runs cover, then video, then save, with one step in flight at a time.
     */
    private void upload(String localFilePath,String saveKey,String token,int type){
        PLUploadSetting setting = new PLUploadSetting();
        setting.setHttpsEnabled(true);
        PLShortVideoUploader videoUploader = new PLShortVideoUploader(this, setting);
        videoUploader.startUpload(localFilePath, saveKey, token);
        videoUploader.setUploadResultListener(new PLUploadResultListener() {
            @Override
            public void onUploadVideoSuccess(JSONObject response) {
                Timber.e(response.toString());
                if (type==0){
                    // Moves on to the video only after the cover is stored, so mCoverResourceUrl
                    // is already set when saveWorks runs.
                    getUploadToken(1);
                }else {
                    saveWorks(mVideoResourceUrl,mCoverResourceUrl,mChooseWorksType);// 视频

                }
            }

            @Override
            public void onUploadVideoFailed(int errorCode, String errorMsg) {
                Timber.e(errorMsg);
                // The chain stops here: the wait ends, and the publish button can start it again.
                waitDialog.dismiss();
                toast("上传失败");
            }
        });
        videoUploader.setUploadProgressListener(new PLUploadProgressListener() {
            @Override
            public void onUploadProgress(String uploadKey, double percent) {

            }
        });
    }

    /**
     * 启动这个 Activity 的 Intent
     */
    public static void start(Context context,String path) {
        Intent intent = new Intent(context, PostVideoWorksActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
    /**
     * Draft-box entry: pass BOX_TYPE as type and the draft's database id so initData prefills the
     * fields and a later draft save updates that row.
     */
    public static void start(Context context,String path,String title,String content,int type,long id) {
        Intent intent = new Intent(context, PostVideoWorksActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void initUpDialog(){
        // The builder is kept across publishes, so repeated taps reuse one dialog.
        if (waitDialog==null){
            waitDialog=new WaitDialog.Builder(this)
                    .setMessage("上传中...");
        }

        waitDialog.show();
    }

}
