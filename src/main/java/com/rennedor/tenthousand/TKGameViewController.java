/*
 * Drives a game screen's widgets from game-engine events. load creates the engine, registers this
 * object as its listener, lets the subclass fill the widget fields in loadUiElements, and then
 * throws if any required field is still null. startGame binds each dice view to the engine's dice,
 * reads the settings, resets the scoreboards and asks the engine for a new game. After that,
 * button handlers forward human actions to the engine, and the engine's listener callbacks update
 * labels, buttons, focus and dialogs. Widgets are held as plain Objects and all drawing goes
 * through the shared uiTools, so subclasses only supply the concrete views.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJLog;
import com.rennedor.framework.TJUiTools;

import java.util.Vector;

// This class is responsible for managing the game view.
// We implement the TKGameEngineListener interface. The game engine uses it
// to tell us when things happen, and in response to these events, we update the UI.
public abstract class TKGameViewController implements TKGameEngineListener {
    
    // UI Resources
    protected TJUiTools uiTools;
    /**
     * One controller per die, matched by index to the engine's dice in initUiElements; the array's
     * length decides how many dice are bound.
     */
    protected TKDiceViewController[] diceViewControllers;

    // UI Elements
    protected Object titleLabel;
    protected Object currentRoundLabel;
    /**
     * Indexed by TKPlayer.playerIndex. initUiElements indexes the score labels using the bound of
     * the name labels, and the second farkle images using the bound of the first farkle images, so
     * each companion array must be at least as long.
     */
    protected Object[] playerNameLabels;
    protected Object[] playerScoreLabels;
    protected Object[] playerFarkleOneImages;
    protected Object[] playerFarkleTwoImages;
    protected Object totalRollScoreValue;
    protected Object selectedDiceScoreValue;
    protected Object totalTurnScoreValue;
    protected Object potentialRollScoreValue;
    protected Object rollButton;
    protected Object scoreItButton;
    protected Object progressSpinner;
    
    // Settings (from game preferences)
    protected int minimumScoreRequired;
    protected boolean showScoringHintsEnabled;
    protected boolean autoSelectScorableDice;

    // Game Engine
    protected TKGameEngine gameEngine;
    
    // Constants
    protected static final int LABEL_TEXT_COLOR = 0xFFFFFFFF;
    /**
     * ARGB values passed to uiTools.setColor by highlightPlayerLabels: the current player's labels
     * get the highlight value and all others get the text value.
     */
    protected static final int LABEL_HIGHLIGHT_COLOR = 0xFFF2BD5E;

    protected TKGameViewController(TJUiTools uiTools) {
        this.uiTools = uiTools;
        
    }
    
    /**
     * verifyUiElementsLoaded must follow loadUiElements because it checks the fields that method
     * is expected to set. load must run before startGame, which uses gameEngine.
     */
    public void load() {
        gameEngine = new TKGameEngine();
        gameEngine.setListener(this);
        loadUiElements();
        verifyUiElementsLoaded();
    }
    
    /**
     * Also used by onNewGameClicked to restart. The widgets are reset before newGame so that
     * callbacks fired during newGame write into freshly reset labels.
     */
    public void startGame() {
        initUiElements();
        gameEngine.newGame();
    }
    
    /**
     * Fails fast with a RuntimeException that names the missing field, instead of a later
     * NullPointerException inside uiTools.
     */
    protected void verifyObjectNotNull(Object object, String name) {
        if(object == null) {
            throw new RuntimeException("UI Element '" + name + "' is null! " + 
                    "Make sure it is initialized in loadUiElements.");
        }
    }
    
    /**
     * Checks only that each field or array reference is non-null; array lengths and entries are
     * not checked.
     */
    protected void verifyUiElementsLoaded() {
        verifyObjectNotNull(titleLabel, "titleLabel");
        verifyObjectNotNull(currentRoundLabel, "currentRoundLabel");
        verifyObjectNotNull(playerNameLabels, "playerNameLabels");
        verifyObjectNotNull(playerScoreLabels, "playerScoreLabels");
        verifyObjectNotNull(playerFarkleOneImages, "playerFarkleOneImages");
        verifyObjectNotNull(playerFarkleTwoImages, "playerFarkleTwoImages");
        
        verifyObjectNotNull(totalRollScoreValue, "totalRollScoreValue");
        verifyObjectNotNull(selectedDiceScoreValue, "selectedDiceScoreValue");
        verifyObjectNotNull(totalTurnScoreValue, "totalTurnScoreValue");
        verifyObjectNotNull(potentialRollScoreValue, "potentialRollScoreValue");
        verifyObjectNotNull(diceViewControllers, "diceViewControllers");

        verifyObjectNotNull(rollButton, "rollButton");
        verifyObjectNotNull(scoreItButton, "scoreItButton");

        verifyObjectNotNull(progressSpinner, "progressSpinner");
    }
    
    protected void initUiElements() {
        // dice view controllers
        for(int i = 0; i < diceViewControllers.length; i++) {
            // Gives die view i the engine's die i, so the view and the engine share the same die
            // object for selection checks such as canBeSelectedFromUi.
            diceViewControllers[i].setDice(gameEngine.getDiceAtIndex(i));
        }
        
        // update settings
        minimumScoreRequired = TKSettings.getMinimumScoreRequired();
        showScoringHintsEnabled = TKSettings.isScoringHintsEnabled();
        autoSelectScorableDice = TKSettings.isAutoSelectScorableDiceEnabled();
        
        int i;
        
        // farkles
        for(i = 0; i < playerFarkleOneImages.length; i++) {
            // Farkle markers start hidden; playerFarkleCountChanged shows them again as counts
            // rise.
            uiTools.toggleVisibility(playerFarkleOneImages[i], false);
            uiTools.toggleVisibility(playerFarkleTwoImages[i], false);
        }
        
        // scoreboards & title
        uiTools.updateText(titleLabel, "Game to " + String.valueOf(TKSettings.getScoreTarget()));
        
        // Raw Vector of TKPlayer objects in seat order, so each element is cast at use.
        Vector players = TKSettings.getPlayers();
        int count = playerNameLabels.length;
        
        // hide the name & score views for now, and then bring them back as needed
        removeAllPlayerNameViews();
        
        // fill in player name labels
        for(i = 0; i < count; i++) {
            if(i < players.size()) {
                uiTools.updateText(playerNameLabels[i], ((TKPlayer)players.elementAt(i)).name);
                uiTools.updateText(playerScoreLabels[i], String.valueOf(((TKPlayer)players.elementAt(i)).currentScore));
                addPlayerViews(i);
            }
        }
    }
    
    protected void onRollClicked() {
        // Focus is blocked while rolling; turnScoreDidChange calls allowFocus(true) once the
        // engine reports new scores.
        allowFocus(false);
        gameEngine.humanRollDice();
    }
    
    protected void onScoreClicked() {
        gameEngine.humanBankPoints();
    }
    
    /**
     * Returns whether the caller may leave. During a started game this happens only after a yes
     * answer, and abandonGame runs first; with no game started it always returns true.
     */
    protected boolean onExitGameClicked() {
        boolean needToExit = false;
        if(gameEngine.hasGameStarted()) {
            if(uiTools.askYesNoQuestion("Are you sure you want to exit?") == TJUiTools.DIALOG_YES) {
                needToExit = true;
                gameEngine.abandonGame();
            }
        }
        else {
            // it is OK to exit, no game in progress.
            needToExit = true;
        }
        return needToExit;
    }
    
    protected void onNewGameClicked() {
        if(uiTools.askYesNoQuestion("Are you sure you want to start a new game?") == TJUiTools.DIALOG_YES) {
            startGame();
        }
    }
    
    /**
     * Enable states come only from the engine; this is called after score updates and when rolling
     * finishes.
     */
    protected void updateButtons() {
        uiTools.toggleEnabled(rollButton, gameEngine.allowDiceRollFromUi());
        uiTools.toggleEnabled(scoreItButton, gameEngine.allowBankPointsFromUi());
    }
    
    /**
     * Hook for platforms with focus navigation; the base class ignores both values.
     */
    protected void allowFocus(boolean allow) {
        // does nothing by default; subclasses may override it
    }
    
    protected void removeAllFocus() {
        // See comment under allowFocus
    }
    
    /**
     * Focuses the first die, scanning from index 0, that the engine lets the player select. For
     * example, if dice 0 and 1 are locked and die 2 is selectable, die 2 gets focus. If no die
     * qualifies, the roll button gets focus.
     */
    protected void focusDiceLeftToRight() {
        int diceCount = diceViewControllers.length;
        int i;
        for(i = 0; i < diceCount; i++) {
            if(diceViewControllers[i].dice.canBeSelectedFromUi()) {
                uiTools.toggleFocus(diceViewControllers[i].getImageView(), true);
                return;
            }
        }
        
        // if we got here, there were no dice that can be selected
        uiTools.toggleFocus(rollButton, true);
    }
    
    protected abstract void loadUiElements();
    
    protected abstract void addPlayerViews(int playerIndex);
    
    protected abstract void removeAllPlayerNameViews();

    protected void highlightPlayerLabels(int playerIndex, boolean on) {
        // Name and score labels of one player always get the same colour.
        uiTools.setColor(playerNameLabels[playerIndex], (on ? LABEL_HIGHLIGHT_COLOR : LABEL_TEXT_COLOR));
        uiTools.setColor(playerScoreLabels[playerIndex], (on ? LABEL_HIGHLIGHT_COLOR : LABEL_TEXT_COLOR));
    }
    
    /**
     * Finds the label by player.playerIndex, so that index must be within playerScoreLabels.
     */
    @Override
    public void playerScoreDidChange(TKPlayer player) {
        TJLog.debug("playerScoreDidChange: " + player.name + ", score: " + player.currentScore);
        uiTools.updateText(playerScoreLabels[player.playerIndex], String.valueOf(player.currentScore));
        
    }
    
    @Override
    public void playerDidFarkle(TKPlayer player, boolean penalized, int penalty) {
        TJLog.debug("playerDidFarkle: " + player.name);
        StringBuffer message = new StringBuffer();
        
        if(penalized) {
            message.append("You just Farkled and lost " + String.valueOf(penalty) + " points!");
        }
        else {
            message.append("Sorry, no points for your turn.");
        }

        uiTools.showInfoDialog(message.toString());
    }
    
    @Override
    public void playerDidFailToReachMinimumScore(TKPlayer player) {
        uiTools.showInfoDialog("You need to have a minimum score of " + minimumScoreRequired + " points to begin scoring.");
    }
    
    @Override
    public void playerDidFailToRollOnAllSelected(TKPlayer player) {
        uiTools.showInfoDialog("You have to keep rolling when you're on a streak like that!");
    }
    
    @Override
    public void playerDidReachPersonalHighSingleHandScore(TKPlayer player, int score) {
        uiTools.showInfoDialog("Congratulations! You just set a new record for the highest score in a single turn.");
    }
    
    /**
     * Highlights only the new player's labels and resets every other slot. The spinner shown by
     * computerPlayerTurnDidBegin is hidden only when a human's turn starts.
     */
    @Override
    public void playerDidChange(TKPlayer player) {
        TJLog.debug("playerDidChange: " + player.name);
        int playerIndex = player.playerIndex;
        
        for(int i = 0; i < playerNameLabels.length; i++) {
            highlightPlayerLabels(i, playerIndex == i);
        }
        
        // this focuses the 'roll' button by default
        uiTools.toggleFocus(rollButton, true);
        
        if(player.isHumanPlayer()) {
            uiTools.toggleVisibility(progressSpinner, false);
        }
    }
    
    /**
     * farkleCount 0 hides both markers, 1 shows only the first, and 2 or more shows both.
     */
    @Override
    public void playerFarkleCountChanged(TKPlayer player) {
        uiTools.toggleVisibility(playerFarkleOneImages[player.playerIndex], player.farkleCount >= 1);
        uiTools.toggleVisibility(playerFarkleTwoImages[player.playerIndex], player.farkleCount >= 2);
    }
    
    @Override
    public void roundDidChange(int newRound) {
        uiTools.updateText(currentRoundLabel, "ROUND " + String.valueOf(newRound));
    }
    
    /**
     * Re-enables the focus blocked by onRollClicked, writes the three score values, and shows the
     * potential score only when hints are enabled (otherwise the label is emptied), then refreshes
     * the buttons.
     */
    @Override
    public void turnScoreDidChange(int rollScore, int selectedDiceScore, int totalTurnScore, int potentialRollScore) {
        allowFocus(true);
        
        uiTools.updateText(totalRollScoreValue, String.valueOf(rollScore));
        uiTools.updateText(selectedDiceScoreValue, String.valueOf(selectedDiceScore));
        uiTools.updateText(totalTurnScoreValue, String.valueOf(totalTurnScore));
        
        if(showScoringHintsEnabled)
        {
            uiTools.updateText(potentialRollScoreValue, "AVAILABLE POINTS: " + String.valueOf(potentialRollScore));
        }
        else
        {
            uiTools.updateText(potentialRollScoreValue, "");
        }
        
        updateButtons();
    }
    
    @Override
    public void rollingDidFinish() {
        TJLog.debug("rollingDidFinish");
        updateButtons();
        
        // With auto-select on, focus goes to the roll button; otherwise it goes to the leftmost
        // selectable die.
        if(autoSelectScorableDice) {
            uiTools.toggleFocus(rollButton, true);
        }
        else {
            focusDiceLeftToRight();
        }
    }
    
    @Override
    public void playerDidWin(TKPlayer player) {
        uiTools.showInfoDialog(player.name + " has just won the game!");
    }

    @Override
    public void playerDidReachScoreTarget(TKPlayer player) {
        uiTools.showInfoDialog(player.name + " just hit the target score! " + 
                "Everyone gets one more turn to tie or beat them.");
    }
    
    /**
     * Joins the names with ", " and adds no separator after the last; for example, A and B give
     * "Players A, B finished in a tie!".
     */
    @Override
    public void playersDidTie(TKPlayer[] players) {
        StringBuffer message = new StringBuffer();
        int count = players.length;
        
        message.append("Players ");

        for(int i = 0; i < count; i++) {
            message.append(players[i].name);
            if(i < players.length - 1) {
                message.append(", ");
            }
        }
        
        message.append(" finished in a tie!");
        
        uiTools.showInfoDialog(message.toString());
    }

    @Override
    public void playerDidFailToReachWinningScore(TKPlayer player) {
        uiTools.showInfoDialog("You don't have enough points to win yet. " + 
                "Keep rolling!");
    }

    /**
     * Blocks and clears focus and shows the spinner for the computer's turn; playerDidChange hides
     * the spinner again when a human's turn begins.
     */
    @Override
    public void computerPlayerTurnDidBegin() {
        allowFocus(false);
        removeAllFocus();
        uiTools.toggleVisibility(progressSpinner, true);
    }

    /**
     * Only a yes answer turns uploads on; any other answer leaves the setting unchanged.
     */
    @Override
    public void askForUploadPermission() {
        int result = uiTools.askYesNoQuestion("Would you like to submit your scores to the Ten Thousand Wall of Fame?  A network connection is required.");
        if(result == TJUiTools.DIALOG_YES) {
            TKSettings.setUploadScoresEnabled(true);
        }
    }
    
    /**
     * The prompt numbers players from 1 (playerIndex 0 gives "player 1"). A null result from
     * editText leaves the settings and label untouched and is returned as null.
     */
    @Override
    public String askForPlayerName(TKPlayer player) {
        String prompt = "Please enter a name for player " + String.valueOf(player.playerIndex + 1) + ": ";
        String changedName = uiTools.editText(prompt, player.name, TKSettings.MAX_PLAYER_NAME_LENGTH);
        if(changedName != null) {
            TKSettings.updatePlayerName(player.playerIndex, changedName);
            uiTools.updateText(playerNameLabels[player.playerIndex], changedName);
        }
        return changedName;
    }
}
