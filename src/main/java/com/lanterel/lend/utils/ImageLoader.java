package com.lanterel.lend.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageLoader {

    /**
     * Loads url into view through Glide; placeholder shows while loading and may be null.
     */
    public static void load(String url, ImageView view, Drawable placeholder) {
        // Glide.with the view's context ties the request to the lifecycle of that screen.
        Glide.with(view.getContext()).load(url).placeholder(placeholder).into(view);
    }
}
