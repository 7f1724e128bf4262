/*
 * Runs a six-dice push-your-luck game: it caches settings for each game, cycles players and
 * rounds, rolls the dice, scores selections through TKScoreLogic, and decides banking, farkles and
 * the end of the game. Human actions arrive through humanRollDice and humanBankPoints on new
 * threads, while computer turns move through a chain of Timer tasks scheduled computerRollSpeed
 * apart. Each roll raises one flag per rolling die, and didFinishRoll clears them as dice report
 * back, judging the roll once all are clear. Outcomes go to a TKGameEngineListener and statistics
 * go to TKStatsDB. setListener must be called before newGame, because most turn steps call the
 * listener without a null check.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJLog;
import com.rennedor.framework.TJSoundEffect;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Hands itself to every die in the constructor, so the dice can reach the selectionChanged and
 * didFinishRoll callbacks that drive scoring and turn flow.
 */
public class TKGameEngine implements TKDiceListener {
    private static final String LOG_CATEGORY = "GameEngine";
    /**
     * One generator shared by all engines, seeded from the clock; it is used only for the
     * computer's bank-or-keep-rolling coin flip.
     */
    private static final Random randomGenerator = new Random(System.currentTimeMillis());

    /**
     * Used without null checks across the turn flow, so it must be set before newGame or any roll.
     */
    private TKGameEngineListener listener;

    // Constants
    private final int diceCount = 6;

    // Cached copies of various settings...
    private Vector players;
    /**
     * These are refreshed only by refreshCachedSettings at each newGame, so a setting changed
     * mid-game applies next game. The exception is uploadScoresEnabled, which finishGame re-reads
     * after asking permission.
     */
    private int scoreTarget;
    private int minimumScoreRequired;
    private boolean autoSelectScorableDice;
    private boolean oneLastTurnEnabled;
    private boolean farklePenaltyEnabled;
    private boolean diceRollingAnimationsEnabled;
    private boolean forceRollOnAllDiceScored;
    private boolean uploadScoresEnabled;
    private long computerRollSpeed;
    private long humanRollSpeed;
    /**
     * The computer considers banking once its turn score reaches this value, or once its farkle
     * count reaches 2.
     */
    private int computerAggression;
    /**
     * This is the chance of declining a bank it was about to attempt, because banking goes ahead
     * only when nextFloat() exceeds it. For example, 0.2 gives about an 80% bank rate.
     */
    private float computerRandomFactor;

    // Roll and turn state...
    private final boolean diceRollFlags[] = new boolean[diceCount];
    /**
     * Set false at each roll and true by the first didFinishRoll call that sees all flags clear,
     * so the roll is judged only once.
     */
    private boolean didFinishRoll;
    /**
     * Holds points from earlier selections in this turn. saveSelectedPoints adds to it, and
     * gotoNextPlayer zeroes it for each new turn.
     */
    private int savedScore;
    /**
     * Counts rolls in the current turn. It is zeroed in gotoNextPlayer and read by the stats
     * methods and hasGameStarted.
     */
    private int rollCount;
    /**
     * Position in players. newGame sets it past the end so the first gotoNextPlayer wraps it to 0.
     */
    private int currentPlayerIndex;
    /**
     * Starts at 0 in newGame and becomes 1 when the first player is chosen.
     */
    private int currentRound;
    /**
     * Set from the top score when the game ends, and read by the come-from-behind loss statistic.
     */
    private int winningScore;
    /**
     * The round credited to the winner; finishTurn sets it to 0 for a tie.
     */
    private int winningRound;
    /**
     * Stays null until a banked score first reaches scoreTarget. While it is non-null, the game is
     * in its last-turn phase, and banking below this player's score is refused.
     */
    private TKPlayer firstPlayerToReachScoreTarget;

    // Helpers...
    private TKScoreLogic scoreLogic;
    /**
     * Holds at most one pending computer task, because every scheduling method cancels the
     * previous timer first.
     */
    private Timer computerTimer = null;

    // Sounds...
    private final TJSoundEffect diceRollSound = TKFactory.createDiceRollSound();
    /**
     * Each sound is created once per engine and reused every game.
     */
    private final TJSoundEffect farkleSound = TKFactory.createFarkleSound();
    private final TJSoundEffect scorePointsSound = TKFactory.createScorePointsSound();
    private final TJSoundEffect winSound = TKFactory.createWinSound();

    // Dice...
    private final TKDice dice[] = new TKDice[diceCount];

    /**
     * Creates six dice with indices 0 to 5, matching the positions in diceRollFlags that
     * setRollDoneFlag clears.
     */
    public TKGameEngine() {
        for (int i = 0; i < diceCount; i++) {
            dice[i] = new TKDice(i);
            dice[i].setGameEngine(this);
        }
    }

    public final void setListener(TKGameEngineListener listener) {
        this.listener = listener;
    }

    /**
     * Same test as allowDiceRoll, but it also blocks UI input during a computer turn.
     */
    public final boolean allowDiceRollFromUi() {
        return allowDiceRoll() && !isComputerTurn();
    }

    public final boolean allowBankPointsFromUi() {
        return allowBankPoints() && !isComputerTurn();
    }

