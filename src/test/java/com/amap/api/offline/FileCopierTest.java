/*
 * Writes one file in two parts through FileAccess at given offsets, then copies the folder tree
 * holding it with FileCopier and checks the byte count, the copy's contents and the listener's
 * events in order.
 */
package com.amap.api.offline;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileCopierTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileAccessWritesAtOffsetAndFileCopierCopiesTheTree() throws Exception {
		File src = new File(tmp.getRoot(), "src/sub/item.dat");
		FileAccess access = new FileAccess(src.getPath(), 0);
		access.write("hello ".getBytes());
		access.close();
		// Offset 6 is the length of "hello ", so "world" follows it and the file holds 11 bytes.
		access = new FileAccess(src.getPath(), 6);
		access.write("world".getBytes());
		access.close();

		final List<String> events = new ArrayList<String>();
		File dest = new File(tmp.getRoot(), "dest");
		long copied = new FileCopier().copy(src.getParentFile().getParentFile(), dest, 0, 11,
				new FileCopier.CopyListener() {
					public void onStart(String from, String to) { events.add("start"); }
					public void onProgress(String from, String to, float percent) { events.add("" + percent); }
					public void onComplete(String from, String to) { events.add("complete"); }
					public void onError(String from, String to, int errcode) { events.add("error"); }
				});

		assertEquals(11, copied);
		assertEquals("hello world", new String(Files.readAllBytes(new File(dest, "sub/item.dat").toPath())));
		// A single 11-byte file is expected to give exactly one progress call, at 100 percent, and
		// no error.
		assertEquals(Arrays.asList("start", "100.0", "complete"), events);
	}
}
