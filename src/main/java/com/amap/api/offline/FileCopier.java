/*
 * Recursively copies a file or directory tree and reports progress through a CopyListener against
 * a byte total the caller supplies. copy walks directories depth-first and passes the running
 * copied count into each recursive call, so percentages add up across all files. Regular files are
 * streamed in 1 KB chunks.
 */
package com.amap.api.offline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

	public interface CopyListener {
		abstract void onComplete(String from, String to);

		abstract void onError(String from, String to, int errcode);

		abstract void onProgress(String from, String to, float percent);

		void onStart(String from, String to);
	}

	/**
	 * Returns the copied share of totalSize on a 0–100 scale; for example, 512 of 2048 bytes gives
	 * 0.25 * 100 = 25.0.
	 */
	private float calculatePercent(long copiedSize, long totalSize) {
		float centesimal = (float) copiedSize / totalSize;
		return centesimal * 100;
	}

	/**
	 * @param src
	 *            source file
	 * @param dest
	 *            dest file
	 * @param copiedSize
	 *            copied size
	 * @param sizeOfDirectory
	 *            the total size of the directory need to be copied
	 * @param listener
	 *            copy listener
	 * @return the total copied size
	 */
	public long copy(File src, File dest, long copiedSize,
			long sizeOfDirectory, CopyListener listener) {
		// With a zero total, every percentage would divide by zero, so the copy is refused with
		// onError(-1) and 0 is returned.
		if (sizeOfDirectory == 0) {
			System.err
					.println("sizeOfDirectory is the total Size,  must be a positive number");
			if (listener != null) {
				listener.onError("", "", -1);
			}
			return 0;
		}
		String from = src.getAbsolutePath();
		String to = dest.getAbsolutePath();
		try {
			if (src.isDirectory()) {
				if (!dest.exists() && !dest.mkdirs()) {
					throw new IOException("Cannot create dir "
							+ dest.getAbsolutePath());
				}
				String[] list = src.list();
				if (list != null) {
					for (int i = 0; i < list.length; i++) {
						File copyFrom = new File(src, list[i]);
						File copyto = new File(dest, list[i]);
						// The returned running total becomes the starting count for the next
						// entry, so progress accumulates over the whole tree.
						copiedSize = copy(copyFrom, copyto, copiedSize,
								sizeOfDirectory, listener);
					}
				}
			} else {
				File parentFile = dest.getParentFile();
				if (parentFile != null) {
					if (!parentFile.exists() && !parentFile.mkdirs()) {
						throw new IOException("Cannot create dir "
								+ parentFile.getAbsolutePath());
					}
				}
				// onStart fires only while the running count is still zero or below, which is
				// normally the first file copied.
				if (listener != null && copiedSize <= 0) {
					listener.onStart(from, to);
				}
				InputStream is = new FileInputStream(src);
				OutputStream os = new FileOutputStream(dest);
				int count = 0;
				byte[] buf = new byte[1024];
				while ((count = is.read(buf)) > 0) {
					os.write(buf, 0, count);
					copiedSize += count;
					if (listener != null) {
						float percent = calculatePercent(copiedSize,
								sizeOfDirectory);
						listener.onProgress(from, to, percent);
					}
				}
				is.close();
				os.flush();
				os.close();
				// Completion is signalled once the running count reaches the total minus one; for
				// a 1000-byte total, 999 or more triggers it, so files copied earlier in a
				// directory do not.
				if (listener != null && copiedSize >= sizeOfDirectory - 1) {
					listener.onComplete(from, to);
				}
				return copiedSize;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(from, to, -1);
			}
		}
		return copiedSize;
	}
}
