/*
 * Downloads one video URL over HTTP into a temporary file on a background thread and reports state
 * and progress to a DownloadListener on the main thread. start() spawns the thread that runs
 * startDownload and then the blocking download loop; stop() only clears the running flag, which
 * the loop checks between buffer reads. Partial data stays in a .tmp file named by the MD5 of the
 * URL, so a later task for the same URL resumes from its length. At end of stream the file is
 * renamed to .mp4. All listener calls are posted through one static Handler, so they arrive in
 * posting order.
 */
package com.dravitec.download;

import android.content.Context;
import android.os.Handler;
import android.webkit.URLUtil;

import com.dravitec.util.LogUtil;
import com.dravitec.util.Md5Util;
import com.dravitec.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    private static Handler mainHandler = new Handler(); //主Handler对象 
    private Context context;
    private VideoDlModel model;
    private DownloadListener listener;
    /**
     * Set true by startDownload and false by stop(); the read loop in download exits once it is
     * false, after the current read returns.
     */
    private boolean running = false;
    private int state = 4;

    public DownloadTask(Context context, VideoDlModel model,
                        DownloadListener listener) {
        this.context = context;
        this.model = model;
        this.listener = listener;
    }


    /**
     * Listener and model are checked inside the Runnable because it runs later on the main thread,
     * not at posting time.
     */
    private void notifyProgress(final int progress, final long currentLength) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (listener != null && model != null) {
                    listener.onProgressChanged(model.getId(), progress,
                            currentLength);
                }
            }
        });
    }

    /**
     * Returns true on completion or after a stop, and false on a bad HTTP code, an unknown length
     * or an exception, each of which has already posted its state.
     */
    private boolean download(VideoDlModel model) {
        long currPos = 0;
        long totalLength = 0;
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connecttion = null;
        try {
            File file = new File(StoragePaths.downloadDir,
                    Md5Util.md5(model.getVideoUrl()) + ".tmp");
            // An existing .tmp file holds an earlier partial download, and its length becomes the
            // resume offset.
            if (file.exists()) {
                currPos = file.length();
            } else {
                // The directory must exist first, because createNewFile throws an IOException when
                // the parent directory is missing.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            URL url = new URL(model.getVideoUrl());
            connecttion = (HttpURLConnection) url.openConnection();
            connecttion.setRequestProperty("User-Agent", "Net");
            // Asks for bytes from currPos onward; with currPos 0 this is "bytes=0-", which is the
            // whole file.
            connecttion.setRequestProperty("Range", "bytes=" + currPos + "-");
            connecttion.setConnectTimeout(30000);
            connecttion.setReadTimeout(30000);
            connecttion.setInstanceFollowRedirects(true);

            int resCode = connecttion.getResponseCode();
            // Only 200 and 206 go on; any other code posts -2 and gives up without touching the
            // file.
            if (resCode == HttpURLConnection.HTTP_OK
                    || resCode == HttpURLConnection.HTTP_PARTIAL) {
                if (!running) {
                    connecttion.disconnect();
                }
            } else {
                LogUtil.error("DlTask :", "http code error:" + resCode + "\nurl :" + model.getVideoUrl());
                notifyState(-2);
                return false;
            }

            // If the server ignores the range and sends 200 with the full body, the download
            // starts again from zero. A length of -1 with no existing bytes gives -1, which is
            // reported as -3.
            if (resCode == HttpURLConnection.HTTP_OK) {
                currPos = 0;
            }
            // The Content-Length of a 206 reply counts only the remaining bytes, so the offset is
            // added back: 4 MB on disk plus 6 MB remaining gives a total of 10 MB.
            totalLength = currPos + connecttion.getContentLength();
            if (totalLength <= 0) {
                notifyState(-3);
                return false;
            }

            is = connecttion.getInputStream();
            // The file is opened in append mode when resuming so resumed bytes follow the existing part.
            os = new FileOutputStream(file, currPos > 0);
            // Reads up to 100 KB per pass; each chunk is written to the file before its progress
            // is reported.
            byte[] buffer = new byte[100 * 1024];
            while (running) {
                int len = is.read(buffer, 0, buffer.length);
                if (len == -1) {
                    // 读取完毕,改为正式文件
                    file.renameTo(new File(StoragePaths.downloadDir,
                            Md5Util.md5(model.getVideoUrl()) + ".mp4"));
                    notifyState(6);
                    return true;
                }
                currPos += len;
                os.write(buffer, 0, len);
                if (listener != null && this.model != null) {
                    // The multiplication is done in long before the division, so 5,000,000 of
                    // 10,000,000 bytes gives 50 with no int overflow on large files.
                    int progress = (int) (100 * currPos / totalLength);
                    notifyProgress(progress, currPos);
                }
            }
            // Reached only after stop() cleared running; the .tmp file keeps every byte written so
            // far for a later resume.
            connecttion.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            notifyState(-1);
            return false;
        } finally {
            // Streams and connection are closed on every exit path, including the early returns
            // and the exception path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connecttion != null) {
                connecttion.disconnect();
            }
        }
        return true;
    }

    /**
     * Runs on the worker thread: a null model or invalid URL posts -2 and downloads nothing,
     * otherwise 2 is posted before the blocking download starts.
     */
    private void startDownload() {
        running = true;
        if (model == null || !URLUtil.isValidUrl(model.getVideoUrl())) {
            notifyState(-2);
        } else {
            notifyState(2);
            download(model); // 开始下载,阻塞当前线程
        }
    }

    /**
     * 通知主线程
     */
    private void notifyState(final int state) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (listener != null && model != null) {
                    listener.onStateChanged(model.getId(), state);
                }
            }
        });
    }

    /**
     * Returns at once; all network and file work happens on the new thread.
     */
    public void start() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                startDownload();
            }
        }).start();
    }

    /**
     * Posts no notification and does not interrupt a read in progress, so callers report the new
     * state themselves.
     */
    public void stop(int state) {
        running = false;
        this.state = state;
    }

    /**
     * Both methods are called on the main thread with the model's id.
     */
    public interface DownloadListener {
        void onStateChanged(int videoId, int state);
        void onProgressChanged(int videoId, int progress, long currentLength);
    }
}
