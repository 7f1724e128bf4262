/*
 * Exercises TKOptionsScreen against TKSettings. Each spinner, checkbox and name box writes its
 * setting as soon as it changes, and a newly opened screen shows the stored values. The
 * player-count spinner hides or shows each player's rows, and the help entries open
 * TJAndroidWebViewActivity on the expected page and header. The helpers idle the main looper after
 * opening a screen or changing a spinner, so that posted selection callbacks run before settings
 * are read; shown returns the spinner's current item as its label. Every test builds TKHomeScreen
 * before opening the options screen.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidWebViewActivity;
import com.rennedor.tenthousandlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

@RunWith(TKTestRunner.class)
public class TKOptionsScreenTest {

    private static void idle() {
        // Runs every task queued on the main looper, which is where Spinner selection callbacks
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TKOptionsScreen openOptions() {
        TKOptionsScreen options = Robolectric.buildActivity(TKOptionsScreen.class).setup().get();
        idle();
        return options;
    }

    private static void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private static String shown(Activity screen, int spinnerId) {
        // The spinner items are Strings, so the cast yields the label that is shown.
        return (String) ((Spinner) screen.findViewById(spinnerId)).getSelectedItem();
    }

    @Test
    public void controlsWriteTheirSettingsAndReopeningShowsThem() {
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        TKOptionsScreen options = openOptions();
        // Defaults on a first open: a 750 minimum start score and a 10000 target.
        assertEquals("750", shown(options, R.id.MinimumStartScorePicker));
        assertEquals("10000", shown(options, R.id.ScoreTargetPicker));

        // Positions map to values: minimum position 3 gives 1000, target position 0 gives 3000,
        // speed position 0 gives a roll speed of 1000, and aggression position 4 banks at 1000.
        select(options, R.id.MinimumStartScorePicker, 3);
        select(options, R.id.ScoreTargetPicker, 0);
        select(options, R.id.ComputerSpeedPicker, 0);
        select(options, R.id.ComputerAggressionPicker, 4);
        assertEquals(1000, TKSettings.getMinimumScoreRequired());
        assertEquals(3000, TKSettings.getScoreTarget());
        assertEquals(1000, TKSettings.getComputerRollSpeed());
        assertEquals(1000, TKSettings.getComputerAggression());

        CheckBox hints = (CheckBox) options.findViewById(R.id.ShowScoringHints);
        // Hints start off, so one click turns them on.
        assertFalse(hints.isChecked());
        hints.performClick();
        assertTrue(TKSettings.isScoringHintsEnabled());
        CheckBox player2Human = (CheckBox) options.findViewById(R.id.Player2Type);
        // Player2Type checked means a human player; it starts unchecked and a click makes player 2
        // human.
        assertFalse(player2Human.isChecked());
        player2Human.performClick();
        assertEquals(TKSettings.PLAYER_TYPE_HUMAN, TKSettings.getPlayer2Type());
        // A name is cut to 15 characters, the length its stats record keeps.
        ((EditText) options.findViewById(R.id.Player1NameEditBox)).setText("Alice Liddell-Hargreaves");
        // "Alice Liddell-Hargreaves" keeps its first 15 characters, "Alice Liddell-H".
        assertEquals("Alice Liddell-H", TKSettings.getPlayer1Name());

        // The second screen reads everything back from TKSettings, not from the first screen's
        // widgets.
        TKOptionsScreen reopened = openOptions();
        assertEquals("1000", shown(reopened, R.id.MinimumStartScorePicker));
        assertEquals("3000", shown(reopened, R.id.ScoreTargetPicker));
        assertEquals("Very slow", shown(reopened, R.id.ComputerSpeedPicker));
        assertEquals("Very high (banks at 1000)", shown(reopened, R.id.ComputerAggressionPicker));
        assertTrue(((CheckBox) reopened.findViewById(R.id.ShowScoringHints)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.Player2Type)).isChecked());
        assertEquals("Alice Liddell-H", ((EditText) reopened.findViewById(R.id.Player1NameEditBox)).getText().toString());
        // Reopening writes back what it shows, so nothing changed.
        assertEquals(1000, TKSettings.getMinimumScoreRequired());
        assertEquals(3000, TKSettings.getScoreTarget());
    }

    @Test
    public void numberOfPlayersHidesAndShowsPlayerRows() {
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        TKOptionsScreen options = openOptions();
        // With the default of two players, player 2's name box is visible and player 3's is
        // INVISIBLE, which keeps its space in the layout.
        assertEquals("2", shown(options, R.id.NumberOfPlayersPicker));
        assertEquals(View.VISIBLE, options.findViewById(R.id.Player2NameEditBox).getVisibility());
        assertEquals(View.INVISIBLE, options.findViewById(R.id.Player3NameEditBox).getVisibility());

        // Position 0 means one player: player 1's type box stays visible while player 2's header
        // and type box are hidden.
        select(options, R.id.NumberOfPlayersPicker, 0);
        assertEquals(1, TKSettings.getNumberOfPlayers());
        assertEquals(View.VISIBLE, options.findViewById(R.id.Player1Type).getVisibility());
        assertEquals(View.INVISIBLE, options.findViewById(R.id.Player2HeaderLabel).getVisibility());
        assertEquals(View.INVISIBLE, options.findViewById(R.id.Player2Type).getVisibility());

        // Position 3 means four players, so every row up to player 4 is shown, including player
        // 3's type box.
        select(options, R.id.NumberOfPlayersPicker, 3);
        assertEquals(4, TKSettings.getNumberOfPlayers());
        assertEquals(View.VISIBLE, options.findViewById(R.id.Player4HeaderLabel).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.Player4NameEditBox).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.Player3Type).getVisibility());
    }

    @Test
    public void helpOpensTheWebScreenOnTheRightPage() {
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();
        home.findViewById(R.id.HelpButton).performClick();
        TJAndroidWebViewActivity web = startedWebScreen(home);
        // From the home screen, the web screen loads the in-game help URL under the header
        // "Instructions" and hides its button row.
        assertEquals(TKGlobals.getInGameHelpUrl(), shadowOf(webViewOf(web)).getLastLoadedUrl());
        assertEquals("Instructions", ((TextView) web.findViewById(R.id.HeaderLabel)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.ButtonRow).getVisibility());

        TKOptionsScreen options = openOptions();
        // The menu is filled by the screen's own onCreateOptionsMenu, so HelpMenuItem can be found
        // by ID.
        Menu menu = new RoboMenu(options);
        options.onCreateOptionsMenu(menu);
        assertTrue(options.onOptionsItemSelected(menu.findItem(R.id.HelpMenuItem)));
        web = startedWebScreen(options);
        // From the options screen, help opens the "OptionsHelp" page built by
        // TKGlobals.formatHelpUrl, under the header "Help".
        assertEquals(TKGlobals.formatHelpUrl("OptionsHelp"), shadowOf(webViewOf(web)).getLastLoadedUrl());
        assertEquals("Help", ((TextView) web.findViewById(R.id.HeaderLabel)).getText().toString());
    }

    /**
     * Asserts that the last started intent targets the web activity, builds that activity from the
     * same intent so it gets its extras, and idles so posted work on the new screen runs before
     * any checks.
     */
    private static TJAndroidWebViewActivity startedWebScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TJAndroidWebViewActivity.class.getName(), intent.getComponent().getClassName());
        TJAndroidWebViewActivity web = Robolectric.buildActivity(TJAndroidWebViewActivity.class, intent).setup().get();
        idle();
        return web;
    }

    private static WebView webViewOf(Activity web) {
        // The WebView is expected as the first child of WebContentContainer.
        return (WebView) ((LinearLayout) web.findViewById(R.id.WebContentContainer)).getChildAt(0);
    }
}
