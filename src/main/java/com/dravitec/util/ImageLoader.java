/*
 * Sends all image display through Glide. Network URLs, resource ids and local files each load into
 * an ImageView, and the alias methods all forward to these three loaders. Each request uses the
 * view's context, so Glide ties it to that context's lifecycle. clear and cancel only empty
 * Glide's memory cache, while recycle clears the request of one view.
 */
package com.dravitec.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Static image-loading facade over Glide. Loads are bound to the view's context, so Glide cancels
 * them itself when that screen is destroyed.
 */
public class ImageLoader {

    /**
     * 初始化 Glide 单例（内存、磁盘缓存）
     */
    public static void init(Context context) {
        // Glide.get builds the singleton with its memory and disk caches on the first call and
        // returns the same instance afterwards.
        Glide.get(context);
    }

    public static void clearMemory(Context context) {
        // Drops only Glide's in-memory cache; the disk cache stays. Glide expects this call on the
        // main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 页面销毁时释放图片内存缓存；clear 与 cancel 相同
     */
    public static void clear(Context context) {
        clearMemory(context);
    }

    public static void cancel(Context context) {
        clearMemory(context);
    }

    /**
     * 加载网络图片；display、load、loadImage、loadAvatar 都是它
     */
    public static void displayImage(ImageView imageView, String url) {
        // Glide sizes the decode to the view and cancels any earlier request on the same view, so
        // a reused list row doesn't show a stale image.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void display(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public static void load(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public static void loadImage(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public static void loadAvatar(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    /**
     * 加载网络图片，加载中和失败时显示 placeholderId；displayWithPlaceholder 是它
     */
    public static void displayImage(ImageView imageView, String url, int placeholderId) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderId).into(imageView);
    }

    public static void displayWithPlaceholder(ImageView imageView, String url, int placeholderId) {
        displayImage(imageView, url, placeholderId);
    }

    /**
     * 加载资源图片；load、loadImage 的 int 版本是它
     */
    public static void displayResource(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    public static void load(ImageView imageView, int resId) {
        displayResource(imageView, resId);
    }

    public static void loadImage(ImageView imageView, int resId) {
        displayResource(imageView, resId);
    }

    /**
     * 加载本地文件图片
     */
    public static void loadLocalImage(ImageView imageView, String path) {
        // The path is wrapped in a File so Glide reads it from disk. A missing file ends in a
        // failed load, not in an exception here.
        Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
    }

    /**
     * 取消该 view 上的加载并释放它显示的图片
     */
    public static void recycle(ImageView imageView) {
        // The static Glide.clear works from the view alone and needs no context.
        Glide.clear(imageView);
    }
}
