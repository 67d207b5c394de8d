package com.amap.sctx.driver.overlay.image;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.jy0;

/**
 * Stores string values by key; get returns null when the key has no entry.
 */
public class ImageDiskCache implements Closeable {
    private final jy0 cache;

    /**
     * Public so callers can hold it across several calls. get and put also synchronize on this
     * instance, so within one object they never run at the same time.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public ImageDiskCache(File directory, long maxSize) throws IOException {
        this.cache = jy0.e(directory, 1, 1, maxSize);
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

    public synchronized String get(String key) throws IOException {
        lock.readLock().lock();
        try {
            jy0.e snapshot = cache.q(key);
            if (snapshot == null) {
                return null;
            }

            InputStream in = snapshot.a(0);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder buffer = new StringBuilder();
            String data;
            // readLine drops line terminators, so a value "a\nb" written by put reads back as
            // "ab".
            while ((data = reader.readLine()) != null) {
                buffer.append(data);
            }
            closeQuietly(in);
            closeQuietly(reader);

            return buffer.toString();
        } finally {
            lock.readLock().unlock();
        }
    }

    public synchronized void put(String key, String value) throws IOException {
        lock.writeLock().lock();
        OutputStream out = null;
        jy0.e oldSnapshot = cache.q(key);
        jy0.d editor = null;
        try {
            if (oldSnapshot == null) {
                editor = cache.m(key);
                if (editor != null) {
                    out = editor.a(0);
                    // getBytes uses the platform default charset, the same one InputStreamReader
                    // uses in get.
                    out.write(value.getBytes());
                    editor.f();
                }
            } else {
                editor = oldSnapshot.c();
                out = editor.a(0);
                out.write(value.getBytes());
                editor.f();
            }
        } finally {
            closeQuietly(out);
            if (editor != null) {
                editor.d();
            }
            lock.writeLock().unlock();
        }
    }
}
