/*
 * Starts the home screen through Robolectric's full activity lifecycle, then checks that this
 * build does not report itself as the lite version and that each of the six home buttons carries
 * its expected label.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.rennedor.framework.TJGlobals;
import com.rennedor.tenthousandlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(TKTestRunner.class)
public class TKHomeScreenTest {

    @Test
    public void startsThroughInitAndShowsItsButtons() {
        // setup() runs create, start and resume, so the layout is inflated and every button can be
        // looked up by ID.
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();

        assertFalse(TJGlobals.isLiteVersion());
        // Each label is read through a Button cast, so a view of another type under one of these
        // IDs fails the test with a ClassCastException.
        assertEquals("New Game", ((Button) home.findViewById(R.id.NewGameButton)).getText().toString());
        assertEquals("Options", ((Button) home.findViewById(R.id.OptionsButton)).getText().toString());
        assertEquals("About", ((Button) home.findViewById(R.id.AboutButton)).getText().toString());
        assertEquals("Stats", ((Button) home.findViewById(R.id.StatsButton)).getText().toString());
        assertEquals("Help", ((Button) home.findViewById(R.id.HelpButton)).getText().toString());
        assertEquals("Dev", ((Button) home.findViewById(R.id.DevButton)).getText().toString());
    }
}
