/*
 * Opens a file for random read-write access at a given byte offset, first creating the file and
 * any missing parent directories. write then stores each chunk at the current position, and close
 * releases the handle.
 */
package com.amap.api.offline;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class FileAccess {
	RandomAccessFile file;

	public FileAccess() throws IOException {
		this("", 0);
	}

	public FileAccess(String path, long position) throws IOException {
		File targetFile = new File(path);
		if (!targetFile.exists()) {
			if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists())
				targetFile.getParentFile().mkdirs();
			try {
				if (!targetFile.exists())
					targetFile.createNewFile();
			} catch (IOException e) {
				// A failed create is reported and logged but not rethrown; opening in "rw" mode
				// below still tries to create the file.
				ErrorReporter.report(e,
						"FileAccessI", "create");
				e.printStackTrace();
			}
		}
		this.file = new RandomAccessFile(path, "rw");
		// Each later write starts at this offset and moves the file pointer forward by the bytes
		// written.
		this.file.seek(position);
	}

	public synchronized int write(byte[] data) throws IOException {
		this.file.write(data);
		return data.length;
	}

	public void close() {
		if (this.file == null)
			return;
		try {
			this.file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.file = null;
	}
}
