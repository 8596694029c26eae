/*
 * Configures Glide when it builds its singleton: images go to a size-capped LRU disk cache under
 * the app's disk cache directory, and Glide keeps its request handle under a dedicated view tag
 * id.
 */
package com.rennorel.bobo.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.rennorel.bobo.R;

public class CustomCachingGlideModule implements GlideModule {
    // Image cache size is 250MiB
    private static final int MAX_CACHE_SIZE = 250 * 1024 * 1024;
    // Place image cache into subfolder in file storage
    private static final String CACHE_DIR_NAME = "glide_img";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String cachePath;
        cachePath = DeviceUtils.getDiskCacheDir(context, "").getPath();

        builder.setDiskCache(new DiskLruCacheFactory(cachePath, CACHE_DIR_NAME, MAX_CACHE_SIZE));
        // With a tag id set, Glide stores its request through setTag(id, ...), so a view's plain
        // setTag() stays free for app code.
        ViewTarget.setTagId(R.id.glide_img_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
