/*
 * Fills the view fields that TKGameViewController declares with views looked up in the activity's
 * layout, creates one TKAndroidDiceViewController per die image, and attaches click listeners that
 * forward the roll and score buttons to the base class's handlers. The per-player id arrays are
 * indexed by player position, so index 0 is the first player's row across names, scores and both
 * farkle images. Player rows are shown or hidden through the TJAndroidUiTools built in the
 * constructor.
 */
package com.rennedor.tenthousand;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.rennedor.framework.TJAndroidUiTools;
import com.rennedor.tenthousandlite.R;

/**
 * The game view controller on Android: binds the views of tk_game_screen and the six dice.
 */
public class TKAndroidGameViewController extends TKGameViewController {
    /**
     * Each player array has four entries, so addPlayerViews with an index of 4 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PLAYER_NAME_IDS = { R.id.Player1Name, R.id.Player2Name, R.id.Player3Name, R.id.Player4Name };
    private static final int[] PLAYER_SCORE_IDS = { R.id.Player1Score, R.id.Player2Score, R.id.Player3Score, R.id.Player4Score };
    private static final int[] FARKLE_ONE_IDS = { R.id.Player1Farkle1, R.id.Player2Farkle1, R.id.Player3Farkle1, R.id.Player4Farkle1 };
    private static final int[] FARKLE_TWO_IDS = { R.id.Player1Farkle2, R.id.Player2Farkle2, R.id.Player3Farkle2, R.id.Player4Farkle2 };
    private static final int[] DICE_IDS = { R.id.Dice1, R.id.Dice2, R.id.Dice3, R.id.Dice4, R.id.Dice5, R.id.Dice6 };

    private final Activity activity;

    public TKAndroidGameViewController(Activity activity) {
        super(new TJAndroidUiTools(activity));
        this.activity = activity;
    }

    @Override
    protected void loadUiElements() {
        // Each lookup returns null if the activity's layout lacks the id, so this must run after
        // the content view is set.
        titleLabel = activity.findViewById(R.id.ScoreTargetLabel);
        currentRoundLabel = activity.findViewById(R.id.CurrentRoundLabel);
        playerNameLabels = findViews(PLAYER_NAME_IDS);
        playerScoreLabels = findViews(PLAYER_SCORE_IDS);
        playerFarkleOneImages = findViews(FARKLE_ONE_IDS);
        playerFarkleTwoImages = findViews(FARKLE_TWO_IDS);
        totalRollScoreValue = activity.findViewById(R.id.TotalScoreValue);
        selectedDiceScoreValue = activity.findViewById(R.id.SelectedScoreValue);
        totalTurnScoreValue = activity.findViewById(R.id.TotalRunningScoreValue);
        potentialRollScoreValue = activity.findViewById(R.id.PotentialRollScoreLabel);
        progressSpinner = activity.findViewById(R.id.ProgressSpinner);

        // The array length follows DICE_IDS, giving six controllers; each attaches its own tap
        // listener to its image in its constructor.
        diceViewControllers = new TKDiceViewController[DICE_IDS.length];
        for (int i = 0; i < DICE_IDS.length; i++) {
            // The cast requires every die id to name an ImageView in the layout; any other view
            // type throws ClassCastException here.
            diceViewControllers[i] = new TKAndroidDiceViewController(activity, (ImageView) activity.findViewById(DICE_IDS[i]));
        }

        View roll = activity.findViewById(R.id.RollDiceButton);
        roll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onRollClicked();
            }
        });
        rollButton = roll;

        View score = activity.findViewById(R.id.ScoreDiceButton);
        score.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onScoreClicked();
            }
        });
        scoreItButton = score;
    }

    /**
     * Returns the views in the same order as the ids, with null in any slot whose id is missing
     * from the layout.
     */
    private View[] findViews(int[] ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = activity.findViewById(ids[i]);
        }
        return views;
    }

    @Override
    protected void addPlayerViews(int playerIndex) {
        uiTools.toggleVisibility(playerNameLabels[playerIndex], true);
        uiTools.toggleVisibility(playerScoreLabels[playerIndex], true);
    }

    /**
     * Hides all four name and score rows, not only those of the current players, so addPlayerViews
     * can then show just the rows in use; the farkle images are left untouched.
     */
    @Override
    protected void removeAllPlayerNameViews() {
        for (int i = 0; i < playerNameLabels.length; i++) {
            uiTools.toggleVisibility(playerNameLabels[i], false);
            uiTools.toggleVisibility(playerScoreLabels[i], false);
        }
    }
}
