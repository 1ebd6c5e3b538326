/*
 * Resolves the app's storage root once at class load, then derives fixed paths for the recorder
 * segments, the merged recording, the chosen cover and the GIF stickers.
 */
package com.caltarex.jiqumao.other;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 *    desc   : 短视频录制用到的文件路径，都在应用自己的外部文件目录下（没有外部存储时用内部文件目录）
 */
public final class VideoConfig {

    /**
     * BASE_DIR must stay declared above the other constants, because static fields initialize in
     * textual order and the paths below read it.
     */
    private static final String BASE_DIR = baseDir();

    /** 录制的分段视频的缓存目录 */
    public static final String VIDEO_STORAGE_DIR = BASE_DIR + "/video/";
    /** 分段拼接后的录制结果 */
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";
    /** 选择的视频封面 */
    public static final String VIDEO_COVER_PATH = VIDEO_STORAGE_DIR + "cover.jpg";
    /** 从 assets/gif 复制出来的 gif 贴纸 */
    public static final String GIF_STICKER_DIR = BASE_DIR + "/gif/";

    static {
        // 录制器和封面都直接往这个目录里写文件
        new File(VIDEO_STORAGE_DIR).mkdirs();
    }

    private VideoConfig() {}

    private static String baseDir() {
        Context context = Utils.getApp();
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead; Utils must hold the application before this class
        // loads.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