    /**
     * Runs on a new thread so the caller is not blocked; rollDice is synchronized, so it is
     * serialized with timer tasks and dice callbacks. The sound plays even when rollDice refuses
     * the roll.
     */
    public final void humanRollDice() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    diceRollSound.play();
                    rollDice();
                } catch (Exception ex) {
                    TJLog.error(getClass(), "humanRollDice", ex);
                }
            }
        }).start();
    }

    /**
     * The score sound plays only when bankPoints accepts the bank.
     */
    public final void humanBankPoints() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    boolean bankSuccessful = bankPoints();
                    if (bankSuccessful) {
                        scorePointsSound.play();
                    }
                } catch (Exception ex) {
                    TJLog.error(getClass(), "humanBankPoints", ex);
                }
            }
        }).start();
    }

    /**
     * Banks the current selection into savedScore, prepares the dice, raises a flag for each die
     * that can roll, and starts them. The result is judged later in didFinishRoll. A refused roll
     * returns without changing state.
     */
    protected final synchronized void rollDice() {

        TJLog.debug(LOG_CATEGORY, "\r\n --------- ROLL DICE --------- \r\n");

        // Make sure it's valid to roll the dice...
        if (!allowDiceRoll()) {
            TJLog.debug("rollDice operation is not allowed!");
            return;
        }

        for (int i = 0; i < diceCount; i++) {
            dice[i].printMe();
        }

        // This must run before the increment because it checks rollCount > 0 to tell a turn's
        // opening six-dice roll from a reroll.
        updateStatsBeforeRoll();

        // Update rollCount *after* we update stats.
        rollCount++;

        // Prepare to roll the dice...
        didFinishRoll = false;
        // Moves the score of the current selection into savedScore before preRoll, so those points
        // carry into the next roll.
        saveSelectedPoints();

        // Roll the dice engine, rollllllllllll them bones!
        boolean animated = diceRollingAnimationsEnabled;
        // Computer speed is the default and human speed replaces it; the choice is made from the
        // current player at the moment of the roll.
        long rollSpeed = computerRollSpeed;
        if (getCurrentPlayer().isHumanPlayer()) {
            rollSpeed = humanRollSpeed;
        }
        prepareDiceForRolling();

        // When all of the dice are used, we must reset and roll all of them.
        if (isAllDiceUsed()) {
            TJLog.debug("All Dice are used, resetting and re-rolling");
            for (int i = 0; i < diceCount; i++) {
                dice[i].reset();
            }
        }

        // All flags are set before the first die is told to roll, so isRollingDone cannot report
        // all clear while later dice have yet to start.
        for (int i = 0; i < diceCount; i++) {
            diceRollFlags[i] = dice[i].canBeRolled();
        }

        boolean isComputerPlayer = isComputerTurn();
        for (int i = 0; i < diceCount; i++) {
            dice[i].roll(animated, rollSpeed, isComputerPlayer);
        }
    }

    /**
     * The <CODE>getDiceAtIndex</CODE> method returns the die at the given index.
     *
     * @param index Die index
     *
     * @return The Dice object.
     */
    public final TKDice getDiceAtIndex(int index) {
        // There is no range check, so valid indices are 0 to 5.
        return dice[index];
    }

    /**
     * Returns false and changes nothing when a bank is refused; humans are told why through the
     * listener. The checks run in this order: something scorable is selected, the bank beats the
     * score target leader, the minimum score is met, and forced rolling does not apply.
     */
    protected final synchronized boolean bankPoints() {

        if (!allowBankPoints()) {
            TJLog.debug("bankPoints operation is not allowed!");
            return false;
        }

        TKPlayer player = getCurrentPlayer();
        int turnScore = getTotalTurnScore();
        // The bank would give this total, using the turn score including the current selection,
        // before anything is saved.
        int gameScore = player.currentScore + turnScore;

        // When there is a winner in the round, you cannot bank less than their total score
        if (firstPlayerToReachScoreTarget != null) {
            // Example: if the leader banked 10150, a player at 9800 with 300 this turn reaches
            // only 10100 and is refused.
            if (gameScore < firstPlayerToReachScoreTarget.currentScore) {
                if (player.isHumanPlayer()) {
                    listener.playerDidFailToReachWinningScore(player);
                }
                TJLog.debug("bankPoints returning false because not enough points to win");
                return false;
            }
        }

        // If they reach the min score requirement on this roll..
        if (turnScore >= minimumScoreRequired) {
            // The flag is never cleared here, so once one turn reaches the minimum, later banks of
            // any size pass. Example: with a 500 minimum, a first bank of 350 is refused and a
            // later turn worth 600 unlocks banking.
            player.hasMetMinimumGameScore = true;
        }

        if (!player.hasMetMinimumGameScore) {
            if (player.isHumanPlayer()) {
                listener.playerDidFailToReachMinimumScore(player);
            }
            TJLog.debug("bankPoints returning false because minimum score not reached");
            return false;
        }

        // When every live die is selected and the setting is on, the player must roll again
        // instead of banking.
        if (isAllDiceUsed() && forceRollOnAllDiceScored) {
            if (player.isHumanPlayer()) {
                listener.playerDidFailToRollOnAllSelected(player);
            }
            TJLog.debug("bankPoints returning false because all dice are scored");
            return false;
        }

        // This must come before the score update and updateStatsAfterBankPoints, since both read
        // savedScore including the final selection.
        saveSelectedPoints();

        player.currentScore += savedScore;
        // A successful bank ends the farkle streak that drives the penalty.
        player.farkleCount = 0;

        boolean reachedSingleHandHighScore = updateStatsAfterBankPoints();
        if (reachedSingleHandHighScore && player.isHumanPlayer()) {
            notifySingleHandHighScoreReached(player);
        }

        notifyPlayerScoreDidChange(player);
        notifyFarkleCountChanged(player);

        // When the game ends, finishGame has already started a new game through newGame, so the
        // engine does not advance the player again.
        boolean gameOver = finishTurn();
        if (!gameOver) {
            gotoNextPlayer();
        }
        TJLog.debug("bankPoints returning true");

        return true;
    }

    /**
     * A new TKScoreLogic is built for each game along with the settings.
     */
    private final void refreshCachedSettings() {
        players = TKSettings.getPlayers();
        scoreTarget = TKSettings.getScoreTarget();
        minimumScoreRequired = TKSettings.getMinimumScoreRequired();
        autoSelectScorableDice = TKSettings.isAutoSelectScorableDiceEnabled();
        oneLastTurnEnabled = TKSettings.isOneLastTurnEnabled();
        farklePenaltyEnabled = TKSettings.isFarklePenaltyEnabled();
        diceRollingAnimationsEnabled = TKSettings.isDiceAnimationsEnabled();
        forceRollOnAllDiceScored = TKSettings.isForceRollOnAllSelectedEnabled();
        uploadScoresEnabled = TKSettings.isUploadScoresEnabled();
        computerRollSpeed = TKSettings.getComputerRollSpeed();
        humanRollSpeed = TKSettings.getHumanRollSpeed();
        computerAggression = TKSettings.getComputerAggression();
        computerRandomFactor = TKSettings.getComputerRandomFactor();
        scoreLogic = new TKScoreLogic();
    }

    /**
     * Resets every player and tells the listener their zeroed scores, then starts round 1 with the
     * first player. A computer first player begins rolling immediately.
     */
    public final void newGame() {

        refreshCachedSettings();
        int count = players.size();
        for (int i = 0; i < count; i++) {
            TKPlayer p = (TKPlayer) players.elementAt(i);
            p.reset();
            notifyPlayerScoreDidChange(p);
            notifyFarkleCountChanged(p);
        }
        currentRound = 0;
        // gotoNextPlayer increments this to count + 2, which is past the end, so it wraps to 0 and
        // raises currentRound from 0 to 1 and fires roundDidChange(1).
        currentPlayerIndex = count + 1; // Start with the 1st player
        firstPlayerToReachScoreTarget = null;
        winningScore = 0;
        winningRound = 0;
        // Drops any computer task left from the previous game, so it cannot roll for the new one.
        cancelComputerTimer();
        gotoNextPlayer();
    }

    /**
     * True after any roll in round 1, or at any point from round 2 onward.
     */
    public final boolean hasGameStarted() {
        return (currentRound > 1 || rollCount > 0);
    }

    /**
     * Leaves game state untouched and only stops the computer and records stats; a later newGame
     * resets the game.
     */
    public final void abandonGame() {
        cancelComputerTimer();
        updateAbandonedGameStats();
    }

    /**
     * Each stats updater reads, changes and writes back the current player's record. Failures are
     * logged and swallowed so they never interrupt play.
     */
    private final void updateStatsBeforeTurn() {
        try {
            TKUserStats stats = TKStatsDB.getUserStats(getCurrentPlayer());
            stats.totalTurns++;
            TKStatsDB.setUserStats(stats);
        } catch (Exception ex) {
            TJLog.error(getClass(), "updateStatsBeforeTurn", ex);
        }
    }

    private final void updateStatsBeforeRoll() {
        try {
            TKUserStats stats = TKStatsDB.getUserStats(getCurrentPlayer());
            // Selected dice are set aside by this roll, so only the others roll; when none are
            // left, all six roll again.
            int activeDiceCount = getActiveDice().length - getSelectedDice().length;
            // Example: 6 live dice with 2 selected gives 4, which counts as a reroll with four
            // dice. When every live die is selected the count is 0, the dice reset to all six, and
            // the last branch applies.
            if (activeDiceCount == 1) {
                stats.reRollWithOneDice++;
            } else if (activeDiceCount == 2) {
                stats.reRollWithTwoDice++;
            } else if (activeDiceCount == 3) {
                stats.reRollWithThreeDice++;
            } else if (activeDiceCount == 4) {
                stats.reRollWithFourDice++;
            } else if (activeDiceCount == 5) {
                stats.reRollWithFiveDice++;
            } else if (rollCount > 0) { // Do not score if 6 is first roll...
                stats.reRollWithSixDice++;
            }
            TKStatsDB.setUserStats(stats);
        } catch (Exception ex) {
            TJLog.error(getClass(), "updateStatsBeforeRoll", ex);
        }
    }

    /**
     * Records the longest turn so far and counts the combinations TKScoreLogic finds among the
     * dice that just rolled.
     */
    private final void updateStatsAfterRoll() {
        try {
            TKUserStats stats = TKStatsDB.getUserStats(getCurrentPlayer());
            if (rollCount > stats.maxRollsPerTurn) {
                stats.maxRollsPerTurn = rollCount;
            }
            TKRollResults results = scoreLogic.getRollResults(getActiveDice());
            stats.threeOfAKind += results.threeOfAKindCount;
            stats.fourOfAKind += results.fourOfAKindCount;
            stats.fiveOfAKind += results.fiveOfAKindCount;
            stats.sixOfAKind += results.sixOfAKindCount;
            stats.threePairs += results.threePairCount;
            stats.largeStraights += results.largeStraightCount;
            stats.smallStraights += results.smallStraightCount;
            TKStatsDB.setUserStats(stats);
        } catch (Exception ex) {
            TJLog.error(getClass(), "updateStatsAfterRoll", ex);
        }
    }

    private final void updateStatsAfterFarkle(boolean wasPenalized) {
        try {
            TKUserStats stats = TKStatsDB.getUserStats(getCurrentPlayer());
            stats.farkleCount++;
            // savedScore here is what the turn had banked before this roll, which is the amount
            // the farkle lost.
            if (savedScore > stats.largestFarkle) {
                stats.largestFarkle = savedScore;
            }
            if (wasPenalized) {
                stats.farklePenalties++;
            }
            TKStatsDB.setUserStats(stats);
        } catch (Exception ex) {
            TJLog.error(getClass(), "updateStatsAfterFarkle", ex);
        }
    }

    /**
     * Updates personal and device-wide single-hand records. It returns true only when a human
     * beats the device's human record, which is the only case bankPoints announces.
     */
    private final boolean updateStatsAfterBankPoints() {
        boolean didReachHighSingleHandScore = false;
        try {
            TKPlayer currentPlayer = getCurrentPlayer();
            TKUserStats stats = TKStatsDB.getUserStats(currentPlayer);
            if (savedScore > stats.highestSingleHandScore) {
                stats.highestSingleHandScore = savedScore;
                TKStatsDB.setUserStats(stats);
                TKDeviceStats deviceStats = TKStatsDB.getDeviceStats();
                boolean deviceStatsChanged = false;
                if (currentPlayer.isHumanPlayer()) {
                    if (stats.highestSingleHandScore > deviceStats.highestHumanSingleHandScore) {
                        deviceStats.highestHumanSingleHandScore = stats.highestSingleHandScore;
                        didReachHighSingleHandScore = true;
                        deviceStatsChanged = true;
                    }
                } else {
                    if (stats.highestSingleHandScore > deviceStats.highestComputerSingleHandScore) {
                        deviceStats.highestComputerSingleHandScore = stats.highestSingleHandScore;
                        deviceStatsChanged = true;
                    }
                }
                if (deviceStatsChanged) {
                    TKStatsDB.setDeviceStats(deviceStats);
                }
            }
        } catch (Exception ex) {
            TJLog.error(getClass(), "updateStatsAfterBankPoints", ex);
        }
        return didReachHighSingleHandScore;
    }

    // Win states: 1 = win, 2 = loss, 3 = tie.
    private final void updatePlayerWinStates() {
        // Players are matched by name, so two players sharing a name receive the same state. When
        // getPlayersWithHighestScore returns nothing, existing states are left as they were.
        TKPlayer[] winners = getPlayersWithHighestScore();
        if (winners != null && winners.length > 0) {
            int count = players.size();
            for (int i = 0; i < count; i++) {
                TKPlayer p = (TKPlayer) players.elementAt(i);
                boolean found = false;
                for (int j = 0; j < winners.length && !found; j++) {
                    if (p.name.equals(winners[j].name)) {
                        // Example: two players tied on 10200 both get a tie, and everyone else
                        // gets a loss.
                        p.winState = (winners.length > 1 ? TKPlayer.WIN_STATE_TIE : TKPlayer.WIN_STATE_WINNER);
                        found = true;
                    }
                }
                if (!found) {
                    p.winState = TKPlayer.WIN_STATE_LOSER;
                }
            }
        }
    }

    /**
     * Records the game's outcome for every player, human or computer, after settling win states.
     */
    private final void updateStatsAfterGame() {
        try {
            // Set the WinStates first...
            updatePlayerWinStates();
            boolean isWinner = false;
            int count = players.size();
            for (int i = 0; i < count; i++) {
                TKPlayer p = (TKPlayer) players.elementAt(i);
                TKUserStats stats = TKStatsDB.getUserStats(p);
                // A one-player game records no win, loss or tie, and isWinner keeps its initial
                // false.
                if (count > 1) {
                    switch (p.winState) {
                        case TKPlayer.WIN_STATE_WINNER:
                            stats.wins++;
                            isWinner = true;
                            break;
                        case TKPlayer.WIN_STATE_LOSER:
                            stats.losses++;
                            isWinner = false;
                            break;
                        case TKPlayer.WIN_STATE_TIE:
                            stats.ties++;
                            isWinner = false;
                            break;
                        default:
                            isWinner = false;
                            TJLog.error("Unexpected WinState: " + p.winState);
                            break;
                    }
                }
                if (isWinner) {
                    // Shortest-game records exist only for these four targets; any other target
                    // leaves them untouched.
                    if (scoreTarget == 3000 && winningRound < stats.shortestGameTo3000) {
                        stats.shortestGameTo3000 = winningRound;
                    }
                    if (scoreTarget == 5000 && winningRound < stats.shortestGameTo5000) {
                        stats.shortestGameTo5000 = winningRound;
                    }
                    if (scoreTarget == 7500 && winningRound < stats.shortestGameTo7500) {
                        stats.shortestGameTo7500 = winningRound;
                    }
                    if (scoreTarget == 10000 && winningRound < stats.shortestGameTo10000) {
                        stats.shortestGameTo10000 = winningRound;
                    }
                    if (anyHumanOpponents(p)) {
                        stats.winsVersusHumans++;
                    }

                    // Did you come from behind?
                    if (firstPlayerToReachScoreTarget != p) {
                        stats.comeFromBehindWins++;
                        int scoreDiff = p.currentScore - firstPlayerToReachScoreTarget.currentScore;
                        if (scoreDiff > stats.largestComeFromBehindWin) {
                            stats.largestComeFromBehindWin = scoreDiff;
                        }
                    }
                }
                if (p.currentScore > stats.highestScoreEver) {
                    stats.highestScoreEver = p.currentScore;
                }

                stats.totalPoints += p.currentScore;

                // Log a come-from-behind loss if you were the first player to reach
                // the score target and did not win. A one-player game has no loser.
                if (count > 1 && !isWinner && firstPlayerToReachScoreTarget == p) {
                    stats.comeFromBehindLosses++;
                    // winningScore was set by getPlayersWithHighestScore or finishTurn just before
                    // the game ended.
                    int diff = winningScore - p.currentScore;
                    if (diff > stats.largestComeFromBehindLoss) {
                        stats.largestComeFromBehindLoss = diff;
                    }
                }

                // End-of-game fields are overwritten every game and describe only the most recent
                // game.
                stats.hasEndGameData = true;
                stats.gameScore = p.currentScore;
                stats.isWinner = isWinner;
                stats.totalRounds = winningRound;
                TKStatsDB.setUserStats(stats);
            }
        } catch (Exception ex) {
            TJLog.error(getClass(), "updateStatsAfterGame", ex);
        }
    }

    /**
     * Counts an abandoned game only for human players, and only if play had started.
     */
    private final void updateAbandonedGameStats() {
        try {
            if (!hasGameStarted()) {
                return;
            }
            int count = players.size();
            for (int i = 0; i < count; i++) {
                TKPlayer p = (TKPlayer) players.elementAt(i);
                if (p.isHumanPlayer()) {
                    TKUserStats stats = TKStatsDB.getUserStats(p);
                    stats.abandonedGames++;
                    TKStatsDB.setUserStats(stats);
                }
            }
        } catch (Exception ex) {
            TJLog.error(getClass(), "updateAbandonedGameStats", ex);
        }
    }

    /**
     * A die counts as selected only while it is not disabled, so dice set aside in earlier rolls
     * do not count again.
     */
    private final TKDice[] getSelectedDice() {
        Vector v = new Vector();
        for (int i = 0; i < diceCount; i++) {
            if (!dice[i].isDisabled() && dice[i].isSelected()) {
                v.addElement(dice[i]);
            }
        }
        return convertDiceVectorToArray(v);
    }

    /**
     * Live dice are the non-disabled ones, which are the dice that rolled this time and can still
     * score.
     */
    private final TKDice[] getActiveDice() {
        Vector v = new Vector();
        for (int i = 0; i < diceCount; i++) {
            if (!dice[i].isDisabled()) {
                v.addElement(dice[i]);
            }
        }
        return convertDiceVectorToArray(v);
    }

    private final boolean anyHumanOpponents(TKPlayer current) {
        int count = players.size();
        for (int i = 0; i < count; i++) {
            TKPlayer p = (TKPlayer) players.elementAt(i);
            if (p != current && p.isHumanPlayer()) {
                return true;
            }
        }
        return false;
    }

    private final int getTotalRollScore() {
        return savedScore;
    }

    private final int getScoreOfSelectedDice() {
        return scoreLogic.getActualValue(getSelectedDice());
    }

    /**
     * This is the running turn value: points banked from earlier rolls plus the current
     * selection's actual value.
     */
    private final int getTotalTurnScore() {
        return savedScore + getScoreOfSelectedDice();
    }

    /**
     * This is the best value TKScoreLogic finds among the live dice; it drives both the farkle
     * test and the listener's display.
     */
    private final int getPotentialRollScore() {
        return scoreLogic.getPotentialValue(getActiveDice());
    }

    private final void saveSelectedPoints() {
        savedScore += getScoreOfSelectedDice();
    }

    /**
     * A roll with no scoring value among the live dice is a farkle.
     */
    private final boolean didPlayerFarkle() {
        return getPotentialRollScore() <= 0;
    }

    private final void prepareDiceForRolling() {
        for (int i = 0; i < diceCount; i++) {
            dice[i].preRoll();
        }
    }

    /**
     * Uses the player's own playerIndex field, not currentPlayerIndex, so it relies on that field
     * matching the player's position in players. The last player wraps to the first.
     */
    private final TKPlayer getNextPlayer() {
        int index = getCurrentPlayer().playerIndex;
        index++;
        if (index >= players.size()) {
            index = 0;
        }
        return (TKPlayer) players.elementAt(index);
    }

    /**
     * Collects every player tied on the top score. Because the bar starts at 0, a player with a
     * negative score is never included, and the array is empty if all scores are below zero.
     */
    private final TKPlayer[] getPlayersWithHighestScore() {
        Vector v = new Vector();
        int highScore = 0;

        int count = players.size();
        for (int i = 0; i < count; i++) {
            TKPlayer p = (TKPlayer) players.elementAt(i);
            int score = p.currentScore;
            if (score > highScore) {
                v.removeAllElements();
                highScore = score;
                v.addElement(p);
            } else if (score == highScore) {
                v.addElement(p);
            }
        }

        if (v.size() > 0) {
            // This side effect is how winningScore gets set for stats at the end of a game with
            // one last turn.
            winningScore = highScore; // @see updateStatsAfterGame
        }

        return convertPlayerVectorToArray(v);
    }

    private static final TKPlayer[] convertPlayerVectorToArray(Vector v) {
        int count = v.size();
        TKPlayer[] list = new TKPlayer[count];
        for (int i = 0; i < count; i++) {
            list[i] = (TKPlayer) v.elementAt(i);
        }
        return list;
    }

    private static final TKDice[] convertDiceVectorToArray(Vector v) {
        int count = v.size();
        TKDice[] list = new TKDice[count];
        for (int i = 0; i < count; i++) {
            list[i] = (TKDice) v.elementAt(i);
        }
        return list;
    }

    /**
     * Returns true when the game ended, after finishGame has already run. Before anyone reaches
     * the target it checks the current player. Afterwards it ends the game when the turn would
     * pass back to the first player to reach the target.
     */
    private final boolean finishTurn() {
        TKPlayer player = getCurrentPlayer();
        if (firstPlayerToReachScoreTarget != null) {
            TKPlayer nextPlayer = getNextPlayer();
            if (nextPlayer == firstPlayerToReachScoreTarget) {
                TKPlayer[] winners = getPlayersWithHighestScore();
                if (winners.length == 1) {
                    winningRound = currentRound;

                    // Adjust the winning round depending on who reached the target
                    // first and who won.
                    if (firstPlayerToReachScoreTarget.playerIndex > player.playerIndex
                            && winners[0].playerIndex >= firstPlayerToReachScoreTarget.playerIndex) {
                        winningRound--;
                    }
                    finishGame(false, winners);
                    return true;
                } else {
                    // winners[] is the list of players that are tied...
                    winningRound = 0;
                    finishGame(true, winners);
                    return true;
                }
            }
        } else {
            if (player.currentScore >= scoreTarget) {
                firstPlayerToReachScoreTarget = player;

                // Without one last turn, or with a single player, the game ends right now.
                if (!oneLastTurnEnabled || players.size() == 1) {
                    winningScore = player.currentScore;
                    winningRound = currentRound;
                    finishGame(false, new TKPlayer[]{player});
                    return true;
                } else {
                    listener.playerDidReachScoreTarget(player);
                }
            }
        }
        return false;
    }

    /**
     * Advances the seat, and the round when the seat wraps, then resets the turn state and dice
     * for the new player. A computer player's first roll is scheduled straight away.
     */
    private final void gotoNextPlayer() {
        currentPlayerIndex++;
        if (currentPlayerIndex >= players.size()) {
            currentRound++;
            currentPlayerIndex = 0;
            listener.roundDidChange(currentRound);
        }
        TKPlayer newPlayer = getCurrentPlayer();
        listener.playerDidChange(newPlayer);

        // Ask human players with a default name for their name during the first round.
        if (currentRound <= 1 && newPlayer.isHumanPlayer() && newPlayer.hasDefaultName()) {
            // A null reply keeps the default name.
            String updatedName = listener.askForPlayerName(newPlayer);
            if (updatedName != null) {
                newPlayer.name = updatedName;
            }
        }
        savedScore = 0;
        rollCount = 0;
        updateStatsBeforeTurn();
        for (int i = 0; i < diceCount; i++) {
            dice[i].reset();
        }
        notifyScoreValuesChanged();
        if (newPlayer.isComputerPlayer()) {
            listener.computerPlayerTurnDidBegin();
            doComputerRoll();
        }
    }

    /**
     * Schedules the computer's next roll after computerRollSpeed, replacing any pending computer
     * task.
     */
    private final void doComputerRoll() {
        cancelComputerTimer();
        computerTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    rollDice();
                } catch (Exception ex) {
                    TJLog.error(TKGameEngine.class, LOG_CATEGORY, "doComputerRoll.run", ex);
                }
            }
        };
        computerTimer.schedule(task, computerRollSpeed);
    }

    /**
     * Decides on a timer thread whether the computer banks or rolls again; a refused or skipped
     * bank always schedules another roll. The random veto runs only after one of the triggers
     * fires.
     */
    private final void doContinueComputerTurn() {
        boolean bankSuccessful = false;
        boolean attemptToBank = false;

        int score = getTotalTurnScore();
        if (score >= computerAggression) {
            attemptToBank = true;
        }
        if (getCurrentPlayer().farkleCount >= 2) {
            attemptToBank = true;
        }
        if (attemptToBank) {
            // Example: with a random factor of 0.3, a draw of 0.25 cancels the bank and a draw of
            // 0.8 keeps it.
            float percent = randomGenerator.nextFloat();
            if (percent > computerRandomFactor) {
                attemptToBank = true;
            } else {
                attemptToBank = false;
            }
        }
        // Once a leader exists, a turn score below the leader's total forces an attempt past the
        // random veto, and bankPoints then judges the real game total.
        if (firstPlayerToReachScoreTarget != null
                && score < firstPlayerToReachScoreTarget.currentScore) {
            attemptToBank = true;
        }
        if (attemptToBank) {
            bankSuccessful = bankPoints();
            TJLog.debug("bankPoints returned: " + bankSuccessful);
        }
        if (!bankSuccessful) {
            doComputerRoll();
        }
    }

    /**
     * Gives the player time to see the computer's roll before deciding, using the same delay as
     * rolls.
     */
    private final void continueComputerTurn() {
        cancelComputerTimer();
        computerTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    doContinueComputerTurn();
                } catch (Exception ex) {
                    TJLog.error(TKGameEngine.class, LOG_CATEGORY, "continueComputerTurn.run", ex);
                }
            }
        };
        computerTimer.schedule(task, computerRollSpeed);
    }

    /**
     * Delays the hand-off after a computer farkle so the roll stays visible for one interval.
     */
    private final void finishComputerFarkle() {
        cancelComputerTimer();
        computerTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    gotoNextPlayer();
                } catch (Exception ex) {
                    TJLog.error(TKGameEngine.class, LOG_CATEGORY, "finishComputerFarkle.run", ex);
                }
            }
        };
        computerTimer.schedule(task, computerRollSpeed);
    }

    /**
     * Records stats, announces the result, optionally uploads, and then starts a new game at once
     * through newGame. Callers must not touch the finished game's state after it returns.
     */
    private final void finishGame(boolean wasTie, TKPlayer[] winners) {
        updateStatsAfterGame();
        if (!wasTie) {
            winSound.play();
            listener.playerDidWin(winners[0]);
        } else {
            listener.playersDidTie(winners);
        }

        // When uploading is not enabled, ask for permission to upload stats...
        boolean uploadNow = uploadScoresEnabled;
        if (!uploadNow) {
            listener.askForUploadPermission();
            // The listener is expected to have updated the stored setting, so it is re-read and
            // cached for the rest of this engine's life.
            uploadScoresEnabled = TKSettings.isUploadScoresEnabled();
            uploadNow = uploadScoresEnabled;
        }
        if (uploadNow) {
            TKStatsUploader uploader = new TKStatsUploader();
            uploader.uploadNow();
        }
        newGame();
    }

    private final TKPlayer getCurrentPlayer() {
        return (TKPlayer) players.elementAt(currentPlayerIndex);
    }

    /**
     * Synchronized with setRollDoneFlag so flag reads and writes from dice threads do not
     * interleave.
     */
    private final synchronized boolean isRollingDone() {
        return !diceRollFlags[0]
                && !diceRollFlags[1]
                && !diceRollFlags[2]
                && !diceRollFlags[3]
                && !diceRollFlags[4]
                && !diceRollFlags[5];
    }

    private final synchronized void setRollDoneFlag(TKDice dice) {
        diceRollFlags[dice.getIndex()] = false;
    }

    /**
     * True when every live die is selected, including the case where every die is disabled.
     */
    private final boolean isAllDiceUsed() {
        for (int i = 0; i < diceCount; i++) {
            if (!dice[i].isDisabled() && !dice[i].isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Selects each die TKScoreLogic reports as scorable; a null result selects nothing.
     */
    private final void selectScorableDice() {
        Vector v = scoreLogic.getScorableDice(getActiveDice());
        if (v != null) {
            int count = v.size();
            TJLog.debug(LOG_CATEGORY, "There are " + count + " scorable dice");
            for (int i = 0; i < count; i++) {
                TKDice d = (TKDice) v.elementAt(i);
                d.select();
            }
        }
    }

    /**
     * Sends banked points, the selection value, the turn total and the best possible value of the
     * live dice, all computed fresh.
     */
    private final void notifyScoreValuesChanged() {
        listener.turnScoreDidChange(
                getTotalRollScore(),
                getScoreOfSelectedDice(),
                getTotalTurnScore(),
                getPotentialRollScore());
    }

    private final void notifyRollingFinished() {
        listener.rollingDidFinish();
    }

    private final void notifyPlayerScoreDidChange(TKPlayer player) {
        listener.playerScoreDidChange(player);
    }

    /**
     * The farkle count is shown only when penalties are on.
     */
    private final void notifyFarkleCountChanged(TKPlayer player) {
        if (farklePenaltyEnabled) {
            listener.playerFarkleCountChanged(player);
        }
    }

    /**
     * Reports savedScore, which after a bank is the full single-hand score that set the record.
     */
    private final void notifySingleHandHighScoreReached(TKPlayer player) {
        listener.playerDidReachPersonalHighSingleHandScore(player, savedScore);
    }

    /**
     * The <CODE>adjustForFarklePenalty</CODE> method will increment the farkle
     * count for the <CODE>player</CODE>. The player will lose the penalty
     * points when they reach three farkles and the count will reset.
     *
     * @param player The player in question.
     * @return <CODE>true</CODE> if the punishment was dealt.
     */
    private final boolean adjustForFarklePenalty(TKPlayer player) {
        // Example: with penalties on, a third farkle in a row subtracts the penalty amount and
        // restarts the count at 0. No lower bound is applied, so the score can go below zero.
        if (farklePenaltyEnabled) {
            player.farkleCount++;
            if (player.farkleCount >= 3) {
                player.currentScore -= scoreLogic.getFarklePenaltyAmount();
                player.farkleCount = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * The <CODE>allowDiceRoll</CODE> method will return <CODE>true</CODE>
     * before any roll or when any selected dice are scorable.
     * The <CODE>allowDiceRollFromUi</CODE> method also requires that it is not the computer's turn.
     *
     * @return Returns {@code true} if a roll is currently allowed.
     */
    private final boolean allowDiceRoll() {
        // Before any die has rolled this turn, a roll is always allowed.
        boolean anyDiceRolled = false;
        for (int i = 0; i < diceCount && !anyDiceRolled; i++) {
            anyDiceRolled = dice[i].hasBeenRolled();
        }
        return (!anyDiceRolled ? true : getScoreOfSelectedDice() > 0);
    }

    /**
     * The <CODE>allowBankPoints</CODE> method will return <CODE>true</CODE>
     * when any selected dice are scorable.
     * The <CODE>allowBankPointsFromUi</CODE> method also requires that it is not the computer's turn.
     *
     * @return Returns {@code true} if the current score may be banked.
     */
    private final boolean allowBankPoints() {
        return getScoreOfSelectedDice() > 0;
    }

    private final boolean isComputerTurn() {
        return getCurrentPlayer().isComputerPlayer();
    }

    /**
     * Safe to call with no timer pending. Clearing the field means the next scheduler starts from
     * nothing.
     */
    private final void cancelComputerTimer() {
        try {
            if (computerTimer != null) {
                computerTimer.cancel();
            }
            computerTimer = null;
        } catch (Exception ex) {
            TJLog.error(getClass(), LOG_CATEGORY, "cancelComputerTimer", ex);
        }
    }

    /**
     * Face changes need no engine action; scoring is judged when all dice finish.
     */
    public void faceValueChanged(TKDice dice) {}

    public void selectionChanged(TKDice dice) {
        // Notify listener every time the score changes.
        notifyScoreValuesChanged();
    }

    /**
     * Called once per die as it finishes. Only the call that clears the last flag, while
     * didFinishRoll is still false, judges the roll: either a farkle and the end of the turn, or
     * auto-selection and the computer's next step.
     */
    public synchronized void didFinishRoll(TKDice dice) {
        TJLog.debug(LOG_CATEGORY, "DidFinishRoll with value " + dice.getFaceValue());
        setRollDoneFlag(dice);
        if (isRollingDone()) {
            // This flag makes sure a finished roll is only handled once.
            if (!didFinishRoll) {
                TJLog.debug("All Done Rolling!");
                didFinishRoll = true;
                notifyScoreValuesChanged();
                TKPlayer player = getCurrentPlayer();
                // Recorded before a farkle hands the turn on, while the roll and its player stand.
                updateStatsAfterRoll();
                if (didPlayerFarkle()) {
                    // The penalty is applied before finishTurn, so the last-turn check sees the
                    // reduced score.
                    boolean wasPenalized = adjustForFarklePenalty(player);
                    updateStatsAfterFarkle(wasPenalized);
                    boolean gameOver = finishTurn();
                    TJLog.debug("didFinishRoll, finishTurn returned " + gameOver);
                    // When the game ended, newGame has already reset everything, so no farkle
                    // handling follows.
                    if (!gameOver) {
                        boolean isHuman = player.isHumanPlayer();
                        if (isHuman) {
                            farkleSound.play();
                            listener.playerDidFarkle(
                                    player,
                                    wasPenalized,
                                    scoreLogic.getFarklePenaltyAmount());
                        }
                        if (wasPenalized) {
                            notifyPlayerScoreDidChange(player);
                        }
                        notifyFarkleCountChanged(player);
                        // Computers hand off after a delay, while humans hand off at once.
                        if (!isHuman) {
                            finishComputerFarkle();
                        } else {
                            gotoNextPlayer();
                        }
                    }
                } else {
                    // Humans get auto-selection only when the setting is on, and otherwise choose
                    // dice themselves.
                    if (player.isHumanPlayer() && autoSelectScorableDice) {
                        selectScorableDice();
                    } else if (player.isComputerPlayer()) {
                        // Always auto-select scorable dice for the computer
                        selectScorableDice();
                        continueComputerTurn();
                    }
                }
                // This runs for every judged roll, including after a farkle hand-off or a finished
                // game.
                notifyRollingFinished();
            }
        }
    }
}
