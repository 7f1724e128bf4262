/*
 * Checks TJBitConverter's fixed-width integer and ASCII conversions, and TJStringTools's hex
 * conversions, against byte sequences written out by hand. bytes builds those sequences from ints,
 * so values above 127 need no casts. assertRefused runs a put that must throw
 * IllegalArgumentException and checks its message.
 */
package com.rennedor.framework;

import static com.rennedor.framework.TJBitConverter.BIG_ENDIAN;
import static com.rennedor.framework.TJBitConverter.LITTLE_ENDIAN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The converters under the settings store, the stats records, the log entries and the uploads. */
public class TJBitConverterTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low eight bits, so 0x80 becomes -128 and 0xFF becomes -1 in the
            // array.
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void intsInBothByteOrders() {
        assertArrayEquals(bytes(4, 3, 2, 1), TJBitConverter.int32ToBytes(LITTLE_ENDIAN, 0x01020304));
        assertArrayEquals(bytes(1, 2, 3, 4), TJBitConverter.int32ToBytes(BIG_ENDIAN, 0x01020304));
        assertArrayEquals(bytes(8, 7, 6, 5, 4, 3, 2, 1), TJBitConverter.int64ToBytes(LITTLE_ENDIAN, 0x0102030405060708L));
        // Long.MIN_VALUE + 1 is 0x8000000000000001, so big-endian puts 0x80 first and 1 last.
        assertArrayEquals(bytes(0x80, 0, 0, 0, 0, 0, 0, 1), TJBitConverter.int64ToBytes(BIG_ENDIAN, Long.MIN_VALUE + 1));
        assertArrayEquals(bytes(0x01, 0x80), TJBitConverter.int16ToBytes(LITTLE_ENDIAN, (short) 0x8001));

        // Every read starts at offset 1 or 2, past the leading 9, so a reader that ignored the
        // offset would fail.
        byte[] buf = bytes(9, 0x80, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x7F);
        assertEquals((short) 0x80FF, TJBitConverter.getInt16(BIG_ENDIAN, buf, 1));
        assertEquals((short) 0xFF80, TJBitConverter.getInt16(LITTLE_ENDIAN, buf, 1));
        // Little-endian from offset 1 reads 80 FF FF FF as 0xFFFFFF80, which is -128.
        assertEquals(-128, TJBitConverter.getInt32(LITTLE_ENDIAN, buf, 1));
        assertEquals(0x80FFFFFF, TJBitConverter.getInt32(BIG_ENDIAN, buf, 1));
        // The eight bytes 80 FF FF FF FF FF FF 7F read little-endian give 0x7FFFFFFFFFFFFF80, that
        // is Long.MAX_VALUE - 0x7F.
        assertEquals(Long.MAX_VALUE - 0x7F, TJBitConverter.getInt64(LITTLE_ENDIAN, buf, 1));
        assertEquals(0x80FFFFFFFFFFFF7FL, TJBitConverter.getInt64(BIG_ENDIAN, buf, 1));
        // From offset 2 the four bytes are all FF; read as unsigned they give 4294967295 rather
        // than -1, which is why the result is a long.
        assertEquals(4294967295L, TJBitConverter.getUInt32(LITTLE_ENDIAN, buf, 2));
        assertEquals(0xFF80, TJBitConverter.getUInt16(LITTLE_ENDIAN, buf, 1));
        assertEquals(0x80FF, TJBitConverter.getUInt16(BIG_ENDIAN, buf, 1));
        assertEquals(255, TJBitConverter.getUInt8(buf, 2));
    }

    @Test
    public void unsignedValuesStayWithinTheirBounds() {
        assertArrayEquals(bytes(0xFF), TJBitConverter.uint8ToBytes(255));
        assertArrayEquals(bytes(0xFF, 0xFF), TJBitConverter.uint16ToBytes(LITTLE_ENDIAN, 65535));
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFF, 0xFF), TJBitConverter.uint32ToBytes(LITTLE_ENDIAN, 4294967295L));

        // The buffer holds 7s and is checked after all the refusals, so a refused put must throw
        // before writing any byte.
        byte[] buf = bytes(7, 7, 7, 7);
        assertRefused(() -> TJBitConverter.putUInt8(buf, 0, 256), "Data out of bounds, 256 > 255");
        assertRefused(() -> TJBitConverter.putUInt8(buf, 0, -1), "Data out of bounds, -1 < 0");
        assertRefused(() -> TJBitConverter.putUInt16(LITTLE_ENDIAN, buf, 0, 65536), "Data out of bounds, 65536 > 65535");
        assertRefused(() -> TJBitConverter.putUInt16(BIG_ENDIAN, buf, 0, -1), "Data out of bounds, -1 < 0");
        assertRefused(() -> TJBitConverter.putUInt32(LITTLE_ENDIAN, buf, 0, 4294967296L),
                "Data out of bounds, 4294967296 > 4294967295");
        assertRefused(() -> TJBitConverter.putUInt32(BIG_ENDIAN, buf, 0, -1), "Data out of bounds, -1 < 0");
        assertArrayEquals(bytes(7, 7, 7, 7), buf);
    }

    private static void assertRefused(Runnable put, String message) {
        try {
            put.run();
            fail("accepted: " + message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void asciiFieldsAreFixedWidth() {
        byte[] buf = bytes(9, 9, 9, 9, 9, 9, 9);
        // "Bob" in a width of 5 writes three characters and two zeros and returns 5; the 9 after
        // the field stays untouched.
        assertEquals(5, TJBitConverter.putAsciiString(buf, 1, "Bob", 5));
        assertArrayEquals(bytes(9, 'B', 'o', 'b', 0, 0, 9), buf);
        assertEquals("Bob", TJBitConverter.getAsciiString(buf, 1, 5));
        // A width of 2 reads only "Bo", so reading stops at the width even without a zero byte.
        assertEquals("Bo", TJBitConverter.getAsciiString(buf, 1, 2));

        // "Robert" is cut to three characters with no terminating zero, so bytes 4 and 5 keep the
        // zeros from the earlier put.
        assertEquals(3, TJBitConverter.putAsciiString(buf, 1, "Robert", 3));
        assertArrayEquals(bytes(9, 'R', 'o', 'b', 0, 0, 9), buf);
        // A null string writes width zeros and reads back as the empty string.
        assertEquals(4, TJBitConverter.putAsciiString(buf, 1, null, 4));
        assertArrayEquals(bytes(9, 0, 0, 0, 0, 0, 9), buf);
        assertEquals("", TJBitConverter.getAsciiString(buf, 1, 4));

        // Unlike the fixed-width put, this appends exactly one zero after the characters.
        assertArrayEquals(bytes('a', 'b', 0), TJBitConverter.asciiToNullTerminatedBytes("ab"));
    }

    @Test
    public void hexStringsMatchTheirBytes() {
        byte[] data = bytes(0x31, 0xE7, 0xA0, 0x05, 0xFF);
        assertEquals("31E7A005FF", TJStringTools.byteToHex(data));
        assertEquals("E7A0", TJStringTools.byteToHex(data, 1, 2));
        // Parsing accepts mixed case, while byteToHex writes upper case.
        assertArrayEquals(data, TJStringTools.hexToByte("31e7A005fF"));
        assertArrayEquals(new byte[0], TJStringTools.hexToByte(""));
        // An odd length or a non-hex digit gives null rather than an exception.
        assertNull(TJStringTools.hexToByte("31E"));
        assertNull(TJStringTools.hexToByte("3G"));
        // toHex pads to eight digits and shows negative ints in two's complement, so -1 is
        // FFFFFFFF.
        assertEquals("000000FF", TJStringTools.toHex(255));
        assertEquals("FFFFFFFF", TJStringTools.toHex(-1));
    }
}
