/*
 * Callback contract that receives a loaded Bitmap together with the URL it came from.
 */
package cn.selmemex.netclassroom.utils;

import android.graphics.Bitmap;

/**
 * AsyncImageLoader 加载完图片后在主线程回调
 */
public interface ImageCallback {
    void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
