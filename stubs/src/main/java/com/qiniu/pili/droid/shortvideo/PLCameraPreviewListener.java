// Stand-in for Qiniu short video's PLCameraPreviewListener (SDK not served here): receives camera preview frames.
package com.qiniu.pili.droid.shortvideo;

public interface PLCameraPreviewListener {

    /** 一帧预览数据：数据、宽、高、旋转角度、格式、时间戳；返回 true 表示数据已被改写 */
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestampNs);
}
