/*
 * Glide module that puts the disk image cache in the app's internal cache directory with a fixed
 * size cap, and turns off module lookup in the manifest.
 */
package com.caltarex.jiqumao.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 *    desc   : Glide 全局配置（注解处理器据此生成 GlideApp）
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /** 本地图片缓存文件最大值 */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The cap is 500 * 1024 * 1024 = 524,288,000 bytes, which fits in an int.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, IMAGE_DISK_CACHE_MAX_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 不解析清单文件中的 GlideModule，只用这个配置
        return false;
    }
}
