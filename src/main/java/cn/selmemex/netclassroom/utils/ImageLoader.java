/*
 * Loads remote images into ImageView widgets through Glide, first passing each non-null URL
 * through CustomUtil.getFinalUrl. One method shows the image unchanged with an optional fallback
 * drawable; the other center-crops it.
 */
package cn.selmemex.netclassroom.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载网络图片；相对地址按 web 服务器补全
 */
public class ImageLoader {

    /**
     * defaultResId 为 -1 时不设占位图和出错图；不做渐显动画，圆形头像（CircleImageView）才能正常显示
     */
    public static void showImageView(Context context, String url, ImageView imageView, int defaultResId) {
        // A null URL skips getFinalUrl and is handed to Glide as null.
        DrawableRequestBuilder<String> request = Glide.with(context).load(url == null ? null : CustomUtil.getFinalUrl(url)).dontAnimate();
        if (defaultResId != -1) {
            // The same resource is used as the placeholder while loading and as the image on
            // failure.
            request = request.placeholder(defaultResId).error(defaultResId);
        }
        request.into(imageView);
    }

    /**
     * 视频封面等分类图片，居中裁剪铺满
     */
    public static void showCateImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url == null ? null : CustomUtil.getFinalUrl(url)).centerCrop().into(imageView);
    }
}
