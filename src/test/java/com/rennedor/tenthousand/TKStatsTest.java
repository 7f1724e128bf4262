/*
 * Drives the game engine through a headless TKGameViewController and the stats screens under
 * Robolectric, checking what TKStatsDB counts, shows, resets and uploads. Game fills every UI slot
 * with plain objects, and its TJUiTools gives a fixed answer to every yes/no question. Its
 * overrides count human turns, rolls, farkles and winners, which the first test polls with TKWait
 * while it plays Ann's turns. The screen test seeds end-of-game records through endGame, opens
 * each screen from the home screen's stats list and reads its label/value rows through rows. The
 * last two tests call TKStatsDB directly to check how device totals combine and how records of the
 * same name are kept apart.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidWebViewActivity;
import com.rennedor.framework.TJSettings;
import com.rennedor.framework.TJUiTools;
import com.rennedor.stubs.TJWebServicesStandIn;
import com.rennedor.tenthousandlite.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * TKTestRunner leaves org.apache.http to the httpclient library, which the upload in the first
 * test goes through.
 */
@RunWith(TKTestRunner.class)
public class TKStatsTest {

    /** A game view as TKGameViewController joins the engine; its TJUiTools answers every dialog. */
    static class Game extends TKGameViewController {
        /**
         * Counts started human turns; the test waits for it to rise before each of Ann's moves.
         */
        final AtomicInteger humanTurns = new AtomicInteger();
        final AtomicInteger rolls = new AtomicInteger();
        /**
         * Winner names in the order the games end; the copy-on-write list lets the test thread
         * read it while callbacks add to it.
         */
        final List<String> winners = new CopyOnWriteArrayList<String>();
        /**
         * Set when the turn passes to a human and cleared at the next turn score change, so each
         * human turn is counted once.
         */
        volatile boolean humanUp;
        /**
         * Cleared by the test before each roll and set by playerDidFarkle, telling the test
         * whether there is a score to bank.
         */
        volatile boolean farkled;

        /**
         * uploadAnswer is returned for every yes/no question, editText keeps its default text, and
         * every other UI call does nothing.
         */
        Game(final int uploadAnswer) {
            super(new TJUiTools() {
                public void showStatusPopup(String m) { }
                public void showInfoDialog(String m) { }
                public int askYesNoQuestion(String q) { return uploadAnswer; }
                public String editText(String q, String d, int max) { return d; }
                public void setColor(Object c, int color) { }
                public void updateText(Object c, String t) { }
                public void toggleVisibility(Object c, boolean v) { }
                public void toggleFocus(Object c, boolean f) { }
                public void toggleEnabled(Object c, boolean e) { }
            });
        }

        @Override
        protected void loadUiElements() {
            // The chained assignment gives all these labels and buttons one shared plain Object;
            // that works because this TJUiTools ignores its targets.
            titleLabel = currentRoundLabel = totalRollScoreValue = selectedDiceScoreValue = new Object();
            totalTurnScoreValue = potentialRollScoreValue = rollButton = scoreItButton = progressSpinner = new Object();
            // Four slots for per-player views, matching the four-player limit that TKSettings
            // applies.
            playerNameLabels = new Object[4];
            playerScoreLabels = new Object[4];
            playerFarkleOneImages = new Object[4];
            playerFarkleTwoImages = new Object[4];
            diceViewControllers = new TKDiceViewController[6];
            for (int i = 0; i < 6; i++) {
                // Each die's image view is the controller itself and its image refresh does
                // nothing, so no Android view is needed.
                diceViewControllers[i] = new TKDiceViewController() {
                    public Object getImageView() { return this; }
                    protected void refreshDiceImage() { }
                };
            }
        }

        @Override protected void addPlayerViews(int playerIndex) { }
        @Override protected void removeAllPlayerNameViews() { }

        @Override
        public void playerDidChange(TKPlayer player) {
            // The base controller handles the change first; humanUp then becomes false for a
            // device player and true for a human.
            super.playerDidChange(player);
            humanUp = player.isHumanPlayer();
        }

        /** The engine's last step of a new turn: the dice are reset. */
        @Override
        public void turnScoreDidChange(int roll, int selected, int turn, int potential) {
            super.turnScoreDidChange(roll, selected, turn, potential);
            // Only the first score change after a human takes over counts; later changes in the
            // same turn find humanUp already false.
            if (humanUp) {
                humanUp = false;
                humanTurns.incrementAndGet();
            }
        }

        @Override
        public void playerDidFarkle(TKPlayer player, boolean penalized, int penalty) {
            // Set before the base handling, so the flag is already true by the time anything that
            // handling starts has run.
            farkled = true;
            super.playerDidFarkle(player, penalized, penalty);
        }

