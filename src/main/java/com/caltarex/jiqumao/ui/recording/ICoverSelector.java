package com.caltarex.jiqumao.ui.recording;

import android.graphics.Bitmap;

/**
 *    desc   : 选封面：滑块与缩略图加载的回调
 */
public interface ICoverSelector {

    /** 缩略图的张数 */
    int THUMBNAIL_COUNT = 8;

    interface OnSliderMoveListener {

        /**
         * 滑块停在视频的 time 毫秒处，即第 index 张（共 count 张）缩略图
         */
        void onSliderMove(long time, int index, int count);
    }

    interface ThumbnailListener {

        /**
         * 第 index 张缩略图（视频的 time 毫秒处）已取出
         */
        void onThumbnail(int index, long time, Bitmap bitmap);

        /**
         * 全部缩略图都已交出
         */
        void loadComplete();
    }
}
