/*
 * Drives TKGameEngine directly through the calls its view controller makes, and checks the game
 * rules through what the engine reports to a listener. Each test sets its rules in TKSettings
 * before newGame, rolls with humanRollDice, waits through TKWait until the Events recorder counts
 * a finished roll, then picks dice and banks. Rolls are random, so each test loops over rolls or
 * whole games until the case it needs comes up, and fails when its bound runs out. Events listens
 * to the engine and to all six dice; engine threads write it while the test thread reads it.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennedor.framework.TJSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Engine rules, driven as TKGameViewController drives it; rolls are real, cases are retried. */
@RunWith(TKTestRunner.class)
public class TKGameEngineRulesTest {
    /**
     * One recorder serves the whole test; its fields keep their values across games unless
     * clearEnd resets them.
     */
    private final Events events = new Events();
    private TKGameEngine engine;

    @Before
    public void setUp() {
        // Building the home screen first runs the app's startup before the settings below or the
        // engine are used.
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        TJSettings.toggleAudioEnabled(false);
        // With audio off and no dice animations, each roll stays short; one player and no farkle
        // penalty hold unless a test changes them.
        TKSettings.setDiceAnimationsEnabled(false);
        TKSettings.setNumberOfPlayers((byte) 1);
        TKSettings.setFarklePenaltyEnabled(false);
        engine = new TKGameEngine();
        engine.setListener(events);
        for (int i = 0; i < 6; i++) {
            engine.getDiceAtIndex(i).setDiceListener(events);
        }
    }

    @Test
    public void bankingStartsAtTheMinimumScore() {
        engine.newGame();
        TKPlayer p = events.current;
        boolean refused = false;
        // Loops until the first bank lands, at most 300 rolls; farkles and rolls that leave no die
        // to roll are skipped, since neither can be banked here.
        for (int i = 0; i < 300 && p.currentScore == 0; i++) {
            if (roll() || allDiceUsed()) {
                continue;
            }
            int turn = events.total;
            // 750 is the minimum these tests expect when no test sets one. Only the first turn
            // below it is tried. A turn of 750 or more is banked only after that refusal; a high
            // turn reached before any refusal just keeps rolling.
            if (turn < 750) {
                if (!refused) {
                    assertFalse(engine.bankPoints());
                    assertSame(p, events.belowMinimum);
                    refused = true;
                }
            } else if (refused) {
                assertTrue(engine.bankPoints());
                // A banked turn adds exactly its running total to a score that started at 0.
                assertEquals(turn, p.currentScore);
            }
        }
        assertTrue("a turn below 750 was refused", refused);
        assertTrue("a turn of 750 or more was banked", p.currentScore >= 750);

        // From then on any scoring turn may be banked.
        int before = p.currentScore;
        for (int i = 0; i < 300 && p.currentScore == before; i++) {
            // Only turns below 750 are banked here, proving the minimum no longer applies once the
            // player has a score.
            if (!roll() && !allDiceUsed() && events.total < 750) {
                int turn = events.total;
                assertTrue(engine.bankPoints());
                assertEquals(before + turn, p.currentScore);
            }
        }
        assertTrue(p.currentScore > before);
    }

    @Test
    public void theThirdFarkleInARowCostsTheScorePenalty() {
        TKSettings.setFarklePenaltyEnabled(true);
        engine.newGame();
        TKPlayer p = events.current;
        // With one player, every farkle belongs to the same player. Four farkles give counts 1, 2,
        // 0, 1 and scores 0, 0, -1000, -1000: only the third is penalized, the count resets, and
        // the fourth does not charge again.
        for (int farkle = 1; farkle <= 4; farkle++) {
            rollUntilFarkle();
            assertEquals("farkle " + farkle, farkle == 3, events.penalized);
            // The listener is told 1000 on every farkle, penalized or not.
            assertEquals(1000, events.penalty);
            assertEquals(farkle % 3, p.farkleCount);
            assertEquals(farkle < 3 ? 0 : -1000, p.currentScore);
        }
    }