        @Override
        public void rollingDidFinish() {
            super.rollingDidFinish();
            // Counted after the base handling, so when the test sees the count rise, that handling
            // has returned.
            rolls.incrementAndGet();
        }

        @Override
        public void playerDidWin(TKPlayer player) {
            super.playerDidWin(player);
            // Each win is recorded after the base controller has handled it.
            winners.add(player.name);
        }
    }

    @Test
    public void aFinishedGameIsCountedKeptAndUploadedWhenAllowed() throws Exception {
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();
        // The server listens on the port that getPort reports and is stopped in the finally block,
        // even when an assertion fails.
        TJWebServicesStandIn web = TJWebServicesStandIn.start(0);
        try {
            // Points the games URL at that local server, so the stats upload reaches it.
            TJSettings.setTJGamesUrl("localhost:" + web.getPort());
            // Ann against the device; one scoring roll reaches the target and ends the game.
            TKSettings.setPlayer1Name("Ann");
            TKSettings.setScoreTarget(50);
            TKSettings.setMinimumScoreRequired(0);
            // With no last turn, the game ends as soon as Ann reaches the target.
            TKSettings.setOneLastTurnEnabled(false);
            // With this off, Ann can bank without first having to roll again.
            TKSettings.setForceRollOnAllSelectedEnabled(false);
            TKSettings.setDiceAnimationsEnabled(false);
            // Index 4 gives the fastest computer roll speed, 200 in the settings table, which
            // shortens the device's turns.
            TKSettings.setComputerSpeedFactorIndex((byte) 4);
            // Answering yes to the upload question is what turns uploads on and posts the stats.
            final Game game = new Game(TJUiTools.DIALOG_YES);
            game.load();
            game.startGame();

            // Ann rolls and banks until she has won a game (a farkle hands the turn to the device).
            int turns = 0;
            // Each pass waits for a new human turn, then stops if Ann has won; otherwise it rolls
            // and banks unless the roll farkled.
            while (true) {
                // Copies turns into an effectively final local that the lambda can read.
                final int seen = turns;
                TKWait.until("Ann's turn", () -> game.humanTurns.get() > seen);
                turns = game.humanTurns.get();
                // Checked only after a new human turn has begun, so the loop waits for one more
                // turn after Ann's win.
                if (game.winners.contains("Ann")) {
                    break;
                }
                // Fails the test if ten games end without Ann winning one.
                assertTrue("Ann wins one of ten games", game.winners.size() < 10);
                // Snapshots the roll count, so the wait below sees this roll finish and not an
                // earlier one.
                final int rolled = game.rolls.get();
                game.farkled = false;
                game.onRollClicked();
                TKWait.until("the roll", () -> game.rolls.get() > rolled);
                // After a farkle the turn has passed to the device, so banking is skipped.
                if (!game.farkled) {
                    game.onScoreClicked();
                }
            }
            // Every game before Ann's first win went to the device: if the device won two games
            // first, games is 3, Ann has 1 win and 2 losses, and the device has 2 wins.
            int games = game.winners.size();

            // Yes to the upload question turns uploads on and posts the stats.
            TKWait.until("an upload", () -> web.getLastUpload() != null);
            // Uploads are off by default, so being on here shows the yes answer took effect.
            assertTrue(TKSettings.isUploadScoresEnabled());
            assertEquals(1, web.getLastUpload().playerCount());

            // A new TKAndroidStatsDB on the same database still holds them.
            TKFactory.init(new TKAndroidFactory(home));
            TKUserStats ann = TKStatsDB.getUserStats(new TKPlayer(0, TKSettings.PLAYER_TYPE_HUMAN, "Ann"));
            assertEquals(1, ann.wins);
            assertEquals(games - 1, ann.losses);
            TKDeviceStats device = TKStatsDB.getDeviceStats();
            // Each finished game counts once for the human side and once for the computer side.
            assertEquals(games, device.humanGamesPlayed);
            assertEquals(1, device.humanWins);
            assertEquals(games, device.computerGamesPlayed);
            assertEquals(games - 1, device.computerWins);
            // Only human names are listed, so the device's "Player 2" is absent.
            assertEquals(Arrays.asList("Ann"), TKStatsDB.getAllHumanUserNames());
        } finally {
            web.stop();
        }
    }

