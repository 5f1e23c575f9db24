/*
 * Checks OfflineManager's item rows, download ranges and deletion on the shared singleton; each
 * test uses its own code, so one test's rows never meet another's asserts.
 */
package com.amap.api.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {

	private final OfflineManager manager = OfflineManager.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void fileListGivesOneRowPerNameAndEmptyListLeavesRows() {
		manager.saveItem(new OfflineItem("110000", "1", "a;b"));
		assertEquals(Arrays.asList("a", "b"), manager.getFiles("110000"));
		// A trailing semicolon gives no empty name: "c;" replaces a and b with c alone.
		manager.saveItem(new OfflineItem("110000", "2", "c;"));
		assertEquals(Collections.singletonList("c"), manager.getFileNames("110000"));
		// An empty list keeps the old rows while the version still becomes 3.
		manager.saveItem(new OfflineItem("110000", "3", ""));
		assertEquals(Collections.singletonList("c"), manager.getFiles("110000"));
		assertEquals("3", manager.getVersion("110000"));
	}

	@Test
	public void savedDownloadInfoReplacesTheRange() {
		manager.saveDownloadInfoRanges("120000", 2, 1000, new long[] { 0, 500 }, new long[] { 499, 999 });
		// One range saved after two replaces them, so range 0 is now 300 to 999 and the length
		// stays 1000.
		manager.saveDownloadInfo("120000", 1, 1000, 300, 999);
		assertArrayEquals(new long[] { 300, 999 }, manager.getDownloadRange("120000", 0));
		assertEquals(1000, manager.getFileLength("120000"));
	}

	@Test
	public void deleteByAdcodeKeepsOtherItems() {
		manager.saveItem(new OfflineItem("130000", "1", "x;y"));
		manager.saveItem(new OfflineItem("140000", "1", "z"));
		manager.saveDownloadInfo("130000", 1, 10, 0, 9);
		// Deleting 130000 must clear its download info but leave 140000's version and files.
		manager.deleteByAdcode("130000");
		assertFalse(manager.hasDownloadInfo("130000"));
		assertEquals("1", manager.getVersion("140000"));
		assertEquals(Collections.singletonList("z"), manager.getFiles("140000"));
	}
}
