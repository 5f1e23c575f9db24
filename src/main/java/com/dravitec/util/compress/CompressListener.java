/*
 * Callbacks for one compression run: start, then the result file or the error.
 */
package com.dravitec.util.compress;

import java.io.File;

/**
 * 图片压缩回调，都在主线程调用
 */
public interface CompressListener {

    void onStart();

    /**
     * @param file 压缩后的图片
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
