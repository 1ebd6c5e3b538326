/*
 * Logs the picture selector's outcome through Timber: either the number of chosen files or a
 * cancel.
 */
package com.caltarex.jiqumao.other;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

import timber.log.Timber;

/**
 *    desc   : 图片选择器的结果回调：默认只打印日志，使用的地方重写 onResult 处理选中的文件
 */
public class PictureSelectorResultCallback implements OnResultCallbackListener<LocalMedia> {

    @Override
    public void onResult(List<LocalMedia> result) {
        // A null list is logged as 0 files instead of throwing.
        Timber.i("PictureSelector 选择了 %d 个文件", result == null ? 0 : result.size());
    }

    @Override
    public void onCancel() {
        Timber.i("PictureSelector 取消选择");
    }
}