    @Test
    public void allDiceScoredMustBeRolledAgain() {
        // A minimum of 0 means the refusal below can come only from having used every die.
        TKSettings.setMinimumScoreRequired(0);
        engine.newGame();
        TKPlayer p = events.current;
        for (int i = 0; i < 300; i++) {
            // Waits for a scoring roll after which every die is either selected or set aside.
            if (roll() || !allDiceUsed()) {
                continue;
            }
            int turn = events.total;
            assertFalse(engine.bankPoints());
            assertSame(p, events.mustRoll);
            assertEquals(0, p.currentScore);
            // If the next roll farkles, the turn is lost and only the refusal was checked.
            if (!roll()) {
                // All six came back into play, and the points stay in the turn.
                for (int d = 0; d < 6; d++) {
                    assertFalse(engine.getDiceAtIndex(d).isDisabled());
                }
                // saved holds the first argument of the latest score report, here the points
                // carried into the fresh roll of six.
                assertEquals(turn, events.saved);
            }
            return;
        }
        fail("no roll scored every die");
    }

    @Test
    public void othersGetOneLastTurnAfterTheTargetAndMayTie() {
        // Two humans, a target of 100 and no minimum, so a single 1 reaches the target;
        // auto-select is off, so the test chooses every die itself.
        TKSettings.setNumberOfPlayers((byte) 2);
        TKSettings.setPlayer2Type(TKSettings.PLAYER_TYPE_HUMAN);
        TKSettings.setScoreTarget(100);
        TKSettings.setMinimumScoreRequired(0);
        TKSettings.setAutoSelectScorableDiceEnabled(false);
        // Retries whole games, at most 40, until a tie. clearEnd resets the end-of-game fields for
        // each attempt but leaves tied, which is what stops the loop.
        for (int attempt = 0; attempt < 40 && events.tied == null; attempt++) {
            events.clearEnd();
            engine.newGame();
            TKPlayer first = events.current;
            // Player one needs a 1 on the first roll; selecting it makes the 100 that reaches the
            // target.
            if (roll() || select(1) == null) {
                continue;
            }
            assertTrue(engine.bankPoints());
            assertSame(first, events.reachedTarget);
            TKPlayer second = events.current;
            assertTrue(second != first);
            // Player two needs a 5 and at least two dice showing 1 or 5. Example: faces 5, 1, 3,
            // 4, 6, 2 pass; the 5 alone makes 50, which is refused, then the 5 is unselected and
            // the 1 makes 100.
            if (roll() || free(5).isEmpty() || free(5).size() + free(1).size() < 2) {
                continue;
            }
            TKDice five = select(5);
            assertFalse("50 cannot be banked against 100", engine.bankPoints());
            assertSame(second, events.belowLeader);
            // A second 5 makes 100 as 50 plus 50; without one, the 5 is swapped for a 1.
            if (select(5) == null) {
                five.toggleSelected();
                select(1);
            }
            assertTrue(engine.bankPoints());
            // Matching the leader ends in playersDidTie instead of a win.
            assertNull(events.winner);
        }
        assertNotNull("a tie was reached", events.tied);
        assertEquals(2, events.tied.length);
        assertEquals(100, events.tied[0].currentScore);
        assertEquals(100, events.tied[1].currentScore);

        // With one last turn off, reaching the target wins at once and no reached-target notice is
        // sent.
        TKSettings.setOneLastTurnEnabled(false);
        for (int attempt = 0; attempt < 40 && events.winner == null; attempt++) {
            events.clearEnd();
            engine.newGame();
            TKPlayer first = events.current;
            if (!roll() && select(1) != null) {
                assertTrue(engine.bankPoints());
                assertSame("the game ends at once", first, events.winner);
                assertNull(events.reachedTarget);
            }
        }
        assertNotNull(events.winner);
    }

    @Test
    public void aOnePlayerGameEndsWithoutAComeFromBehindLoss() {
        TKSettings.setScoreTarget(100);
        TKSettings.setMinimumScoreRequired(0);
        // Auto-select is on, so every scoring roll already has dice selected and can be banked
        // straight away.
        TKSettings.setAutoSelectScorableDiceEnabled(true);
        engine.newGame();
        TKPlayer p = events.current;
        // Banks every scoring roll that leaves dice to roll, until the target of 100 gives a win;
        // 100 rolls bound the loop.
        for (int i = 0; i < 100 && events.winner == null; i++) {
            if (!roll() && !allDiceUsed()) {
                engine.bankPoints();
            }
        }
        assertSame(p, events.winner);
        // A lone player's win must not be counted as a loss from behind in the stats.
        assertEquals(0, TKStatsDB.getUserStats(p).comeFromBehindLosses);
    }

