/*
 * Covers the hidden log viewer. The Dev button on the home screen opens TJAndroidLogViewActivity
 * only after five taps in quick succession. The viewer lists TJLog entries newest first, and its
 * options menu prints, deletes, filters and refreshes them. tapDev and choose drive the UI, and
 * row reads one entry's text from the viewer's scroll container. In the second test the menu steps
 * must run in the order shown: Delete Log and Change Log Level decide what Refresh displays at the
 * end.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidLogViewActivity;
import com.rennedor.framework.TJLog;
import com.rennedor.framework.TJLogEntry;
import com.rennedor.framework.TJSettings;
import com.rennedor.tenthousandlite.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(TKTestRunner.class)
public class TKLogViewerTest {

    private static void tapDev(TKHomeScreen home, int times) {
        for (int i = 0; i < times; i++) {
            home.findViewById(R.id.DevButton).performClick();
        }
    }

    @Test
    public void fiveQuickDevTapsOpenTheViewerAndSlowOnesDoNot() throws Exception {
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();
        // Five taps close together reach the count that opens the viewer.
        tapDev(home, 5);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(TJAndroidLogViewActivity.class.getName(), viewer.getComponent().getClassName());

        // Four taps fall one short, so nothing starts.
        tapDev(home, 4);
        assertNull(shadowOf(home).getNextStartedActivity());
        // A gap of more than a second starts the count again.
        Thread.sleep(1100);
        // After the pause these four taps do not add to the four before it, so they still start
        // nothing.
        tapDev(home, 4);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void viewerListsTheLogNewestFirstAndItsMenuActs() throws Exception {
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        TJLog.error("first error");
        // The pause makes the second error strictly later than the first, so the order of the two
        // rows is fixed.
        Thread.sleep(5);
        TJLog.error("second error");
        TJAndroidLogViewActivity viewer = Robolectric.buildActivity(TJAndroidLogViewActivity.class).setup().get();
        // The rows live in the first child of the ScrollView that is the content root's first
        // child, with one TextView per log entry.
        ViewGroup rows = (ViewGroup) ((ScrollView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(row(rows, 0).contains("ERROR, second error"));
        assertTrue(row(rows, 1).contains("ERROR, first error"));

        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Standard output is captured so the text that Print Log writes can be checked; the
        // finally block restores it even if choose fails.
        System.setOut(new PrintStream(printed, true));
        try {
            choose(viewer, menu, "Print Log");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("first error"));

        choose(viewer, menu, "Delete Log");
        // Delete Log empties the visible list at once, without a Refresh.
        assertEquals(0, rows.getChildCount());

        choose(viewer, menu, "Change Log Level");
        // Idling lets the level-choice dialog appear before it is fetched as the latest alert.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(levels).clickOnItem(2); // Info
        assertEquals(TJLogEntry.LEVEL_INFO, TJSettings.getLogLevel());
        // The chosen level takes effect at once: info is now kept, debug still is not.
        TJLog.info("an info line");
        TJLog.debug("a debug line");
        choose(viewer, menu, "Refresh");
        // Exactly one row remains: Delete Log removed the two errors, and the debug line fell
        // below the chosen level.
        assertEquals(1, rows.getChildCount());
        assertTrue(row(rows, 0).contains("INFO, an info line"));
    }

    /**
     * Finds the menu item by its title and asserts that the viewer handled it; if no title
     * matches, the test fails.
     */
    private static void choose(TJAndroidLogViewActivity viewer, Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                assertTrue(viewer.onOptionsItemSelected(menu.getItem(i)));
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static String row(ViewGroup rows, int i) {
        View v = rows.getChildAt(i);
        // Each row is expected to be a TextView.
        return ((TextView) v).getText().toString();
    }
}
