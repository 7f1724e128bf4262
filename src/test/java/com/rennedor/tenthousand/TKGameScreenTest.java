package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidWebViewActivity;
import com.rennedor.tenthousandlite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game screen as a player uses it: real engine, real (random) rolls on the engine's threads,
 * dialogs answered as they come up. Runs behind the licence: TKHomeScreen's init comes first.
 */
@RunWith(TKTestRunner.class)
public class TKGameScreenTest {
    private static final byte HUMAN = TKSettings.PLAYER_TYPE_HUMAN;
    private static final byte DEVICE = TKSettings.PLAYER_TYPE_DEVICE;
    private static final int[] DICE = { R.id.Dice1, R.id.Dice2, R.id.Dice3, R.id.Dice4, R.id.Dice5, R.id.Dice6 };
    private static final int[] FACE = { R.drawable.dice_one, R.drawable.dice_two, R.drawable.dice_three,
            R.drawable.dice_four, R.drawable.dice_five, R.drawable.dice_six };
    private static final int[] HOVER = { R.drawable.dice_one_hover, R.drawable.dice_two_hover, R.drawable.dice_three_hover,
            R.drawable.dice_four_hover, R.drawable.dice_five_hover, R.drawable.dice_six_hover };
    private static final int[] DISABLED = { R.drawable.dice_one_disabled, R.drawable.dice_two_disabled,
            R.drawable.dice_three_disabled, R.drawable.dice_four_disabled, R.drawable.dice_five_disabled,
            R.drawable.dice_six_disabled };

    private ActivityController<TKGameScreen> game;
    private TKGameScreen screen;
    private Dialog lastDialog;

    /** No game thread keeps working into the next test. */
    @After
    public void settleGame() {
        settle();
    }

