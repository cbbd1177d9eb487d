package com.brivivia.supersdk.util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    public static class CacheManager {
        final File cacheDir;
        private final AtomicLong totalSize = new AtomicLong();
        private final AtomicInteger fileCount = new AtomicInteger();
        private final Map<File, Long> fileTimes = new ConcurrentHashMap<>();

        public CacheManager(File cacheDir) {
            this.cacheDir = cacheDir;
            new Thread(new CacheScanTask(this)).start();
        }

        static long sizeOf(CacheManager owner, File file) { return file.length(); }
        static Map<File, Long> getFileTimes(CacheManager owner) { return owner.fileTimes; }
        static AtomicLong getTotalSize(CacheManager owner) { return owner.totalSize; }
        static AtomicInteger getFileCount(CacheManager owner) { return owner.fileCount; }
    }
}
