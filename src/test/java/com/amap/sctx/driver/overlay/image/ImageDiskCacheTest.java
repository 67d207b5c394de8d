/*
 * Checks that ImageDiskCache stores and overwrites string values by key, keeps them on disk across
 * instances over one directory, and rejects use after close.
 */
package com.amap.sctx.driver.overlay.image;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageDiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void putGetOverwriteAndReopen() throws Exception {
        File dir = tmp.getRoot();
        // The 1 MiB limit is far above these few bytes, so nothing is evicted.
        ImageDiskCache cache = new ImageDiskCache(dir, 1024 * 1024);
        assertNull(cache.get("missing"));
        cache.put("icon", "first");
        assertEquals("first", cache.get("icon"));
        cache.put("icon", "second");
        assertEquals("second", cache.get("icon"));
        cache.close();

        // A new instance on the same directory sees the last written value.
        cache = new ImageDiskCache(dir, 1024 * 1024);
        assertEquals("second", cache.get("icon"));
        assertNull(cache.get("missing"));
        cache.close();
        try { // a failed lookup still releases the lock
            cache.put("icon", "third");
            fail();
        } catch (IllegalStateException expected) {
            // The lock field is reachable because the test shares the cache's package.
            assertFalse(cache.lock.isWriteLocked());
        }
    }
}
