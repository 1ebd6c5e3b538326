/*
 * Builds a picture selector UI style for a white theme. It starts from the library's default style
 * and overwrites only the color and icon fields set here, so every other field keeps its default.
 */
package com.caltarex.jiqumao.other;

import android.graphics.Color;

import com.caltarex.jiqumao.R;
import com.luck.picture.lib.style.PictureSelectorUIStyle;

/**
 *    desc   : 图片选择器的白色主题：白色的状态栏、标题栏、底栏和导航栏，深色文字，橙色强调色
 */
public final class PictureSelectorWhiteUIStyle {

    /**
     * Colors are parsed once at class load. TEXT is the dark body color, TEXT_HINT a mid gray and
     * ACCENT the orange highlight.
     */
    private static final int WHITE = Color.parseColor("#FFFFFF");
    private static final int TEXT = Color.parseColor("#333333");
    private static final int TEXT_HINT = Color.parseColor("#999999");
    private static final int ACCENT = Color.parseColor("#FF6D00");

    private PictureSelectorWhiteUIStyle() {}

    /**
     * 以选择器的默认样式为底，换成白色主题
     */
    public static PictureSelectorUIStyle ofWhiteUIStyle() {
        PictureSelectorUIStyle style = PictureSelectorUIStyle.ofDefaultStyle();
        // 状态栏白底黑字
        style.picture_statusBarBackgroundColor = WHITE;
        style.picture_statusBarChangeTextColor = true;
        // The navigation bar and page container are white as well, so the whole screen matches the
        // white bars.
        style.picture_navBarColor = WHITE;
        style.picture_container_backgroundColor = WHITE;

        // 标题栏
        style.picture_top_titleBarBackgroundColor = WHITE;
        style.picture_top_titleTextColor = TEXT;
        style.picture_top_leftBack = R.drawable.picture_icon_back_arrow;
        // The album switch arrows next to the title use the orange icons.
        style.picture_top_titleArrowUpDrawable = R.drawable.picture_icon_orange_arrow_up;
        style.picture_top_titleArrowDownDrawable = R.drawable.picture_icon_orange_arrow_down;
        // Both entries of the right title text pair are the dark text color, so the text looks the
        // same in either state.
        style.picture_top_titleRightTextColor = new int[]{TEXT, TEXT};

        // 相册目录列表
        style.picture_album_textColor = TEXT;

        // 底栏
        style.picture_bottom_barBackgroundColor = WHITE;
        // The preview and complete buttons pair the hint gray with the orange accent, so their two
        // states differ in color.
        style.picture_bottom_previewTextColor = new int[]{TEXT_HINT, ACCENT};
        style.picture_bottom_preview_editorTextColor = TEXT;
        style.picture_bottom_completeTextColor = new int[]{TEXT_HINT, ACCENT};
        style.picture_bottom_originalPictureTextColor = TEXT;
        return style;
    }
}
