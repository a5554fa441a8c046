/*
 * Hands out one cache object per directory path and process, creating the directory on the first
 * request. Construction starts a background thread that lists the directory's files. For each file
 * it records the last-modified time in a synchronized map, then stores the summed size and the
 * file count in atomic fields of an inner store. The convenience overloads use a folder under the
 * app cache directory, a size figure of 50,000,000 and Integer.MAX_VALUE as the count figure.
 */
package com.garmedor.translate.utils;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DataCache {
    /**
     * The key is the absolute path plus the process-id suffix, so each process gets its own
     * instance for a given directory.
     */
    public static Map<String, DataCache> instances = new HashMap();

    public class CacheStore {
        protected File directory;
        private final Map<File, Long> fileTimes;
        private final AtomicInteger fileCount;
        private final AtomicLong totalSize;

        private long getFileSize(File file) {
            return file.length();
        }

        private CacheStore(File file, long j, int i) {
            this.fileTimes = Collections.synchronizedMap(new HashMap());
            this.directory = file;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            scanExistingFiles();
        }

        private void scanExistingFiles() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] listFiles = CacheStore.this.directory.listFiles();
                    if (listFiles != null) {
                        int i = 0;
                        int i2 = 0;
                        for (File file : listFiles) {
                            // Each file adds its length to the running total and its last-modified
                            // time to the map, keyed by the File.
                            i = (int) (((long) i) + CacheStore.this.getFileSize(file));
                            i2++;
                            CacheStore.this.fileTimes.put(file, Long.valueOf(file.lastModified()));
                        }
                        CacheStore.this.totalSize.set((long) i);
                        CacheStore.this.fileCount.set(i2);
                    }
                }
            }).start();
        }
    }

    private static String getProcessKey() {
        // Gives a suffix such as "_1234" built from the current process id.
        return "_" + android.os.Process.myPid();
    }

    private DataCache(File file, long j, int i) {
        // An existing directory is reused. Otherwise mkdirs must succeed, or construction fails
        // with a RuntimeException naming the path.
        if (file.exists() || file.mkdirs()) {
            new CacheStore(file, j, i);
            return;
        }
        throw new RuntimeException("can't make dirs in " + file.getAbsolutePath());
    }

    public static DataCache getInstance(Context context) {
        return getInstance(context, "ACache");
    }

    public static DataCache getInstance(Context context, String str) {
        return getInstance(new File(context.getCacheDir(), str), 50000000L, Integer.MAX_VALUE);
    }

    public static DataCache getInstance(File file, long j, int i) {
        DataCache dataCache = instances.get(file.getAbsoluteFile() + getProcessKey());
        if (dataCache != null) {
            return dataCache;
        }
        DataCache dataCache2 = new DataCache(file, j, i);
        instances.put(file.getAbsolutePath() + getProcessKey(), dataCache2);
        return dataCache2;
    }
}
