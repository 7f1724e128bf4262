/*
 * Checks that TJDateTools.formatUnitedStates writes month/day/year with a twelve-hour clock: hour
 * 0 shows as 12 AM, 12 as 12 PM, 23 as 11 PM, and IGNORE_SECONDS drops the seconds.
 */
package com.rennedor.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TJDateToolsTest {

    @Test
    public void theUsFormatShowsTheTwelveHourClock() {
        assertEquals("12/31/1999 12:05:09 AM", TJDateTools.formatUnitedStates(1999, 12, 31, 0, 5, 9));
        assertEquals("12/31/1999 12:05 PM", TJDateTools.formatUnitedStates(1999, 12, 31, 12, 5, TJDateTools.IGNORE_SECONDS));
        assertEquals("12/31/1999 11:05 PM", TJDateTools.formatUnitedStates(1999, 12, 31, 23, 5, TJDateTools.IGNORE_SECONDS));
    }
}
