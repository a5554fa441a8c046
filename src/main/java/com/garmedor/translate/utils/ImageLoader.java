/*
 * Wraps Glide to load remote images into views, either with a placeholder or cropped to a circle.
 */
package com.garmedor.translate.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * @type: 图片加载工具类
 */
public class ImageLoader {
    public static void loadImage(ImageView imageView, String imageUrl, int defaultImage) {
        // An empty URL or a missing view returns before Glide is touched, so the view keeps
        // whatever image it already shows.
        if(TextUtils.isEmpty(imageUrl) || imageView == null){
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage) // 加载中显示的图片
                .error(defaultImage) // 加载失败显示的图片
                .fitCenter(); // 设置图片适应ImageView的大小

        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /** The user's portrait, cut to a circle; nothing is loaded for an empty URL. */
    public static void loadCircleAvatar(ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Unlike the other loaders, this one checks nothing and sets no placeholder, and Glide is tied
     * to the given context rather than to the view's.
     */
    public static void loadDefaultImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context).load(imageUrl).into(imageView);
    }
}