    @Test
    public void devicePlayersBankByAggression() {
        TKSettings.setNumberOfPlayers((byte) 2); // a human, then the device
        TKSettings.setComputerAggressionFactorIndex((byte) 3); // banks at 800
        TKSettings.setComputerRandomFactorIndex((byte) 0);
        TKSettings.setComputerSpeedFactorIndex((byte) 4);
        TKSettings.setMinimumScoreRequired(0);
        engine.newGame();
        TKPlayer human = events.current;
        List<Integer> banks = new ArrayList<Integer>();
        // Gives the device at least 4 turns and stops at the first turn after which it has banked,
        // up to 25 turns. The human never banks; rolling until a farkle hands the turn to the
        // device.
        for (int turns = 0; turns < 25 && (banks.isEmpty() || turns < 4); turns++) {
            rollUntilFarkle();
            TKPlayer device = events.current;
            assertTrue(device.isComputerPlayer());
            int before = device.currentScore;
            // settled becomes true only on a score report after the change of player, so this wait
            // passes once the human's new turn has been reported.
            TKWait.until("the human's turn", () -> events.current == human && events.settled);
            // An unchanged score means the device farkled; any change is one bank.
            if (device.currentScore != before) {
                banks.add(device.currentScore - before);
            }
        }
        assertFalse("the device banked", banks.isEmpty());
        for (int bank : banks) {
            // With aggression index 3 and no random factor, every bank must be at least 800.
            assertTrue("banked " + bank, bank >= 800);
        }
    }

    @Test
    public void theFarklingRollCountsForTheTurnThatRolledIt() {
        TKSettings.setAutoSelectScorableDiceEnabled(true);
        engine.newGame();
        TKPlayer p = events.current;
        // The farkle roll is counted too: two scoring rolls and then a farkle give 3, the number
        // the stats must record for the turn.
        int rolls = 1;
        while (!roll()) {
            assertTrue("no farkle in 100 rolls", ++rolls < 100);
        }
        assertEquals(rolls, TKStatsDB.getUserStats(p).maxRollsPerTurn);
    }

    @Test
    public void aDoubleTapOnScoreBanksTheTurnOnce() throws Exception {
        TKSettings.setMinimumScoreRequired(0);
        TKSettings.setAutoSelectScorableDiceEnabled(true);
        engine.newGame();
        TKPlayer p = events.current;
        // Rolls until one scores and leaves a die free; the bound of 100 ends the loop either way,
        // and the next assertion catches a run that never got there.
        for (int i = 0; i < 100 && (roll() || allDiceUsed()); i++) {
            // until a roll scores and leaves dice to bank on
        }
        int turn = events.total;
        assertTrue(turn > 0);
        // Two bank calls in a row, as a double tap would make them.
        engine.humanBankPoints();
        engine.humanBankPoints();
        TKWait.until("the bank", () -> p.currentScore > 0);
        // The pause gives a second bank time to land, yet the score must still equal one turn.
        Thread.sleep(300);
        assertEquals(turn, p.currentScore);
    }

    @Test
    public void newGameStopsARollStillShowing() throws Exception {
        // Animations are on, so the roll is still running when newGame is called.
        TKSettings.setDiceAnimationsEnabled(true);
        engine.newGame();
        engine.humanRollDice();
        TKWait.until("every die rolling", () -> {
            for (int i = 0; i < 6; i++) {
                // a face shows once the die's roll has begun
                if (engine.getDiceAtIndex(i).getFaceValue() == 0 || !engine.getDiceAtIndex(i).isRolling()) {
                    return false;
                }
            }
            return true;
        });
        engine.newGame();
        // After 1.5 s no roll may have finished, and every face must be back to 0.
        Thread.sleep(1500);
        assertEquals(0, events.rolls.get());
        for (int i = 0; i < 6; i++) {
            assertEquals(0, engine.getDiceAtIndex(i).getFaceValue());
        }
    }

    /** Rolls and waits for the roll to finish; true when it was a farkle. */
    private boolean roll() {
        // The counters are read before the call, so the wait sees only this roll finish; a farkle
        // counted in the meantime marks the roll as a farkle.
        int rolls = events.rolls.get();
        int farkles = events.farkles.get();
        engine.humanRollDice();
        TKWait.until("the next roll", () -> events.rolls.get() > rolls);
        return events.farkles.get() > farkles;
    }

