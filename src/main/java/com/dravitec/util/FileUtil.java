/*
 * File helpers that log I/O failures through LogUtil instead of throwing. They create a file
 * together with its directories, write a Bitmap as JPEG and copy an asset to disk. They also take
 * the name from a URL, check image extensions and pass Uri-to-path work to UriPathUtils.
 */
package com.dravitec.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 地址最后一个 "/" 之后的部分，例如 ".../app_v2.apk" 得到 "app_v2.apk"
     */
    public static String getFileName(String url) {
        // With no '/', lastIndexOf returns -1 and the whole string comes back. A trailing '/'
        // gives an empty name, and a query string stays attached: "a/b.apk?v=2" gives "b.apk?v=2".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 创建文件（连同上级目录），已存在时直接返回；创建失败返回 null
     */
    public static File createFile(String path) {
        File file = new File(path);
        // Parent directories must exist before createNewFile, or it throws IOException and the
        // method returns null.
        file.getParentFile().mkdirs();
        try {
            // The boolean result is ignored, so a file that already exists is returned with its
            // contents untouched.
            file.createNewFile();
            return file;
        } catch (IOException e) {
            LogUtil.error("FileUtil", "create " + path + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 把选图返回的 Uri 解析为文件路径，同 UriPathUtils.getPath
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        return UriPathUtils.getPath(activity, uri);
    }

    /**
     * 按扩展名判断是否图片：jpg、jpeg、png、bmp、gif（不分大小写）
     */
    public static boolean isImageFile(String path) {
        // Locale.US avoids locale-specific lowercasing such as the Turkish dotless i, so ".JPG"
        // matches ".jpg".
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".bmp") || name.endsWith(".gif");
    }

    /**
     * 以 JPEG（质量 100）写入 file，失败时记日志
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        // try-with-resources closes the stream even when compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so transparent pixels do not survive the save.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtil.error("FileUtil", "save " + file + " failed: " + e.getMessage());
        }
    }

    /**
     * 把 assets 里的 assetName 复制到 destPath（覆盖），失败时记日志
     */
    public static void copyAssetFile(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        // Creates missing parent directories so FileOutputStream can open the target.
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            // Copies in 8 KB chunks until read returns -1. Only len bytes of each chunk are
            // written, because the last read may fill the buffer only partly.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtil.error("FileUtil", "copy " + assetName + " failed: " + e.getMessage());
        }
    }
}
