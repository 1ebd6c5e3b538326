/*
 * Runs a sectioned video recorder screen: a camera preview with built-in filters, flash, camera
 * switching and optional background music, whose recorded sections are joined into one file and
 * passed to RecordingVideoEditActivity; a gallery video can be passed there instead. initView
 * builds every camera, microphone, encoder and record setting, prepares the recorder on the
 * preview surface, then attaches the listeners. The record button alternates beginSectionInternal
 * and endSectionInternal, which keep two stacks of running duration totals per section. Recorder
 * callbacks arrive through the listener fields and update the progress view and buttons via
 * runOnUiThread. onResume, onPause and onDestroy drive the recorder's resume, pause and destroy in
 * step with the activity.
 */
package com.caltarex.jiqumao.ui.recording;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.base.BaseActivity;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.response.AudioFile;
import com.caltarex.jiqumao.manager.RecordSettingsManager;
import com.caltarex.jiqumao.other.FocusListener;
import com.caltarex.jiqumao.other.GlideEngine;
import com.caltarex.jiqumao.other.PictureSelectorResultCallback;
import com.caltarex.jiqumao.other.PictureSelectorWhiteUIStyle;
import com.caltarex.jiqumao.other.RecordPLVideoSaveListener;
import com.caltarex.jiqumao.other.RecordSettings;
import com.caltarex.jiqumao.other.RecordStateListener;
import com.caltarex.jiqumao.other.VideoConfig;
import com.caltarex.jiqumao.other.VideoFilterListener;
import com.caltarex.jiqumao.other.ViewOperator;
import com.caltarex.jiqumao.ui.adapter.FilterItemAdapter;
import com.caltarex.jiqumao.widget.ListBottomView;
import com.caltarex.jiqumao.widget.RecordProgressView;
import com.caltarex.jiqumao.widget.view.SectionProgressBar;
import com.kproduce.roundcorners.RoundTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting.CAMERA_FACING_ID;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import timber.log.Timber;

public class RecordingActivity extends UIActivity {

    /**
     * Values for mRecordMode; the record button starts or stops a section only when the mode is
     * not CAPTURE.
     */
    private static final int RECORD = 0;
    private static final int CAPTURE = 1;
    /**
     * Pixels that a right-to-left fling must exceed to move to the next filter; the opposite
     * direction uses its own threshold of 120 in onFling.
     */
    private static final int FLING_MIN_DISTANCE = 350;

    private byte[] mCameraData;
    private int mCameraId;
    private boolean mSectionBegan;
    /**
     * Wall-clock start of the open section in milliseconds; endSectionInternal subtracts it from
     * the current time to get the section's length.
     */
    private long mSectionBeginTSMs;
    /**
     * Section count last reported by the recorder; chooseMusic refuses while it is above zero.
     */
    private int mSectionCount;
    /**
     * Divides wall-clock section time to get video time, and is also handed to the recorder in
     * initView.
     */
    private double mRecordSpeed = 1;
    /**
     * Asset path of the selected built-in filter; it stays null until a filter is picked and is
     * re-applied in onResume.
     */
    private String mCurrentFilter;

    /**
     * Each entry is the running total through one section, so the top is the total of all kept
     * sections: sections of 3000 and 2000 ms push 3000 and then 5000. The record stack holds
     * wall-clock time; the video stack holds time divided by the speed.
     */
    private Stack<Long> mDurationRecordStack = new Stack<>();
    private Stack<Double> mDurationVideoStack = new Stack<>();
    private int mRecordMode = RECORD;
    private boolean mFlashEnabled = false;
    private boolean mSubsection = false;

    private PLShortVideoRecorder mShortVideoRecorder;
    private PLRecordSetting mRecordSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;

    private RecordProgressView recordProgress;
    private AppCompatImageView mRecordCompleteBtn;
    private GLSurfaceView mRecordPreview;
    private AppCompatTextView mRecordFlash;
    private AppCompatTextView mRecordMusic;
    private AppCompatButton mRecordBtn;
    private RoundTextView mRecordEditor;
    private AppCompatTextView mRecordSwitch;
    private SectionProgressBar mRecordSectionProgress;
    private AppCompatImageView mRecordDeleteSectionBtn;
    private ListBottomView mFilterSelectView;
    private AppCompatTextView mEffectDescription;
    private AppCompatTextView mCurrentDescriptionText;
    private GestureDetector mGestureDetector;
    private FilterItemAdapter mFilterItemAdapter;
    /**
     * True while the filter panel is open; the next touch on the preview closes it.
     */
    private boolean mIsSelectingFilter;
    private Group mRecordGroup;
    private Group mRecordBtnGroup;

