/*
 * Wraps Glide calls that load a url or uri into an ImageView or a target, optionally with a
 * placeholder, centre crop, a cache signature or circular clipping. The signed loads build on
 * signed(), which adds a StringSignature so a changed signature misses the old cache entry. The
 * circle loads decode to a bitmap and hand it to circle(), which shows it as a circular drawable
 * instead of the plain bitmap.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;

/**
 * Image loading through Glide 3. The "signed" variants key the cache with a signature, so a new
 * signature loads the image again.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * placeholder is a drawable resource id, shown until the image arrives.
     */
    public static void loadImageWithPlaceholder(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }

    public static void loadSignedImage(Context context, String url, int placeholder, String signature, ImageView view) {
        signed(context, url, signature).placeholder(placeholder).into(view);
    }

    /**
     * Here signature comes before placeholder, the reverse of loadSignedImage's parameter order.
     */
    public static void loadSignedImageCenterCrop(Context context, String url, String signature, int placeholder, ImageView view) {
        signed(context, url, signature).placeholder(placeholder).centerCrop().into(view);
    }

    public static void loadCircleImageWithPlaceholder(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).centerCrop().into(circle(context, view));
    }

    /**
     * The same signature handling as signed(), but on a bitmap request, because the circle target
     * needs a Bitmap.
     */
    public static void loadSignedCircleImage(Context context, String url, int placeholder, String signature, ImageView view) {
        Glide.with(context).load(url).asBitmap().signature(new StringSignature(String.valueOf(signature)))
                .placeholder(placeholder).centerCrop().into(circle(context, view));
    }

    public static void loadUriImage(Context context, Uri uri, ImageView view) {
        Glide.with(context).load(uri).into(view);
    }

    /**
     * Delivers the decoded bitmap to target instead of a view, for callers that use the bitmap
     * themselves.
     */
    public static void loadBitmapForActivity(Activity activity, String url, SimpleTarget<Bitmap> target) {
        Glide.with(activity).load(url).asBitmap().into(target);
    }

    /**
     * Downloads the image into Glide's disk cache and hands over the file.
     */
    public static void downloadImageForActivity(Activity activity, String url, SimpleTarget<File> target) {
        Glide.with(activity).load(url).downloadOnly(target);
    }

    private static DrawableRequestBuilder<String> signed(Context context, String url, String signature) {
        // String.valueOf turns a null signature into "null", so every null-signature load of one
        // url shares a single cache key.
        return Glide.with(context).load(url).signature(new StringSignature(String.valueOf(signature)));
    }

    /**
     * Overrides setResource so that the bitmap Glide delivers is shown as a circular
     * RoundedBitmapDrawable instead of being set as it is.
     */
    private static BitmapImageViewTarget circle(final Context context, final ImageView view) {
        return new BitmapImageViewTarget(view) {

            @Override
            protected void setResource(Bitmap resource) {
                // The resources let the drawable take the screen density into account when it
                // sizes the bitmap.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // setCircular rounds with a radius of half the bitmap's shorter side.
                drawable.setCircular(true);
                view.setImageDrawable(drawable);
            }
        };
    }
}
