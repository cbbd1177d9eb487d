/*
 * Checks that a new CacheManager's background scan records the directory's file count, byte total
 * and modification times.
 */
package com.brivivia.supersdk.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scanRecordsTotalSizeFileCountAndTimes() throws Exception {
        File a = Files.write(folder.newFile().toPath(), new byte[3]).toFile();
        // A fixed time lets the test compare the exact value.
        a.setLastModified(1000000000000L);
        Files.write(folder.newFile().toPath(), new byte[5]);
        DiskCache.CacheManager cache = new DiskCache.CacheManager(folder.getRoot());
        // The constructor returns before the scan finishes, so the test polls for up to about 5 s
        // until a file is counted.
        for (int i = 0; i < 500 && cache.fileCount.get() == 0; i++) Thread.sleep(10);
        assertEquals(2, cache.fileCount.get());
        assertEquals(8, cache.totalSize.get());
        assertEquals(1000000000000L, (long) cache.fileTimes.get(a));
    }
}
