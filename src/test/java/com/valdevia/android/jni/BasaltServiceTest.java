/*
 * Round-trips one text through each of BasaltService's four seal and open pairs, and checks that
 * inputs which cannot be opened give null instead of throwing.
 */
package com.valdevia.android.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasaltServiceTest {
    /**
     * Mixes CJK, accented Latin and an emoji outside the Basic Multilingual Plane, so the round
     * trip must keep multi-byte UTF-8 intact.
     */
    private static final String TEXT = "{\"city\":\"北京\",\"note\":\"Grüße 🚗\"}";

    @Test
    public void eachPairRoundTrips() {
        String sealed = BasaltService.encrypt(TEXT);
        // Shows only that the output differs from the input; the decrypt check below proves it is
        // reversible.
        assertNotEquals(TEXT, sealed);
        assertEquals(TEXT, BasaltService.decrypt(sealed));
        sealed = BasaltService.aesEncrypt(TEXT);
        assertNotEquals(TEXT, sealed);
        assertEquals(TEXT, BasaltService.aesDecrypt(sealed));
        sealed = BasaltService.encodeByKey(TEXT, "device-1");
        assertNotEquals(TEXT, sealed);
        assertEquals(TEXT, BasaltService.decodeByKey(sealed, "device-1"));
        byte[] bytes = TEXT.getBytes(StandardCharsets.UTF_8);
        byte[] sealedBytes = BasaltService.encryptBytes(bytes);
        assertFalse(Arrays.equals(bytes, sealedBytes));
        assertArrayEquals(bytes, BasaltService.decryptBytes(sealedBytes));
    }

    @Test
    public void whatDoesNotDecryptGivesNull() {
        // Opening with a different key gives null rather than wrong text.
        assertNull(BasaltService.decodeByKey(BasaltService.encodeByKey(TEXT, "device-1"), "device-2"));
        assertNull(BasaltService.decrypt("not base64 !"));
        // Base64-shaped input that aesEncrypt did not produce.
        assertNull(BasaltService.aesDecrypt("Z2FyYmFnZSBnYXJiYWdlIGdhcmJhZ2UgZ2FyYmFnZQ=="));
        // Three arbitrary bytes also give null.
        assertNull(BasaltService.decryptBytes(new byte[] {1, 2, 3}));
    }
}
