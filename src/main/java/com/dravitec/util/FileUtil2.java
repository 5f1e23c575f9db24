package com.dravitec.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil2 {

    /**
     * 把 assets 里的 assetName 复制到 destPath（覆盖），失败时记日志
     */
    public static void copyAssetFile(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtil.error("FileUtil2", "copy " + assetName + " failed: " + e.getMessage());
        }
    }
}