    @Test
    public void statsScreensShowTheirRowsAndResetOnYes() throws Exception {
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();
        // What the engine stores at the end of a game in which Ann beat the device in 9 rounds.
        TKUserStats ann = TKStatsDB.getUserStats(new TKPlayer(0, TKSettings.PLAYER_TYPE_HUMAN, "Ann"));
        // These fields are set directly; endGame then stores the record together with the
        // end-of-game values.
        ann.wins = 1;
        ann.highestScoreEver = 3050;
        ann.shortestGameTo3000 = 9;
        // Ann is the winner, so endGame sets her totalRounds to 9.
        endGame(ann, 3050, true);
        // The device player loses with 2400 and keeps its existing totalRounds.
        endGame(TKStatsDB.getUserStats(new TKPlayer(1, TKSettings.PLAYER_TYPE_DEVICE, "Player 2")), 2400, false);

        // Wall of Fame: the web screen with its navigation buttons.
        Activity wall = startFromStatsList(home, 0);
        assertEquals(TKGlobals.getWallOfFameUrl(), wall.getIntent().getStringExtra(TJAndroidWebViewActivity.URL_EXTRA));
        assertEquals("Wall of Fame", ((TextView) wall.findViewById(R.id.HeaderLabel)).getText().toString());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.ButtonRow).getVisibility());

        // Player Stats: one row per human player; a tap opens that player's detail.
        Activity list = startFromStatsList(home, 2);
        TableLayout names = (TableLayout) list.findViewById(R.id.ContentTable);
        // One row only: the device player's record is not listed among human players.
        assertEquals(1, names.getChildCount());
        assertEquals("Ann", ((TextView) ((TableRow) names.getChildAt(0)).getChildAt(0)).getText().toString());
        // Robolectric records the started intent instead of launching it, so the detail activity
        // is built from that intent by hand.
        names.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(TKUserStatsDetailViewActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TKUserStatsDetailViewActivity.class, detailIntent).setup().get();
        Map<String, String> rows = rows(detail);
        assertEquals(9, rows.size());
        assertEquals("1", rows.get("Number of Wins"));
        assertEquals("3050", rows.get("Highest Score Ever"));
        assertEquals("9 turns", rows.get("Shortest Game to 3000"));
        // A shortest-game value that was never set shows as "0 turns".
        assertEquals("0 turns", rows.get("Shortest Game to 5000"));

        // RoboMenu is filled by onCreateOptionsMenu, and its items are chosen by calling
        // onOptionsItemSelected directly.
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onOptionsItemSelected(menu.findItem(R.id.ViewFullStatsMenuItem));
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(TKGlobals.getGlobalStatsUrl("Ann"), full.getStringExtra(TJAndroidWebViewActivity.URL_EXTRA));

        // No leaves Ann's record as it was; Yes clears it and the table is redrawn with zeros,
        // still with nine rows.
        answerReset(detail, menu, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", rows(detail).get("Number of Wins"));
        answerReset(detail, menu, AlertDialog.BUTTON_POSITIVE);
        // A length of 0 means that no record of either player is left.
        assertEquals(0, TKStatsDB.getAllUserStats().length);
        rows = rows(detail);
        assertEquals(9, rows.size());
        assertEquals("0", rows.get("Number of Wins"));

        // Device Stats: the label/value table; its reset clears the device totals.
        Activity deviceScreen = startFromStatsList(home, 1);
        rows = rows(deviceScreen);
        assertEquals(14, rows.size());
        assertEquals("1", rows.get("Total Human Wins"));
        assertEquals("1", rows.get("Total Human Games"));
        // One human game of 3050, so the average game score is 3050.
        assertEquals("3050", rows.get("Average Human Game Score"));
        // 3050 over Ann's 9 rounds is 338.9, shown as 338, so the average is truncated, not
        // rounded.
        assertEquals("338", rows.get("Average Human Round Score"));
        assertEquals("3050", rows.get("Highest Score Ever"));
        assertEquals("9 turns", rows.get("Shortest Game to 3000"));
        menu = new RoboMenu(deviceScreen);
        deviceScreen.onCreateOptionsMenu(menu);
        answerReset(deviceScreen, menu, AlertDialog.BUTTON_NEGATIVE);
        // Answering No leaves the device totals unchanged.
        assertEquals(1, TKStatsDB.getDeviceStats().humanWins);
        answerReset(deviceScreen, menu, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, TKStatsDB.getDeviceStats().computerGamesPlayed);
        rows = rows(deviceScreen);
        assertEquals(14, rows.size());
        assertEquals("0", rows.get("Total Human Wins"));
        // After the reset, an unset shortest game shows as "0 turns" here too.
        assertEquals("0 turns", rows.get("Shortest Game to 3000"));
    }

    /** TKStatsDB's device update keeps the minimum of "shortest" and the maximum of "highest". */
    @Test
    public void deviceTotalsKeepMinimumsAndMaximumsAndAverageZeroCountsToZero() {
        // Building the home screen sets up the factories that TKStatsDB uses.
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        TKDeviceStats fresh = TKStatsDB.getDeviceStats();
        // With no games and no rounds counted, each average reads 0 instead of dividing by zero.
        assertEquals(0, fresh.getAverageHumanRoundScore());
        assertEquals(0, fresh.getAverageComputerGameScore());
        assertEquals(0, fresh.getShortestHumanGameTo3000());

        // Each of the three games gives Ann and the device player the same figures.
        int[][] games = { {12, 800, 3100}, {9, 500, 3000}, {15, 900, 3050} }; // shortest, turn, game high
        for (int[] g : games) {
            for (byte type = 0; type <= 1; type++) {
                TKUserStats s = new TKUserStats();
                s.userName = type == 0 ? "Ann" : "Player 2";
                s.isComputer = type == 1;
                s.shortestGameTo3000 = g[0];
                s.highestSingleHandScore = g[1];
                s.highestScoreEver = g[2];
                s.highestTenRoundScore = g[1];
                // These records are not winners, so totalRounds stays at its initial value and
                // adds no rounds.
                endGame(s, 3000, false);
            }
        }
        TKDeviceStats d = TKStatsDB.getDeviceStats();
        // The minimum of 12, 9 and 15 is 9, for both sides.
        assertEquals(9, d.shortestHumanGameTo3000);
        assertEquals(9, d.shortestComputerGameTo3000);
        // No game gave a 5000 figure, and the stored field holds Integer.MAX_VALUE, while the
        // getters read 0 on fresh totals above.
        assertEquals(Integer.MAX_VALUE, d.shortestHumanGameTo5000);
        // The maximum of 800, 500 and 900 is 900.
        assertEquals(900, d.highestHumanSingleHandScore);
        assertEquals(900, d.highestComputerSingleHandScore);
        // The highest score comes from highestScoreEver (3100), not from gameScore, which is 3000
        // in every game.
        assertEquals(3100, d.highestHumanScoreEver);
        assertEquals(3100, d.highestComputerScoreEver);
        assertEquals(900, d.highestHumanTenRoundScore);
        // Games were counted, rounds were not: round averages stay 0, game averages divide.
        assertEquals(3, d.computerGamesPlayed);
        assertEquals(0, d.getAverageComputerRoundScore());
        // Three games of 3000 give 9000 over 3, which is 3000.
        assertEquals(3000, d.getAverageHumanGameScore());
    }

    /** A device player that shares a stored human's name reads that record but never writes it. */
    @Test
    public void aDevicePlayerLeavesAHumansRecordOfTheSameNameAlone() {
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        TKUserStats human = TKStatsDB.getUserStats(new TKPlayer(0, TKSettings.PLAYER_TYPE_HUMAN, "Mom"));
        human.wins = 3;
        TKStatsDB.setUserStats(human);
        TKUserStats device = TKStatsDB.getUserStats(new TKPlayer(1, TKSettings.PLAYER_TYPE_DEVICE, "Mom"));
        device.wins++;
        TKStatsDB.setUserStats(device);
        // Reading Mom's record and adding one would give 4; the human record still holds 3.
        assertEquals(3, TKStatsDB.getUserStats(new TKPlayer(0, TKSettings.PLAYER_TYPE_HUMAN, "Mom")).wins);
    }

    /**
     * Marks the record as carrying end-of-game data and stores it. Only a winner gets totalRounds
     * 9, matching the nine-round game in the screen test.
     */
    private static void endGame(TKUserStats stats, int score, boolean winner) {
        stats.hasEndGameData = true;
        stats.gameScore = score;
        stats.isWinner = winner;
        stats.totalRounds = winner ? 9 : stats.totalRounds;
        TKStatsDB.setUserStats(stats);
    }

    /**
     * The Stats button opens a list dialog; item 0 leads to the web view, item 1 to device stats
     * and 2 to the player list. The chosen screen is built from the captured intent.
     */
    private static Activity startFromStatsList(TKHomeScreen home, int item) {
        home.findViewById(R.id.StatsButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Class<? extends Activity> screen = item == 0 ? TJAndroidWebViewActivity.class
                : item == 1 ? TKDeviceStatsViewActivity.class : TKUserStatsListViewActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * After Yes/No labels are checked, the chosen button is clicked, and the main looper is idled
     * so work posted by the click runs before the test reads anything.
     */
    private static void answerReset(Activity screen, Menu menu, int button) {
        screen.onOptionsItemSelected(menu.findItem(R.id.ResetStatsMenuItem));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The label/value rows of a stats table, label without its ": ". */
    private static Map<String, String> rows(Activity screen) {
        TableLayout table = (TableLayout) screen.findViewById(R.id.ContentTable);
        Map<String, String> rows = new LinkedHashMap<String, String>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            String label = ((TextView) row.getChildAt(0)).getText().toString();
            // Drops the last two characters, so "Number of Wins: " becomes "Number of Wins"; a
            // label shorter than two characters would throw.
            rows.put(label.substring(0, label.length() - 2), ((TextView) row.getChildAt(1)).getText().toString());
        }
        // A label that appears twice would collapse into one map entry, and this check catches it.
        assertEquals("one row per label", table.getChildCount(), rows.size());
        return rows;
    }
}