    /**
     * Opens the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecordingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recording;
    }

    @Override
    protected void initView() {
        // Views are looked up first because initPreviewTouch and prepare both need mRecordPreview
        // assigned.
        initFindView();
        getStatusBarConfig().statusBarColor(R.color.black).statusBarDarkFont(false).init();
        initShortVideoRecorder();
        initLCameraSetting();
        initPLMicrophoneSetting();
        initPLVideoEncodeSetting();
        initPLAudioEncodeSetting();
        initPLRecordSetting();
        // Every setting object must already exist at this point, so the init calls above have to
        // run before prepare.
        mShortVideoRecorder.prepare(mRecordPreview, mCameraSetting, mMicrophoneSetting,
                mVideoEncodeSetting, mAudioEncodeSetting, null, mRecordSetting);
        mShortVideoRecorder.setRecordStateListener(recordStateListener);
        mShortVideoRecorder.setFocusListener(focusListener);
        mShortVideoRecorder.setVideoFilterListener(videoFilterListener);
        // Keeps a reference to the most recent preview frame bytes in mCameraData.
        mShortVideoRecorder.setCameraPreviewListener(new PLCameraPreviewListener() {
            @Override
            public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
                mCameraData = bytes;
                return false;
            }
        });
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
        // The filter adapter is built from the recorder's own built-in filter list, so the
        // recorder must already be constructed.
        initBuiltInFilters();
        initGif();
    }

    private void initGif() {
        // Makes sure the sticker directory exists, then copies the assets "gif" folder into it;
        // this happens every time the view is initialised.
        FileUtils.createOrExistsDir(VideoConfig.GIF_STICKER_DIR);
        ResourceUtils.copyFileFromAssets("gif", VideoConfig.GIF_STICKER_DIR);
    }

    private void initFindView() {
        recordProgress = findViewById(R.id.record_progress);
        mRecordCompleteBtn = findViewById(R.id.record_complete_btn);
        mRecordPreview = findViewById(R.id.record_preview);
        mRecordFlash = findViewById(R.id.record_flash);
        mRecordMusic = findViewById(R.id.record_music);
        mRecordBtn = findViewById(R.id.record_btn);
        mRecordEditor = findViewById(R.id.record_editor);
        mRecordSwitch = findViewById(R.id.record_switch);
        mRecordDeleteSectionBtn = findViewById(R.id.record_delete_section_btn);
        mFilterSelectView = findViewById(R.id.filter_select_view);
        mEffectDescription = findViewById(R.id.effect_description);
        mRecordGroup = findViewById(R.id.record_group);
        mRecordBtnGroup = findViewById(R.id.record_btn_group);
        initPreviewTouch();
        // Routes taps on these ids to onClick.
        setOnClickListener(R.id.record_upload_video_btn,
                R.id.record_delete_section_btn,
                R.id.record_btn,
                R.id.record_exit,
                R.id.record_flash,
                R.id.record_switch,
                R.id.record_music,
                R.id.record_filter,
                R.id.record_complete_btn);
    }


    // ---------------------------------------------触摸事件---------------------------------------------
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.record_upload_video_btn) {
            //选择视频
            selectPicture();
        } else if (id == R.id.record_btn) {//视频
            // One button both starts and stops: an open section is ended, otherwise a new one is
            // begun.
            if (mRecordMode != CAPTURE) {
                if (mSectionBegan) {
                    endSectionInternal();
                } else {
                    beginSectionInternal();
                }
            }
        } else if (id == R.id.record_delete_section_btn) {//删除
            // 删除本次拍摄路段
            if (!mShortVideoRecorder.deleteLastSection()) {
                toast("回删视频段失败");
            }
        } else if (id == R.id.record_exit) {//退出
            finish();
        } else if (id == R.id.record_flash) {//闪关灯
            // 开启/关闭闪光灯
            switchFlash();
        } else if (id == R.id.record_switch) {//切换视角
            // 切换摄像头
            switchCamera();
        } else if (id == R.id.record_music) {//音乐
            //添加音乐
            chooseMusic();
        } else if (id == R.id.record_filter) {//滤镜
            //选择滤镜
            filterSelect();
        } else if (id == R.id.record_complete_btn) {//完成
            // Joining is refused while a section is open; the result goes to plVideoSaveListener,
            // which opens the editor on success.
            if (mSectionBegan) {
                toast("当前正在拍摄，无法拼接！");
                return;
            }
            // 拼接视频
            mShortVideoRecorder.concatSections(plVideoSaveListener);
        }

    }

    private void switchFlash() {
        // Without flash support nothing changes, not even the icon.
        if (!mShortVideoRecorder.isFlashSupport()) {
            return;
        }
        mFlashEnabled = !mFlashEnabled;
        mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
        mRecordFlash.setActivated(mFlashEnabled);
        // setCompoundDrawables draws the drawable at its own bounds, so they are set to its
        // minimum size first; otherwise it would not appear.
        Drawable drawable = ContextCompat.getDrawable(this,
                mFlashEnabled ? R.mipmap.recording_flash_on : R.mipmap.recording_flash_off);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRecordFlash.setCompoundDrawables(null, drawable, null, null);
    }

    private void switchCamera() {
        mShortVideoRecorder.switchCamera();
        // mCameraId starts at the facing the recorder opened with, and is flipped locally on each
        // switch. Switching to the front camera turns the flash and its icon off.
        if (mCameraId == CAMERA_FACING_FRONT) {
            mCameraId = CAMERA_FACING_BACK;
        } else {
            mCameraId = CAMERA_FACING_FRONT;
            mFlashEnabled = false;
            mRecordFlash.setActivated(false);
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.recording_flash_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mRecordFlash.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void chooseMusic() {
        // Music can only be chosen before any section exists.
        if (mSectionCount > 0) {
            toast(getString(R.string.can_not_add_music_tips));
            return;
        }
        Intent intent = new Intent(this, ChooseMusicActivity.class);
        // Passes the record limit of 60000 ms to the music picker as "time".
        intent.putExtra("time", mRecordSetting.getMaxRecordDuration());
        startActivityForResult(intent, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Only an OK result with data changes anything: a returned file sets the music and
                // its start offset, with startTime narrowed to int; no file clears the music. A
                // cancelled pick leaves the current music in place.
                if (resultCode == BaseActivity.RESULT_OK && data != null) {
                    AudioFile file = data.getParcelableExtra("file");
                    long startTime = data.getLongExtra("startTime", 0);
                    long endTime = data.getLongExtra("endTime", 0);
                    if (file != null) {
                        mShortVideoRecorder.setMusicFile(file.getFilePath());
                        mShortVideoRecorder.setMusicPosition((int) startTime);
                    } else {
                        mShortVideoRecorder.setMusicFile(null);
                    }
                }
            }
        });
    }

    private void filterSelect() {
        // The record controls are hidden while the panel is shown; a touch on the preview reverses
        // this.
        mRecordGroup.setVisibility(View.INVISIBLE);
        mFilterSelectView.setVisibility(View.VISIBLE);
        ViewOperator.startAppearAnimY(mFilterSelectView);
        mIsSelectingFilter = true;
    }


    private void beginSectionInternal() {
        // If beginSection fails, nothing changes except the toast. On success the wall-clock start
        // is stored and the buttons switch to their recording look.
        if (mShortVideoRecorder.beginSection()) {
            mSectionBegan = true;
            mSectionBeginTSMs = System.currentTimeMillis();
            updateRecordingBtns(true);
        } else {
            toast("无法开始视频段录制");
        }
    }

    private void initPreviewTouch() {
        // dx is the start x minus the end x. For example, 600 to 200 gives 400, which is above
        // 350, so the next filter is chosen. 200 to 400 gives -200, below -120, so the previous
        // filter is chosen. 200 to 300 gives -100, which is neither.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                } else if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
                    mFilterItemAdapter.changeToNextFilter();
                    return true;
                } else if (e1.getX() - e2.getX() < -120) {
                    mFilterItemAdapter.changeToLastFilter();
                    return true;
                }
                return false;
            }
        });

        // Any touch first closes an open filter panel and then goes to the gesture detector.
        // Returning true keeps the whole touch sequence coming here, so the detector sees the down
        // event that a fling needs.
        mRecordPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsSelectingFilter) {
                    ViewOperator.startDisappearAnimY(mFilterSelectView);
                    mFilterSelectView.setVisibility(View.GONE);
                    mRecordGroup.setVisibility(View.VISIBLE);
                    mIsSelectingFilter = false;
                }
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * The camera switch is disabled while recording, and the delete button is hidden. The complete
     * button becomes visible in both states.
     */
    private void updateRecordingBtns(boolean recording) {
        mRecordSwitch.setEnabled(!recording);
        mRecordCompleteBtn.setVisibility(View.VISIBLE);
        if (recording) {
            mRecordDeleteSectionBtn.setVisibility(View.INVISIBLE);
        } else {
            mRecordDeleteSectionBtn.setVisibility(View.VISIBLE);
        }
        mRecordBtn.setBackgroundResource(recording ? R.mipmap.recording_shooting : R.mipmap.recording_video);
    }

