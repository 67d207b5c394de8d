/*
 * Stores string values on disk through a DiskLruCache, with one file per key. get reads a whole
 * entry back as text, and put creates the entry or overwrites it. Both methods are synchronized
 * and also take the public read/write lock, which other code can hold to coordinate with them.
 */
package com.amap.sctx.driver.overlay.image;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.jakewharton.disklrucache.DiskLruCache;

public class ImageDiskCache implements Closeable {
    private final DiskLruCache cache;

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public ImageDiskCache(File directory, long maxSize) throws IOException {
        // App version 1 and one value per entry, so get and put always use index 0. maxSize is the
        // byte limit past which least-recently-used entries are evicted.
        this.cache = DiskLruCache.open(directory, 1, 1, maxSize);
    }

    private static void closeQuietly(Closeable src) {
        if (src != null) {
            try {
                src.close();
            } catch (IOException ignored) {}
        }
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    /**
     * Returns null on a miss. Reads 1024 chars at a time and decodes with the platform default
     * charset, which matches getBytes in put.
     */
    public synchronized String get(String key) throws IOException {
        lock.readLock().lock();
        InputStream in = null;
        BufferedReader reader = null;
        try {
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }

            in = snapshot.getInputStream(0);
            reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder buffer = new StringBuilder();
            char[] data = new char[1024];
            int count;
            while ((count = reader.read(data)) != -1) {
                buffer.append(data, 0, count);
            }

            return buffer.toString();
        } finally {
            closeQuietly(in);
            closeQuietly(reader);
            // The read lock is released in finally, so an IOException never leaves it held.
            lock.readLock().unlock();
        }
    }

    public synchronized void put(String key, String value) throws IOException {
        lock.writeLock().lock();
        OutputStream out = null;
        DiskLruCache.Snapshot oldSnapshot = null;
        DiskLruCache.Editor editor = null;
        try {
            oldSnapshot = cache.get(key);
            if (oldSnapshot == null) {
                // DiskLruCache returns null while another edit of this key is open. The value is
                // then not written and no error is raised.
                editor = cache.edit(key);
                if (editor != null) {
                    out = editor.newOutputStream(0);
                    out.write(value.getBytes());
                    editor.commit();
                }
            } else {
                editor = oldSnapshot.edit();
                out = editor.newOutputStream(0);
                out.write(value.getBytes());
                editor.commit();
            }
        } finally {
            closeQuietly(out);
            closeQuietly(oldSnapshot);
            if (editor != null) {
                // If writing or committing threw, the partial entry is discarded rather than left
                // open.
                editor.abortUnlessCommitted();
            }
            lock.writeLock().unlock();
        }
    }
}
