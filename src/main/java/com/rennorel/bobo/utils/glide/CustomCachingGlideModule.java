/*
 * Sets Glide's disk cache to a 250 MB LRU cache in a "glide_img" folder under the device cache
 * directory. It also gives Glide its own view tag id so that view tags set elsewhere in the app do
 * not clash with Glide's. No extra components are registered.
 */
package com.rennorel.bobo.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import com.rennorel.bobo.R;

import com.rennorel.bobo.utils.DeviceUtils;

public class CustomCachingGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String diskCacheDir = DeviceUtils.getDiskCacheDir(context, "").getPath();
        // 250 × 1024 × 1024 = 262,144,000 bytes, which still fits in an int.
        int cacheSize = 250 * 1024 * 1024; // 250M
        builder.setDiskCache(new DiskLruCacheFactory(diskCacheDir, "glide_img", cacheSize));
        // 设置Glide使用的View tag id
        ViewTarget.setTagId(R.id.glide_img_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
