/*
 * Reads a whole asset into a String through a 4 KB buffer. The bytes are decoded only once, at the
 * end, so UTF-8 characters split across reads stay whole.
 */
package com.dravitec.view.citychoose;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文件
 */
public class FileUtil {

    /**
     * 以 UTF-8 读出 assets 中的整个文件；读不到时返回空串。
     */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // in stays null if open() throws, so only a stream that was opened gets closed. A
            // failure to close is only logged, and the result is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
