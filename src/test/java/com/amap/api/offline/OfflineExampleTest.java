/*
 * Walks OfflineManager end to end: save an item and its download ranges, read back the file names,
 * a range and the version, then delete by code and check that the names and the version are gone.
 */
package com.amap.api.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The README's example of the offline-item library, as written there. */
@RunWith(RobolectricTestRunner.class)
public class OfflineExampleTest {

	@Test
	public void example() {
		OfflineManager offline = OfflineManager.getInstance(RuntimeEnvironment.getApplication());
		// The file list is one semicolon-separated string, which getFileNames splits into two
		// names.
		offline.saveItem(new OfflineItem("310000", "20240501", "310000.dat;310000_poi.dat"));
		offline.saveDownloadInfoRanges("310000", 2, 2048, new long[] { 0, 1024 }, new long[] { 1023, 2047 });

		assertEquals(Arrays.asList("310000.dat", "310000_poi.dat"), offline.getFileNames("310000"));
		// Range 0 comes back as its start and end, 0 to 1023.
		assertArrayEquals(new long[] { 0, 1023 }, offline.getDownloadRange("310000", 0));
		assertArrayEquals(new long[] { 0, 0 }, offline.getDownloadRange("310000", 1)); // only the first range is kept
		assertEquals("20240501", offline.getVersion("310000"));

		offline.deleteByAdcode("310000");
		assertTrue(offline.getFileNames("310000").isEmpty());
		assertNull(offline.getVersion("310000"));
	}
}
