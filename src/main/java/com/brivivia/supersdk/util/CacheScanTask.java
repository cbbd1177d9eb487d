/*
 * Makes one pass over owner.cacheDir, filling the owner's fileTimes map. It then replaces the
 * totalSize and fileCount counters with set, so they reflect only this scan.
 */
package com.brivivia.supersdk.util;

import java.io.File;

/**
 * Walks the cache directory once and records the total size, the file count
 * and each file's last-modified time on the owning cache manager.
 */
class CacheScanTask implements Runnable {
    final DiskCache.CacheManager owner;

    CacheScanTask(DiskCache.CacheManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        File[] files = this.owner.cacheDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; in that case the
        // owner's counters and map stay untouched.
        if (files != null) {
            int totalSize = 0;
            int fileCount = 0;
            for (File f : files) {
                totalSize = (int) (totalSize + f.length());
                this.owner.fileTimes.put(f, f.lastModified());
                fileCount++;
            }
            this.owner.totalSize.set(totalSize);
            this.owner.fileCount.set(fileCount);
        }
    }
}
