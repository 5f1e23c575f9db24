/*
 * Shrinks one image file off the main thread and saves it as a new JPEG. The builder methods set
 * the source, level and listener on a fresh instance. launch() calls onStart directly, then runs
 * compress() on the RxJava io scheduler and hands either the new file to onSuccess or the thrown
 * error to onError on the Android main thread. compress() first reads only the image size to
 * choose a power-of-two sample size, then decodes the pixels at that size.
 */
package com.dravitec.util.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravitec.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片压缩（用法同 Luban）：ImageCompressor.get().load(file).setLevel(3).setCompressListener(l).launch()。
 * 在 io 线程把图片缩到长边不超过 1280 像素（按 2 的幂采样），以 JPEG 写到 StoragePaths.CACHE_DIR，
 * 结果在主线程回调。
 */
public class ImageCompressor {

    /** 压缩后长边的上限（像素） */
    private static final int MAX_SIDE = 1280;

    private File file;
    private int level = 3;
    private CompressListener listener;

    public static ImageCompressor get() {
        return new ImageCompressor();
    }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    /**
     * 压缩档位，越大 JPEG 质量越低：质量 = 90 - 10 × level，例如 3 档为 60
     */
    public ImageCompressor setLevel(int level) {
        this.level = level;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // This runs on the thread that calls launch(), before any work is scheduled, so the
        // listener must be set first.
        listener.onStart();
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File result) {
                        listener.onSuccess(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onError(throwable);
                    }
                });
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and loads no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // Example: for a 4000 × 3000 image, 4000 and 2000 are both above 1280, but 4000 / 4 = 1000
        // is not, so sampleSize is 4 and the bitmap is about 1000 × 750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // A file that cannot be decoded gives null here, and the exception reaches the listener's
        // onError.
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + file);
        }
        File dir = new File(StoragePaths.CACHE_DIR);
        dir.mkdirs();
        // Each run gets a random name, so repeated runs write separate files.
        File result = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(result)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90 - 10 * level, out);
        } finally {
            // The stream is closed by try-with-resources before this runs, and the bitmap is
            // recycled even when writing fails.
            bitmap.recycle();
        }
        return result;
    }
}