    private void initShortVideoRecorder() {
        mShortVideoRecorder = new PLShortVideoRecorder();
    }

    /**
     * The chosen facing is mapped to the Android constant kept in mCameraId: BACK stays back,
     * while FRONT or 3RD both become front. Preview ratio and level are fixed indexes into
     * RecordSettingsManager arrays.
     */
    private void initLCameraSetting() {
        mCameraSetting = new PLCameraSetting();
        CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        mCameraId = cameraFacingId == CAMERA_FACING_ID.CAMERA_FACING_BACK ? CAMERA_FACING_BACK : CAMERA_FACING_FRONT;
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettingsManager.PREVIEW_SIZE_RATIO_ARRAY[1]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettingsManager.PREVIEW_SIZE_LEVEL_ARRAY[3]);
    }

    private void initPLMicrophoneSetting() {
        mMicrophoneSetting = new PLMicrophoneSetting();
        // Microphone input is captured in stereo.
        mMicrophoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_STEREO);
    }

    private void initPLVideoEncodeSetting() {
        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        // Encoding size, bitrate and audio channels come from fixed indexes into
        // RecordSettingsManager arrays, with hardware codecs enabled.
        mVideoEncodeSetting.setEncodingSizeLevel(RecordSettingsManager.ENCODING_SIZE_LEVEL_ARRAY[14]);
        mVideoEncodeSetting.setEncodingBitrate(RecordSettingsManager.ENCODING_BITRATE_LEVEL_ARRAY[6]);
        mVideoEncodeSetting.setHWCodecEnabled(true);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);
    }

    private void initPLAudioEncodeSetting() {
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(true);
        mAudioEncodeSetting.setChannels(RecordSettingsManager.AUDIO_CHANNEL_NUM_ARRAY[1]);
    }

    private void initPLRecordSetting() {
        mRecordSetting = new PLRecordSetting();
        // Total recording is capped at 60 * 1000 = 60000 ms. Variable speed is enabled so that
        // setRecordSpeed applies. The output path is the same RECORD_FILE_PATH that
        // onSaveVideoSuccess sends to the editor.
        mRecordSetting.setMaxRecordDuration(60 * 1000L);
        mRecordSetting.setRecordSpeedVariable(true);
        mRecordSetting.setVideoCacheDir(VideoConfig.VIDEO_STORAGE_DIR);
        mRecordSetting.setVideoFilepath(VideoConfig.RECORD_FILE_PATH);
    }

    /**
     * Preference order is the third facing, then front, then back as the fallback.
     */
    private CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter is set again after resume, using mCurrentFilter, which is null if none has
        // been picked.
        mShortVideoRecorder.resume();
        mShortVideoRecorder.setBuiltinFilter(mCurrentFilter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 暂停预览
        if (mSectionBegan) {
            endSectionInternal();
        }
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁 sdk 中各对象以及数据
        mShortVideoRecorder.destroy();
    }


    private void endSectionInternal() {
        // Example: previous totals of 5000 record and 5000 video, a 3000 ms section and speed 2
        // push 8000 and 6500. At speed 1 both would become 8000. Lengths are measured by wall
        // clock, not taken from the recorder.
        long curDuration = System.currentTimeMillis() - mSectionBeginTSMs;
        long durationRecord = (mDurationRecordStack.isEmpty()) ? 0 : mDurationRecordStack.peek();
        durationRecord += curDuration;
        double durationVideo = ((mDurationVideoStack.isEmpty()) ? 0 : mDurationVideoStack.peek());
        durationVideo += curDuration / mRecordSpeed;
        mDurationRecordStack.push(new Long(durationRecord));
        mDurationVideoStack.push(new Double(durationVideo));
        mShortVideoRecorder.endSection();
        mSectionBegan = false;
    }

    /**
     * The count is stored on the calling thread, while the views change on the UI thread.
     */
    private void onSectionCountChanged(final int count, final long totalTimeMs) {
        mSectionCount = count;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no sections left, the delete and complete buttons are removed. The editor
                // button is enabled only once the total reaches
                // RecordSettings.DEFAULT_MIN_RECORD_DURATION.
                if (count <= 0) {
                    mRecordDeleteSectionBtn.setVisibility(View.INVISIBLE);
                    mRecordCompleteBtn.setVisibility(View.GONE);
                }
                mRecordDeleteSectionBtn.setEnabled(count > 0);
                mRecordDeleteSectionBtn.setImageResource((count > 0) ?
                        R.mipmap.recording_delete_section_active : R.mipmap.recording_delete_section_inactive);

                mRecordEditor.setEnabled(totalTimeMs >= RecordSettings.DEFAULT_MIN_RECORD_DURATION);
            }
        });
    }


    RecordStateListener recordStateListener = new RecordStateListener() {

        @Override
        public void onReady() {
            super.onReady();
        }

        @Override
        public void onRecordStarted() {
            super.onRecordStarted();
        }

        // 录制中
        @Override
        public void onSectionRecording(long l, long l1, int i) {
            super.onSectionRecording(l, l1, i);
            Timber.e(l + "<><><>" + l1 + "<><><>" + i);
            // The first argument is taken as a fraction of the 60000 ms limit, so 15000 gives
            // 0.25.
            final float progress = l * 1.0f / mRecordSetting.getMaxRecordDuration();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordProgress.setProgress(progress);
                }
            });
        }

        @Override
        public void onSectionIncreased(long l, long l1, int i) {
            super.onSectionIncreased(l, l1, i);
            // If the top video total plus the new section's speed-adjusted length reaches the
            // limit, the total reported is the limit itself. For example, 50000 + 12000 at speed 1
            // gives 60000. Otherwise the stack top is reported as it is.
            double duration = (mDurationVideoStack.isEmpty()) ? 0 : mDurationVideoStack.peek();
            double videoSectionDuration = l / mRecordSpeed;
            if (duration + videoSectionDuration >= mRecordSetting.getMaxRecordDuration()) {
                duration = mRecordSetting.getMaxRecordDuration();
            }
            onSectionCountChanged(i, (long) duration);
            final float progress = l * 1.0f / mRecordSetting.getMaxRecordDuration();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks a segment boundary on the progress bar at that fraction.
                    recordProgress.addProgressSegment(progress);
                }
            });
        }

        @Override
        public void onSectionDecreased(long l, long l1, int i) {
            super.onSectionDecreased(l, l1, i);
            double duration;
            // One entry is popped from each stack so that the tops again hold the totals of the
            // remaining sections. The empty checks keep a delete with empty stacks from throwing.
            if (!mDurationVideoStack.isEmpty()) {
                mDurationVideoStack.pop();
            }
            if (!mDurationRecordStack.isEmpty()) {
                mDurationRecordStack.pop();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordProgress.deleteProgressSegment();
                }
            });

            duration = (mDurationVideoStack.isEmpty()) ? 0 : mDurationVideoStack.peek();
            onSectionCountChanged(i, (long) duration);
        }

        @Override
        public void onRecordCompleted() {
            super.onRecordCompleted();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ends the section that reached the total duration, pushing its totals as a
                    // stop press does. The next record press then begins a new section.
                    if (mSectionBegan) {
                        endSectionInternal();
                    }
                    toast("已达到拍摄总时长");
                }
            });
        }

        @Override
        public void onRecordStopped() {
            // Once the recorder reports a stop, the buttons return to their idle look.
            super.onRecordStopped();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRecordingBtns(false);
                }
            });
        }
    };

    FocusListener focusListener = new FocusListener() {

    };

    VideoFilterListener videoFilterListener = new VideoFilterListener() {

    };

    private void initBuiltInFilters() {
        // The adapter pairs the recorder's filter asset list with the display names in
        // R.array.built_in_filters. A selection stores and applies the filter and shows its name
        // for 1500 ms.
        mFilterItemAdapter = new FilterItemAdapter(this,
                new ArrayList<>(Arrays.asList(mShortVideoRecorder.getBuiltinFilterList())),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.built_in_filters))));
        mFilterItemAdapter.setOnFilterSelectListener(new FilterItemAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String assetFilePath, String description) {
                mCurrentFilter = assetFilePath;
                mShortVideoRecorder.setBuiltinFilter(mCurrentFilter);
                showDescription(description, 1500, false);
            }
        });
        mFilterSelectView.init(mFilterItemAdapter);
    }

    /**
     * Unless isOnlyText is set, a swipe hint line is appended: the first description.length()
     * characters are sized 30dp and the rest 14dp.
     */
    private void showDescription(String description, int time, boolean isOnlyText) {
        SpannableString spannableString;
        if (isOnlyText) {
            spannableString = new SpannableString(description);
        } else {
            String realDescription = String.format("%s%n<<左右滑动切换滤镜>>", description);
            spannableString = new SpannableString(realDescription);
            AbsoluteSizeSpan mainDescription = new AbsoluteSizeSpan(30, true);
            spannableString.setSpan(mainDescription, 0, description.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan hintDescription = new AbsoluteSizeSpan(14, true);
            spannableString.setSpan(hintDescription, description.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        mCurrentDescriptionText = mEffectDescription;
        // Cancelling any pending hide first means a fresh selection gets its full display time
        // instead of being hidden early by an older post.
        mCurrentDescriptionText.removeCallbacks(effectDescriptionHide);
        mCurrentDescriptionText.setVisibility(View.VISIBLE);
        mCurrentDescriptionText.setText(spannableString);
        mCurrentDescriptionText.postDelayed(effectDescriptionHide, time);
    }

    /**
     * Reads mCurrentDescriptionText, which is assigned in showDescription; this is only posted
     * from there.
     */
    private Runnable effectDescriptionHide = new Runnable() {
        @Override
        public void run() {
            mCurrentDescriptionText.setText("");
            mCurrentDescriptionText.setVisibility(View.INVISIBLE);
        }
    };

    //-------------------视频上传-------------------------------

    RecordPLVideoSaveListener plVideoSaveListener = new RecordPLVideoSaveListener() {

        @Override
        public void onSaveVideoSuccess(String s) {
            super.onSaveVideoSuccess(s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the editor on the configured RECORD_FILE_PATH, not on the path
                    // argument.
                    RecordingVideoEditActivity.start(RecordingActivity.this, VideoConfig.RECORD_FILE_PATH);
                }
            });

        }
    };

    /**
     * Opens the gallery for a single video, with direct return and no camera entry. On Android Q
     * and later, the editor receives the path produced by the Q transform; on older versions it
     * receives the item's plain path.
     */
    private void selectPicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .setPictureUIStyle(PictureSelectorWhiteUIStyle.ofWhiteUIStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle
                        .ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(false)
                .isAndroidQTransform(true)
                .minimumCompressSize(100)
                .forResult(new PictureSelectorResultCallback() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        super.onResult(result);
                        String path;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = result.get(0).getAndroidQToPath();
                        } else {
                            path = result.get(0).getPath();
                        }
                        Timber.e(path + "  <><> cecee");
                        RecordingVideoEditActivity.start(RecordingActivity.this, path);
                    }
                });
    }


}
