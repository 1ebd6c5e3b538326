/*
 * Supplies the shared GlideEngine singleton and a result callback that only logs, whenever the
 * selector asks.
 */
package com.caltarex.jiqumao.other;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

/**
 *    desc   : 图片选择器的全局引擎（App 交给 PictureAppMaster）：页面被系统回收后重建时，
 *             选择器从这里取回图片加载引擎和结果回调
 */
public class PictureSelectorEngineImp implements PictureSelectorEngine {

    @Override
    public ImageEngine createEngine() {
        return GlideEngine.createGlideEngine();
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        // Each call returns a new instance that logs only the file count or the cancel.
        return new PictureSelectorResultCallback();
    }
}
