/*
 * Checks that formatDouble writes exactly the requested number of decimal places, padding with
 * zeros, uses no exponent for large or tiny values, and keeps a negative sign.
 */
package com.rennedor.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TJStringToolsTest {

    @Test
    public void formatDoubleCutsToTheGivenPlaces() {
        assertEquals("3.14", TJStringTools.formatDouble(3.14159, 2));
        assertEquals("2.500", TJStringTools.formatDouble(2.5, 3));
        assertEquals("12345678.90", TJStringTools.formatDouble(12345678.901, 2));
        assertEquals("0.00", TJStringTools.formatDouble(0.0004, 2));
        assertEquals("-0.000123", TJStringTools.formatDouble(-1.234E-4, 6));
    }
}
