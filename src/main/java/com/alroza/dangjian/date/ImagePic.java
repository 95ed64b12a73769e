/*
 * Static wrapper around Universal Image Loader that builds display options for each call and asks
 * the shared ImageLoader to load url into iv at the given target size. ImageLoader must already
 * have been initialised with a configuration.
 */
package com.alroza.dangjian.date;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 网络图片加载
 */
public class ImagePic {

    /**
     * @param placeholderRes 加载时显示的图片
     * @param errorRes       加载失败显示的图片
     * @param width          图片宽
     * @param height         图片高
     */
    public static void loadImage(String url, ImageView iv, int placeholderRes, int errorRes, int width, int height) {
        // A null view returns quietly without loading anything.
        if (iv == null) {
            return;
        }
        // errorRes covers both an empty URL and a failed load; the result is cached in memory and
        // on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(errorRes)
                .showImageOnFail(errorRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The ImageSize sets the target width and height used for decoding.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(iv), options, new ImageSize(width, height), null, null);
    }
}
