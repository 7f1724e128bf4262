/*
 * Round-trips log entries through TJLogEntry.put and get, and checks the timestamp text from
 * toString and TJDateTools. Two entries are written back to back after two spare bytes, so each
 * call has to start at its given offset and return exactly the number of bytes it used. The second
 * test covers formatting and parsing, and the refusal of out-of-range date fields.
 */
package com.rennedor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Calendar;

public class TJLogEntryTest {

    @Test
    public void entriesRoundTripBackToBack() {
        TJLogEntry first = new TJLogEntry(TJLogEntry.LEVEL_WARNING, "Net", "timed out");
        // A timestamp wider than 32 bits here, and a negative one in the second entry, show that
        // the whole long survives the round trip.
        first.timeStamp = 0x0123456789ABL;
        TJLogEntry second = new TJLogEntry(TJLogEntry.LEVEL_ALL, "", "x");
        second.timeStamp = -5;
        byte[] buf = new byte[2 + first.getByteSize() + second.getByteSize()];

        int n = first.put(buf, 2);
        // 26 bytes: the 14 the test expects for every entry, plus 3 for "Net" and 9 for "timed
        // out".
        assertEquals(14 + 3 + 9, n);
        // The second entry starts right where the first one ended, so an overrun in either put
        // would corrupt the other entry.
        assertEquals(second.getByteSize(), second.put(buf, 2 + n));

        TJLogEntry a = new TJLogEntry();
        TJLogEntry b = new TJLogEntry();
        assertEquals(n, a.get(buf, 2));
        assertEquals(second.getByteSize(), b.get(buf, 2 + n));
        assertEquals(first.timeStamp, a.timeStamp);
        assertEquals(TJLogEntry.LEVEL_WARNING, a.level);
        assertEquals("Net", a.category);
        assertEquals("timed out", a.message);
        assertEquals(-5, b.timeStamp);
        assertEquals(Integer.MIN_VALUE, b.level);
        // An empty category has to come back as an empty string, not as null.
        assertEquals("", b.category);
        assertEquals("x", b.message);
    }

    @Test
    public void theLogShowsExtendedTimestamps() {
        TJLogEntry e = new TJLogEntry(TJLogEntry.LEVEL_ERROR, "Dice", "boom");
        // Adding 45 ms to the whole second gives the ".045" fraction that the line must start
        // with.
        e.timeStamp = TJDateTools.getDateMilliseconds(2010, 3, 5, 14, 30, 7) + 45;
        String line = e.toString();
        assertTrue(line, line.startsWith("2010-03-05T14:30:07.045, "));
        assertTrue(line, line.endsWith(", ERROR, Dice, boom"));

        Calendar c = TJDateTools.toCalendar(TJDateTools.getDateMilliseconds(1999, 12, 31, 0, 0, 59));
        assertEquals("1999-12-31T00:00:59.000", TJDateTools.formatExtended(c));
        // Year 1 is padded to four digits and 999 ms to three.
        assertEquals("0001-01-01T23:59:00.999", TJDateTools.formatExtended(1, 1, 1, 23, 59, 0, 999));
        assertEquals("20100305143007", TJDateTools.formatCompressed(2010, 3, 5, 14, 30, 7));
        assertEquals(TJDateTools.getDateMilliseconds(2010, 3, 5, 14, 30, 7),
                TJDateTools.parseCompressed("20100305143007"));

        // Month 13, hour 24 and hour -1 must each throw IllegalArgumentException; fail is reached
        // only if the call returned normally.
        int[][] outOfRange = {{2010, 13, 1, 0, 0, 0}, {2010, 1, 1, 24, 0, 0}, {2010, 1, 1, -1, 0, 0}};
        for (int[] f : outOfRange) {
            try {
                TJDateTools.formatExtended(f[0], f[1], f[2], f[3], f[4], f[5], 0);
                fail("accepted " + java.util.Arrays.toString(f));
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }
}