    private void rollUntilFarkle() {
        // Bounded at 100 rolls; the test fails if none of them farkles.
        for (int i = 0; i < 100; i++) {
            if (roll()) {
                return;
            }
        }
        fail("no farkle in 100 rolls");
    }

    private boolean allDiceUsed() {
        for (int i = 0; i < 6; i++) {
            TKDice d = engine.getDiceAtIndex(i);
            // A die still in play and not selected means the turn can roll on.
            if (!d.isDisabled() && !d.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /** The dice a tap could select that show the face. */
    private List<TKDice> free(int face) {
        List<TKDice> dice = new ArrayList<TKDice>();
        for (int i = 0; i < 6; i++) {
            TKDice d = engine.getDiceAtIndex(i);
            // Keeps only dice the UI could select that are not yet selected and show the face.
            if (d.canBeSelectedFromUi() && !d.isSelected() && d.getFaceValue() == face) {
                dice.add(d);
            }
        }
        return dice;
    }

    /** Taps one die showing the face, if there is one. */
    private TKDice select(int face) {
        List<TKDice> dice = free(face);
        if (dice.isEmpty()) {
            return null;
        }
        // Selects the first matching die, in index order.
        dice.get(0).toggleSelected();
        return dice.get(0);
    }


    /** What the engine told its listener; engine and dice threads write, the test reads. */
    static final class Events implements TKGameEngineListener, TKDiceListener {
        final AtomicInteger rolls = new AtomicInteger();
        final AtomicInteger farkles = new AtomicInteger();
        /**
         * Volatile, so the test thread sees values written by the engine and dice threads.
         */
        volatile TKPlayer current, belowMinimum, belowLeader, mustRoll, reachedTarget, winner;
        volatile boolean settled, penalized;
        volatile int saved, total, penalty;
        volatile TKPlayer[] tied;

        /**
         * Resets only the fields a finished game sets; tied is not cleared, and the tie loop
         * relies on that to stop.
         */
        void clearEnd() {
            reachedTarget = null;
            winner = null;
            belowLeader = null;
        }

        /**
         * Receives the roll score, selected score, turn total and potential; only the first and
         * third are kept.
         */
        public void turnScoreDidChange(int rollScore, int selected, int turnScore, int potential) {
            saved = rollScore;
            total = turnScore;
            // Marks that a score report has come after the last change of player.
            settled = true;
        }

        public void playerDidChange(TKPlayer player) {
            // Cleared here and set again by the next score report, which lets waiters tell that
            // the new player's turn has begun.
            settled = false;
            current = player;
        }

        public void playerDidFarkle(TKPlayer player, boolean wasPenalized, int penaltyAmount) {
            penalized = wasPenalized;
            penalty = penaltyAmount;
            farkles.incrementAndGet();
        }

        /**
         * One count per finished roll; roll() waits on this count.
         */
        public void rollingDidFinish() { rolls.incrementAndGet(); }
        public void playerDidFailToReachMinimumScore(TKPlayer p) { belowMinimum = p; }
        public void playerDidFailToReachWinningScore(TKPlayer p) { belowLeader = p; }
        public void playerDidFailToRollOnAllSelected(TKPlayer p) { mustRoll = p; }
        public void playerDidReachScoreTarget(TKPlayer p) { reachedTarget = p; }
        public void playerDidWin(TKPlayer p) { winner = p; }
        public void playersDidTie(TKPlayer[] players) { tied = players; }
        public String askForPlayerName(TKPlayer p) { return null; }

        /**
         * The remaining callbacks have no bearing on these tests and do nothing.
         */
        public void playerFarkleCountChanged(TKPlayer p) {}
        public void playerScoreDidChange(TKPlayer p) {}
        public void askForUploadPermission() {}
        public void playerDidReachPersonalHighSingleHandScore(TKPlayer p, int score) {}
        public void roundDidChange(int round) {}
        public void computerPlayerTurnDidBegin() {}
        public void faceValueChanged(TKDice dice) {}
        public void selectionChanged(TKDice dice) {}
        public void didFinishRoll(TKDice dice) {}
    }
}
