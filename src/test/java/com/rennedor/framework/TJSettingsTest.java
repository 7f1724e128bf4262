/*
 * Stores one value through each typed setter of TJSettings over an Android-backed store, then
 * checks the reads, removal and the handling of empty values. Before each test, setUp points
 * TJSettings at a TJAndroidSettings built on the Robolectric application context. The first test
 * repeats that init after writing, so its reads go through a new store instance on the same
 * context. Defaults passed to the getters differ from the stored values, so a missing or unread
 * key shows up as a failed comparison.
 */
package com.rennedor.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennedor.tenthousand.TKTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(TKTestRunner.class)
public class TJSettingsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Every test uses the static accessors, so a store is installed before any of them is
        // called.
        TJSettings.init(new TJAndroidSettings(context));
    }

    @Test
    public void everyTypedValueIsStoredAndReadBack() {
        TJSettings.setPreferenceAsString("s", "Hello World");
        // Distinct bytes in the 64-bit value expose any mix-up of byte order; the negative values
        // check sign handling for each signed width.
        TJSettings.setPreferenceAsInt64("i64", 0x0102030405060708L);
        TJSettings.setPreferenceAsInt32("i32", -123456789);
        TJSettings.setPreferenceAsInt16("i16", (short) -12345);
        TJSettings.setPreferenceAsInt8("i8", (byte) -7);
        // The unsigned setters get the largest value of the signed type of the same width; reads
        // come back as long for 32 bits and as int for 16 and 8.
        TJSettings.setPreferenceAsUInt32("u32", Integer.MAX_VALUE);
        TJSettings.setPreferenceAsUInt16("u16", Short.MAX_VALUE);
        TJSettings.setPreferenceAsUInt8("u8", Byte.MAX_VALUE);
        TJSettings.setPreferenceAsDouble("d", -2.5e-3);
        TJSettings.setPreferenceAsBoolean("t", true);
        TJSettings.setPreferenceAsBoolean("f", false);
        TJSettings.setPreferenceAsBinary("b", new byte[] {0, -1, 7});

        // A new store over the same context reads what the first one wrote.
        TJSettings.init(new TJAndroidSettings(context));
        assertEquals("Hello World", TJSettings.getPreferenceAsString("s", null));
        assertEquals(0x0102030405060708L, TJSettings.getPreferenceAsInt64("i64", 0));
        assertEquals(-123456789, TJSettings.getPreferenceAsInt32("i32", 0));
        assertEquals(-12345, TJSettings.getPreferenceAsInt16("i16", (short) 0));
        assertEquals(-7, TJSettings.getPreferenceAsInt8("i8", (byte) 0));
        assertEquals(2147483647L, TJSettings.getPreferenceAsUInt32("u32", 0));
        assertEquals(32767, TJSettings.getPreferenceAsUInt16("u16", 0));
        assertEquals(127, TJSettings.getPreferenceAsUInt8("u8", 0));
        assertEquals(-2.5e-3, TJSettings.getPreferenceAsDouble("d", 0), 0);
        // true and false are each read with the opposite default, so a key that went missing could
        // not pass.
        assertTrue(TJSettings.getPreferenceAsBoolean("t", false));
        assertFalse(TJSettings.getPreferenceAsBoolean("f", true));
        assertArrayEquals(new byte[] {0, -1, 7}, TJSettings.getPreferenceAsBinary("b"));
    }

    @Test
    public void removedAndEmptyValuesReadAsMissing() {
        TJSettings.setPreferenceAsInt32("n", 5);
        TJSettings.setPreferenceAsString("name", "Bob");
        TJSettings.removePreference("n");
        // After removal the default comes back, while a key set next to it is left untouched.
        assertEquals(42, TJSettings.getPreferenceAsInt32("n", 42));
        assertEquals("Bob", TJSettings.getPreferenceAsString("name", "x"));

        // A zero-length binary counts as no value: the binary read gives null and the typed reads
        // give their defaults.
        TJSettings.setPreferenceAsBinary("empty", new byte[0]);
        assertNull(TJSettings.getPreferenceAsBinary("empty"));
        assertEquals(42, TJSettings.getPreferenceAsInt32("empty", 42));
        assertEquals("x", TJSettings.getPreferenceAsString("empty", "x"));
        // A key never written also reads as null.
        assertNull(TJSettings.getPreferenceAsBinary("never set"));

        // An empty string is a value: its terminator is stored.
        TJSettings.setPreferenceAsString("blank", "");
        assertEquals("", TJSettings.getPreferenceAsString("blank", "x"));
    }
}
