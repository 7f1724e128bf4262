/*
 * Round-trips TKUserStats through put and get at byte offset 3. Every public instance int field
 * gets a distinct value through reflection, and every long field gets one shared value. Stored
 * fields must come back equal; the four in-memory fields must come back at the values of a new
 * record.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

public class TKUserStatsTest {
    /** Kept in memory only; not part of the stored record. */
    private static final List<String> NOT_STORED =
            Arrays.asList("gameScore", "isWinner", "totalRounds", "hasEndGameData");

    @Test
    public void everyStoredFieldRoundTrips() throws Exception {
        TKUserStats stats = new TKUserStats();
        stats.userName = "Alexandra Longname";
        stats.isComputer = true;
        int value = 1;
        for (Field f : TKUserStats.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (f.getType() == int.class) {
                // Multiplying a running count by 1000003 gives each int field its own value, so
                // two fields written in each other's place would show.
                f.setInt(stats, value++ * 1000003);
            } else if (f.getType() == long.class) {
                f.setLong(stats, 0x123456789AL);
            }
        }

        // The 3 leading bytes check that put and get honour the offset; both report 168 bytes.
        byte[] buf = new byte[3 + TKUserStats.FIXED_BYTE_SIZE];
        assertEquals(168, stats.put(buf, 3));
        TKUserStats back = (TKUserStats) stats.create();
        assertEquals(168, back.get(buf, 3));

        // The 18-character name comes back cut to its first 15 characters.
        assertEquals("Alexandra Longn", back.userName);
        for (Field f : TKUserStats.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("userName")) {
                continue;
            }
            // Fields listed in NOT_STORED are compared with a new TKUserStats, since get does not
            // restore them.
            Object expected = NOT_STORED.contains(f.getName()) ? f.get(new TKUserStats()) : f.get(stats);
            assertEquals(f.getName(), expected, f.get(back));
        }
    }
}
