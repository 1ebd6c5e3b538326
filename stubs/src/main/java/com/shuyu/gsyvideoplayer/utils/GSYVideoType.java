// Stand-in for GSYVideoPlayer's GSYVideoType (library not served here): the global show type (how the video is scaled in its view) and the render type (this stand-in renders through a TextureView only).
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** 按视频比例完整显示在 View 内 */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** 按视频比例铺满 View，超出部分裁掉 */
    public static final int SCREEN_TYPE_FULL = 4;

    /** TextureView 渲染 */
    public static final int TEXTURE = 0;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    private GSYVideoType() {}

    /** 对之后测量的所有播放器生效；未知的值按 SCREEN_TYPE_DEFAULT 处理 */
    public static void setShowType(int showType) {
        sShowType = showType;
    }

    public static int getShowType() {
        return sShowType;
    }

    public static int getRenderType() {
        return TEXTURE;
    }
}