    @Test
    public void humanTurnAsksNameRollsSelectsByTapAndBanks() {
        start(1, HUMAN, HUMAN);
        assertEquals("Game to 3000", text(R.id.ScoreTargetLabel));
        assertEquals("ROUND 1", text(R.id.CurrentRoundLabel));
        name(1, "Ann");
        assertEquals("Ann", text(R.id.Player1Name));
        assertEquals("Ann", TKSettings.getPlayer1Name());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Player2Name).getVisibility());

        // Set aside triples or three pairs and roll on; bank as soon as a single 1 or 5 is tapped.
        int turn = 0;
        for (int rolls = 0; ; rolls++) {
            assertTrue("no 1 or 5 in 100 rolls", rolls < 100);
            roll();
            if (rolls == 0) {
                for (int d = 0; d < 6; d++) {
                    assertTrue("die " + d + " shows a face", face(d) > 0);
                }
            }
            int[] group = scoringGroup();
            if (group.length == 0) {
                answer(AlertDialog.BUTTON_POSITIVE);
                TKWait.until("next turn", this::turnReady);
                turn = 0;
                continue;
            }
            int value = tap(group);
            turn += value;
            assertEquals(String.valueOf(value), text(R.id.SelectedScoreValue));
            assertEquals(String.valueOf(turn), text(R.id.TotalRunningScoreValue));
            if (value <= 100) {
                break;
            }
        }
        final int expected = Integer.parseInt(text(R.id.Player1Score)) + turn;
        String nextRound = "ROUND " + (Integer.parseInt(text(R.id.CurrentRoundLabel).substring(6)) + 1);
        click(R.id.ScoreDiceButton);
        assertTrue(answer(AlertDialog.BUTTON_POSITIVE).startsWith("Congratulations! You just set a new record"));
        TKWait.until("banked score", () -> text(R.id.Player1Score).equals(String.valueOf(expected)) && turnReady());
        assertEquals(nextRound, text(R.id.CurrentRoundLabel));
        for (int d = 0; d < 6; d++) {
            assertEquals(R.drawable.dice_unknown, image(d));
        }
        // Turning the device keeps the game on the same screen.
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.configurationChange(turned);
        assertSame(screen, game.get());
        assertEquals(String.valueOf(expected), text(R.id.Player1Score));
    }

    @Test
    public void farkleShowsItsDialogAndHandsTheTurnOn() {
        start(2, HUMAN, HUMAN);
        name(1, "Ann");
        assertEquals(TKGameViewController.LABEL_HIGHLIGHT_COLOR, ((TextView) screen.findViewById(R.id.Player1Name)).getCurrentTextColor());
        rollUntilFarkle();
        // Back closes the dialog as OK does.
        AlertDialog farkle = (AlertDialog) nextDialog(10000);
        assertEquals("Sorry, no points for your turn.", shadowOf(farkle).getMessage().toString());
        farkle.onBackPressed();
        // A name is cut to 15 characters, the length its stats record keeps.
        name(2, "Bartholomew Bobson");
        assertEquals("Bartholomew Bob", text(R.id.Player2Name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Player1Farkle1).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.Player1Farkle2).getVisibility());
        assertEquals("0", text(R.id.Player1Score));
        assertEquals(TKGameViewController.LABEL_HIGHLIGHT_COLOR, ((TextView) screen.findViewById(R.id.Player2Name)).getCurrentTextColor());
        assertEquals(TKGameViewController.LABEL_TEXT_COLOR, ((TextView) screen.findViewById(R.id.Player1Name)).getCurrentTextColor());
        for (int d = 0; d < 6; d++) {
            assertEquals(R.drawable.dice_unknown, image(d));
        }
    }

    @Test
    public void devicePlayerTakesItsWholeTurnByItself() {
        start(2, DEVICE, HUMAN);
        // The next question comes only when the device has ended its turn and handed it on.
        Dialog d = nextDialog(20000);
        assertEquals("Please enter a name for player 2: ", shadowOf(d).getTitle().toString());
        boolean banked = !text(R.id.Player1Score).equals("0");
        boolean farkled = screen.findViewById(R.id.Player1Farkle1).getVisibility() == View.VISIBLE;
        assertTrue("banked or farkled", banked != farkled);
        for (int i = 0; i < 6; i++) {
            assertTrue("device rolled die " + i, image(i) != R.drawable.dice_unknown);
        }
        assertFalse(screen.findViewById(R.id.RollDiceButton).isEnabled());
        assertFalse(screen.findViewById(R.id.ScoreDiceButton).isEnabled());
        // Back keeps the name, as Cancel does.
        ((EditText) d.findViewById(R.id.EditBox)).setText("Bob");
        d.onBackPressed();
        TKWait.until("human turn", this::turnReady);
        assertEquals("Player 2", text(R.id.Player2Name));
    }

    @Test
    public void gameTo3000EndsWithWinUploadQuestionAndNewGame() {
        start(2, HUMAN, DEVICE);
        name(1, "Ann");
        // Ann never banks; the device reaches 3000, Ann gets one last turn, the device wins.
        List<String> messages = new ArrayList<>();
        long end = System.currentTimeMillis() + 90000;
        while (true) {
            assertTrue("game over in time: " + messages, System.currentTimeMillis() < end);
            idle();
            if (newDialog() != null) {
                AlertDialog a = (AlertDialog) nextDialog(10);
                String m = shadowOf(a).getMessage().toString();
                messages.add(m);
                if (m.startsWith("Would you like to submit your scores")) {
                    a.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                    break;
                }
                a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (turnReady()) {
                rollUntilFarkle();
            } else {
                sleep(5);
            }
        }
        assertTrue(messages.toString(), messages.contains("Player 2 just hit the target score! Everyone gets one more turn to tie or beat them."));
        assertEquals("Player 2 has just won the game!", messages.get(messages.size() - 2));
        TKWait.until("new game", () -> turnReady() && text(R.id.Player2Score).equals("0"));
        assertEquals("0", text(R.id.Player1Score));
        assertEquals("ROUND 1", text(R.id.CurrentRoundLabel));
        assertFalse(TKSettings.isUploadScoresEnabled());
    }

    @Test
    public void menuNewGameAndQuitAskBeforeActing() {
        start(1, HUMAN, HUMAN);
        name(1, "Ann");
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.HelpMenuItem));
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(TJAndroidWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(TKGlobals.getInGameHelpUrl(), help.getStringExtra(TJAndroidWebViewActivity.URL_EXTRA));
        assertEquals("Instructions", help.getStringExtra(TJAndroidWebViewActivity.HEADER_EXTRA));
        // Before any roll Quit leaves at once.
        screen.onOptionsItemSelected(menu.findItem(R.id.QuitGameMenuItem));
        TKWait.until("finish", screen::isFinishing);
        assertEquals(null, newDialog());

        screen = Robolectric.buildActivity(TKGameScreen.class).setup().get();
        TKWait.until("turn", this::turnReady);
        menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        rollOnce();
        screen.onOptionsItemSelected(menu.findItem(R.id.QuitGameMenuItem));
        assertEquals("Are you sure you want to exit?", answer(AlertDialog.BUTTON_NEGATIVE));
        screen.onOptionsItemSelected(menu.findItem(R.id.NewGameMenuItem));
        Dialog ask = nextDialog(10000);
        assertFalse(screen.isFinishing());
        assertTrue(image(0) != R.drawable.dice_unknown || !text(R.id.CurrentRoundLabel).equals("ROUND 1"));
        assertEquals("Are you sure you want to start a new game?", shadowOf((AlertDialog) ask).getMessage().toString());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TKWait.until("new game", () -> turnReady() && image(0) == R.drawable.dice_unknown
                && text(R.id.CurrentRoundLabel).equals("ROUND 1"));
        rollOnce();
        // Back goes through Quit.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Are you sure you want to exit?", answer(AlertDialog.BUTTON_POSITIVE));
        TKWait.until("finish", screen::isFinishing);
    }

    // --- the player's side of the screen ---

    private void start(int players, byte type1, byte type2) {
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        TKSettings.setDiceAnimationsEnabled(false);
        TKSettings.setComputerSpeedFactorIndex((byte) 4); // 200 ms, the fastest
        TKSettings.setComputerAggressionFactorIndex((byte) 0); // banks at 200: short device turns
        TKSettings.setAutoSelectScorableDiceEnabled(false);
        TKSettings.setMinimumScoreRequired(0);
        TKSettings.setScoreTarget(3000);
        TKSettings.setNumberOfPlayers((byte) players);
        TKSettings.setPlayer1Type(type1);
        TKSettings.setPlayer2Type(type2);
        game = Robolectric.buildActivity(TKGameScreen.class).setup();
        screen = game.get();
    }

    /** Answers the name question for a human player with a default name. */
    private void name(int player, String name) {
        Dialog d = nextDialog(10000);
        assertEquals("Please enter a name for player " + player + ": ", shadowOf(d).getTitle().toString());
        EditText box = (EditText) d.findViewById(R.id.EditBox);
        assertEquals("Player " + player, box.getText().toString());
        box.setText(name);
        d.findViewById(R.id.OKButton).performClick();
        TKWait.until("turn of " + name, this::turnReady);
    }

    /** A fresh turn: Roll on, Score it off. */
    private boolean turnReady() {
        return screen.findViewById(R.id.RollDiceButton).isEnabled() && !screen.findViewById(R.id.ScoreDiceButton).isEnabled();
    }

    /** Rolls; a finished roll has nothing selected, so Roll is off until dice are tapped. */
    private void roll() {
        settle();
        assertTrue(screen.findViewById(R.id.RollDiceButton).isEnabled());
        // Selected and set-aside dice stay out of the roll and show as set aside, unless all six are out.
        int[] kept = new int[6];
        int keptCount = 0;
        for (int d = 0; d < 6; d++) {
            for (int f = 0; f < 6; f++) {
                if (image(d) == HOVER[f] || image(d) == DISABLED[f]) {
                    kept[d] = DISABLED[f];
                    keptCount++;
                }
            }
        }
        click(R.id.RollDiceButton);
        TKWait.until("roll", () -> !screen.findViewById(R.id.RollDiceButton).isEnabled());
        settle();
        for (int d = 0; d < 6 && keptCount < 6; d++) {
            if (kept[d] != 0) {
                assertEquals("die " + d + " set aside", kept[d], image(d));
            }
        }
    }

    /**
     * Waits, as a player waits for the screen to stop changing, until no game thread (the
     * engine's and the dice's threads and timers) is running; one waiting on a dialog or a timer
     * counts as settled. A finished roll still updates the buttons after its scores are shown.
     */
    private void settle() {
        TKWait.until("game threads to settle", () -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                Thread.State s = t.getState();
                if (!t.isDaemon() && (t.getName().startsWith("Thread-") || t.getName().startsWith("Timer-"))
                        && (s == Thread.State.RUNNABLE || s == Thread.State.BLOCKED)) {
                    return false;
                }
            }
            idle();
            return true;
        });
    }

    /** One roll that starts the game; a farkle is acknowledged and hands the turn on. */
    private void rollOnce() {
        roll();
        if (scoringGroup().length == 0) {
            answer(AlertDialog.BUTTON_POSITIVE);
            TKWait.until("next turn", this::turnReady);
        }
    }

    /** Keeps rolling, setting aside one scoring group each time, until a roll scores nothing. */
    private void rollUntilFarkle() {
        for (int rolls = 0; rolls < 200; rolls++) {
            roll();
            int[] group = scoringGroup();
            if (group.length == 0) {
                return;
            }
            tap(group);
        }
        fail("no farkle in 200 rolls");
    }

    /**
     * The dice to tap for one scoring choice on the dice as shown: one 1, else one 5, else three
     * of a kind, else three pairs (all six). Empty when the roll scores nothing (a farkle).
     */
    private int[] scoringGroup() {
        int[] count = new int[7];
        for (int d = 0; d < 6; d++) {
            count[face(d)]++;
        }
        for (int f : new int[] { 1, 5 }) {
            if (count[f] > 0) {
                return dice(f, 1);
            }
        }
        int pairs = 0;
        for (int f = 2; f <= 6; f++) {
            if (count[f] >= 3) {
                return dice(f, 3);
            }
            pairs += count[f] == 2 ? 1 : 0;
        }
        return pairs == 3 ? new int[] { 0, 1, 2, 3, 4, 5 } : new int[0];
    }

    private int[] dice(int f, int n) {
        int[] group = new int[n];
        for (int d = 0, i = 0; i < n; d++) {
            if (face(d) == f) {
                group[i++] = d;
            }
        }
        return group;
    }

    /** Taps the dice, checks they show as selected, returns the points of the group. */
    private int tap(int[] group) {
        int f = face(group[0]);
        for (int d : group) {
            int shown = face(d);
            screen.findViewById(DICE[d]).performClick();
            idle();
            assertEquals(HOVER[shown - 1], image(d));
        }
        return group.length == 6 ? 1200 : f == 1 ? 100 : f == 5 ? 50 : f * 100;
    }

    /** Face of a die that can still be played (1..6), 0 for an unknown, selected or set aside die. */
    private int face(int d) {
        int image = image(d);
        for (int f = 0; f < 6; f++) {
            if (FACE[f] == image) {
                return f + 1;
            }
        }
        return 0;
    }

    private int image(int d) {
        return shadowOf(((ImageView) screen.findViewById(DICE[d])).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Answers the next yes/no or info dialog with the given button and returns its message. */
    private String answer(int button) {
        AlertDialog d = (AlertDialog) nextDialog(10000);
        String message = shadowOf(d).getMessage().toString();
        d.getButton(button).performClick();
        settle();
        return message;
    }

    private Dialog newDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != lastDialog && d.isShowing() ? d : null;
    }

    private Dialog nextDialog(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            idle();
            Dialog d = newDialog();
            if (d != null) {
                lastDialog = d;
                return d;
            }
            sleep(5);
        } while (System.currentTimeMillis() < end);
        fail("no dialog after " + ms + " ms");
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
