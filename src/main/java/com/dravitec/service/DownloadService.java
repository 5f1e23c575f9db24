/*
 * Downloads the file at the intent's url into the download directory, one intent at a time on the
 * IntentService worker thread. The apkFull preference becomes true only after the whole body has
 * been written.
 */
package com.dravitec.service;

import android.app.IntentService;
import android.content.Intent;

import com.dravitec.util.FileUtil;
import com.dravitec.util.LogUtil;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包（extra "url"）到 StoragePaths.downloadDir；下载完整后记下 apkFull，
 * 下次更新提示时直接安装
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        File file = new File(StoragePaths.downloadDir, FileUtil.getFileName(url));
        // The flag is cleared before writing starts, so a half-written file from a failed or
        // interrupted run never counts as complete.
        PrefsHelper.getInstance(this).putBoolean("apkFull", false);
        file.getParentFile().mkdirs();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            if (!response.isSuccessful()) {
                // A non-2xx status is turned into an IOException, so it takes the same logged path
                // as a network error and apkFull stays false.
                throw new IOException("HTTP " + response.code());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            PrefsHelper.getInstance(this).putBoolean("apkFull", true);
        } catch (IOException e) {
            LogUtil.error("DownloadService", "download failed: " + e);
        }
    }
}
