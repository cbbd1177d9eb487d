/*
 * CacheManager keeps a directory's total size, file count and per-file times in thread-safe
 * fields. Its constructor starts a CacheScanTask thread on them and returns without waiting, so
 * readers may see zeros until that task has written them.
 */
package com.brivivia.supersdk.util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    public static class CacheManager {
        final File cacheDir;
        final AtomicLong totalSize = new AtomicLong();
        final AtomicInteger fileCount = new AtomicInteger();
        final Map<File, Long> fileTimes = new ConcurrentHashMap<>();

        public CacheManager(File cacheDir) {
            this.cacheDir = cacheDir;
            new Thread(new CacheScanTask(this)).start();
        }
    }
}
