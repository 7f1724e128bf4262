/*
 * Stores and reads the options of a ten-thousand dice game through TJSettings preferences, keeping
 * no state of its own. Each stored option has a private key string, a default, and static get, set
 * and reset methods: get returns the saved value or the default, and reset removes the key so the
 * next get falls back to the default. Computer-player options are saved as small indexes and
 * turned into real values by lookup methods that replace any out-of-range index with the default
 * index. getPlayers turns the saved player count and per-slot types and names into TKPlayer
 * objects, and updatePlayerName writes a name back by the same zero-based slot number.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJSettings;

import java.util.Vector;

/**
 * Holds only static members, so every caller shares the one set of values kept by TJSettings.
 */
public final class TKSettings {

	//Prevent this class from being instantiated.
	private TKSettings() {
	}
	
	/**
	 * Every getter, setter and reset below looks its value up by a key string like this one, so
	 * renaming a key leaves values saved under the old name unreachable and the getter returns its
	 * default instead.
	 */
	private static final String TK_SCORE_TARGET_KEY = "TK_SCORE_TARGET_KEY";
	private static final int TK_SCORE_TARGET_DEFAULT = 10000;
	/**
	 * Returns the saved score target, or 10000 when none has been saved or after resetScoreTarget
	 * has removed it.
	 */
	public static final int getScoreTarget() {
		return TJSettings.getPreferenceAsInt32(TK_SCORE_TARGET_KEY, TK_SCORE_TARGET_DEFAULT);
	}
	public static final void setScoreTarget(final int scoreTarget) {
		TJSettings.setPreferenceAsInt32(TK_SCORE_TARGET_KEY, scoreTarget);
	}
	/**
	 * Removes the key rather than writing the default, so a later get reads whatever
	 * TK_SCORE_TARGET_DEFAULT is at that time.
	 */
	public static final void resetScoreTarget() {
		TJSettings.removePreference(TK_SCORE_TARGET_KEY);
	}
	
	private static final String TK_MINIMUM_SCORE_KEY = "TK_MINIMUM_SCORE_KEY";
	/**
	 * Returned by getMinimumScoreRequired when no value is saved; setMinimumScoreRequired stores
	 * any int without comparing it to the score target.
	 */
	private static final int TK_MINIMUM_SCORE_DEFAULT = 750;
	public static final int getMinimumScoreRequired() {
		return TJSettings.getPreferenceAsInt32(TK_MINIMUM_SCORE_KEY, TK_MINIMUM_SCORE_DEFAULT);
	}
	public static final void setMinimumScoreRequired(final int minimumScoreRequired) {
		TJSettings.setPreferenceAsInt32(TK_MINIMUM_SCORE_KEY, minimumScoreRequired);
	}
	public static final void resetMinimumScoreRequired() {
		TJSettings.removePreference(TK_MINIMUM_SCORE_KEY);
	}
	
	private static final String TK_EXTRA_MULTIPLES_KEY = "TK_EXTRA_MULTIPLES_KEY";
	private static final boolean TK_EXTRA_MULTIPLES_DEFAULT = true;
	/**
	 * Like the other boolean options here, reads the saved flag and falls back to its default,
	 * which is true for every flag except scoring hints and score upload.
	 */
	public static final boolean isExtraMultiplesEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_EXTRA_MULTIPLES_KEY, TK_EXTRA_MULTIPLES_DEFAULT);
	}
	public static final void setExtraMultiplesEnabled(final boolean extraMultiplesEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_EXTRA_MULTIPLES_KEY, extraMultiplesEnabled);
	}
	public static final void resetExtraMultiplesEnabled() {
		TJSettings.removePreference(TK_EXTRA_MULTIPLES_KEY);
	}
	
	private static final String TK_AUTO_SELECT_SCORABLE_DICE_KEY = "TK_AUTO_SELECT_SCORABLE_DICE_KEY";
	private static final boolean TK_AUTO_SELECT_SCORABLE_DICE_DEFAULT = true;
	public static final boolean isAutoSelectScorableDiceEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_AUTO_SELECT_SCORABLE_DICE_KEY, TK_AUTO_SELECT_SCORABLE_DICE_DEFAULT);
	}
	public static final void setAutoSelectScorableDiceEnabled(final boolean autoSelectScorableDiceEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_AUTO_SELECT_SCORABLE_DICE_KEY, autoSelectScorableDiceEnabled);
	}
	public static final void resetAutoSelectScorableDiceEnabled() {
		TJSettings.removePreference(TK_AUTO_SELECT_SCORABLE_DICE_KEY);
	}
	
	private static final String TK_ONE_LAST_TURN_KEY = "TK_ONE_LAST_TURN_KEY";
	private static final boolean TK_ONE_LAST_TURN_DEFAULT = true;
	public static final boolean isOneLastTurnEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_ONE_LAST_TURN_KEY, TK_ONE_LAST_TURN_DEFAULT);
	}
	public static final void setOneLastTurnEnabled(final boolean oneLastTurnEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_ONE_LAST_TURN_KEY, oneLastTurnEnabled);
	}
	public static final void resetOneLastTurnEnabled() {
		TJSettings.removePreference(TK_ONE_LAST_TURN_KEY);
	}
	
	private static final String TK_FARKLE_PENALTY_KEY = "TK_FARKLE_PENALTY_KEY";
	private static final boolean TK_FARKLE_PENALTY_DEFAULT = true;
	public static final boolean isFarklePenaltyEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_FARKLE_PENALTY_KEY, TK_FARKLE_PENALTY_DEFAULT);
	}
	public static final void setFarklePenaltyEnabled(final boolean farklePenaltyEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_FARKLE_PENALTY_KEY, farklePenaltyEnabled);
	}
	public static final void resetFarklePenaltyEnabled() {
		TJSettings.removePreference(TK_FARKLE_PENALTY_KEY);
	}
	
	private static final String TK_SMALL_STRAIGHT_SCORING_KEY = "TK_SMALL_STRAIGHT_SCORING_KEY";
	private static final boolean TK_SMALL_STRAIGHT_SCORING_DEFAULT = true;
	public static final boolean isSmallStraightScoringEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_SMALL_STRAIGHT_SCORING_KEY, TK_SMALL_STRAIGHT_SCORING_DEFAULT);
	}
	public static final void setSmallStraightScoringEnabled(final boolean smallStraightScoringEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_SMALL_STRAIGHT_SCORING_KEY, smallStraightScoringEnabled);
	}
	public static final void resetSmallStraightScoringEnabled() {
		TJSettings.removePreference(TK_SMALL_STRAIGHT_SCORING_KEY);
	}
	
	private static final String TK_THREE_PAIR_SCORING_KEY = "TK_THREE_PAIR_SCORING_KEY";
	private static final boolean TK_THREE_PAIR_SCORING_DEFAULT = true;
	public static final boolean isThreePairScoringEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_THREE_PAIR_SCORING_KEY, TK_THREE_PAIR_SCORING_DEFAULT);
	}
	public static final void setThreePairScoringEnabled(final boolean threePairScoringEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_THREE_PAIR_SCORING_KEY, threePairScoringEnabled);
	}
	public static final void resetThreePairScoringEnabled() {
		TJSettings.removePreference(TK_THREE_PAIR_SCORING_KEY);
	}
	
	private static final String TK_DICE_ANIMATIONS_KEY = "TK_DICE_ANIMATIONS_KEY";
	private static final boolean TK_DICE_ANIMATIONS_DEFAULT = true;
	public static final boolean isDiceAnimationsEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_DICE_ANIMATIONS_KEY, TK_DICE_ANIMATIONS_DEFAULT);
	}
	public static final void setDiceAnimationsEnabled(final boolean diceAnimationsEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_DICE_ANIMATIONS_KEY, diceAnimationsEnabled);
	}
	public static final void resetDiceAnimationsEnabled() {
		TJSettings.removePreference(TK_DICE_ANIMATIONS_KEY);
	}
	
	private static final String TK_SHOW_SCORING_HINTS_KEY = "TK_SHOW_SCORING_HINTS_KEY";
	/**
	 * Unlike most flags in this class, defaults to false, so scoring hints stay off until set.
	 */
	private static final boolean TK_SHOW_SCORING_HINTS_DEFAULT = false;
	public static final boolean isScoringHintsEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_SHOW_SCORING_HINTS_KEY, TK_SHOW_SCORING_HINTS_DEFAULT);
	}
	public static final void setScoringHintsEnabled(final boolean showScoringHintsEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_SHOW_SCORING_HINTS_KEY, showScoringHintsEnabled);
	}
	public static final void resetScoringHintsEnabled() {
		TJSettings.removePreference(TK_SHOW_SCORING_HINTS_KEY);
	}
	
	private static final String TK_FORCE_ROLL_ON_ALL_SELECTED_KEY = "TK_FORCE_ROLL_ON_ALL_SELECTED_KEY";
	private static final boolean TK_FORCE_ROLL_ON_ALL_SELECTED_DEFAULT = true;
	public static final boolean isForceRollOnAllSelectedEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_FORCE_ROLL_ON_ALL_SELECTED_KEY, TK_FORCE_ROLL_ON_ALL_SELECTED_DEFAULT);
	}
	public static final void setForceRollOnAllSelectedEnabled(final boolean forceRollOnAllSelectedEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_FORCE_ROLL_ON_ALL_SELECTED_KEY, forceRollOnAllSelectedEnabled);
	}
	public static final void resetForceRollOnAllSelectedEnabled() {
		TJSettings.removePreference(TK_FORCE_ROLL_ON_ALL_SELECTED_KEY);
	}
	
	private static final String TK_UPLOAD_SCORES_KEY = "TK_UPLOAD_SCORES_KEY";
	/**
	 * Also defaults to false, so score upload stays off until set.
	 */
	private static final boolean TK_UPLOAD_SCORES_DEFAULT = false;
	public static final boolean isUploadScoresEnabled() {
		return TJSettings.getPreferenceAsBoolean(TK_UPLOAD_SCORES_KEY, TK_UPLOAD_SCORES_DEFAULT);
	}
	public static final void setUploadScoresEnabled(final boolean uploadScoresEnabled) {
		TJSettings.setPreferenceAsBoolean(TK_UPLOAD_SCORES_KEY, uploadScoresEnabled);
	}
	public static final void resetUploadScoresEnabled() {
		TJSettings.removePreference(TK_UPLOAD_SCORES_KEY);
	}
	
	/**
	 * Values saved under the per-slot player type keys and passed to TKPlayer by getPlayers.
	 */
	public static final byte PLAYER_TYPE_HUMAN = 0;
	public static final byte PLAYER_TYPE_DEVICE = 1;
	/**
	 * Not checked by the name setters in this class, which store any string they are given.
	 */
	public static final int MAX_PLAYER_NAME_LENGTH = 15;
	
	private static final String TK_COMPUTER_SPEED_FACTOR_KEY = "TK_COMPUTER_SPEED_FACTOR_KEY";
	/**
	 * Besides being the value returned when nothing is saved, this is also the fallback index into
	 * COMPUTER_SPEED_VALUES, so it must stay below that table's length of five.
	 */
	private static final byte TK_COMPUTER_SPEED_FACTOR_DEFAULT = 2;
	/**
	 * Returns the raw saved index with no range check; getComputerRollSpeed does the checking when
	 * it turns the index into a value.
	 */
	public static final byte getComputerSpeedFactorIndex() {
		return TJSettings.getPreferenceAsInt8(TK_COMPUTER_SPEED_FACTOR_KEY, TK_COMPUTER_SPEED_FACTOR_DEFAULT);
	}
	public static final void setComputerSpeedFactorIndex(final byte speedFactorIndex) {
		TJSettings.setPreferenceAsInt8(TK_COMPUTER_SPEED_FACTOR_KEY, speedFactorIndex);
	}	
	public static final void resetComputerSpeedFactorIndex() {
		TJSettings.removePreference(TK_COMPUTER_SPEED_FACTOR_KEY);
	}
	/**
	 * Values fall as the index rises, so a higher speed index gives a smaller roll value; the
	 * default index 2 selects 600.
	 */
	private static final long[] COMPUTER_SPEED_VALUES = new long[] {1000, 800, 600, 400, 200};
	
	private static final String TK_COMPUTER_AGGRESSION_FACTOR_KEY = "TK_COMPUTER_AGGRESSION_FACTOR_KEY";
	/**
	 * Also used as the fallback index into COMPUTER_AGGRESSION_VALUES, so it must stay below five.
	 */
	private static final byte TK_COMPUTER_AGGRESSION_FACTOR_DEFAULT = 2;
	public static final byte getComputerAggressionFactorIndex() {
		return TJSettings.getPreferenceAsInt8(TK_COMPUTER_AGGRESSION_FACTOR_KEY, TK_COMPUTER_AGGRESSION_FACTOR_DEFAULT);
	}
	public static final void setComputerAggressionFactorIndex(final byte aggressionfactorIndex) {
		TJSettings.setPreferenceAsInt8(TK_COMPUTER_AGGRESSION_FACTOR_KEY, aggressionfactorIndex);
	}
	public static final void resetComputerAggressionFactorIndex() {
		TJSettings.removePreference(TK_COMPUTER_AGGRESSION_FACTOR_KEY);
	}
	/**
	 * Values rise with the index; the default index 2 selects 600.
	 */
	private static final int[] COMPUTER_AGGRESSION_VALUES = new int[] {200, 400, 600, 800, 1000};
	
	private static final String TK_COMPUTER_RANDOM_FACTOR_KEY = "TK_COMPUTER_RANDOM_FACTOR_KEY";
	/**
	 * Also used as the fallback index into COMPUTER_RANDOM_FACTOR_VALUES, so it must stay below
	 * five.
	 */
	private static final byte TK_COMPUTER_RANDOM_FACTOR_DEFAULT = 2;
	public static final byte getComputerRandomFactorIndex() {
		return TJSettings.getPreferenceAsInt8(TK_COMPUTER_RANDOM_FACTOR_KEY, TK_COMPUTER_RANDOM_FACTOR_DEFAULT);
	}
	public static final void setComputerRandomFactorIndex(final byte randomFactorIndex) {
		TJSettings.setPreferenceAsInt8(TK_COMPUTER_RANDOM_FACTOR_KEY, randomFactorIndex);
	}
	public static final void resetComputerRandomFactorIndex() {
		TJSettings.removePreference(TK_COMPUTER_RANDOM_FACTOR_KEY);
	}
	/**
	 * Values rise with the index; the default index 2 selects 0.1f.
	 */
	private static final float[] COMPUTER_RANDOM_FACTOR_VALUES = new float[] {0.001f, 0.05f, 0.1f, 0.2f, 0.5f};
	
	private static final String TK_NUMBER_OF_PLAYERS_KEY = "TK_NUMBER_OF_PLAYERS_KEY";
	/**
	 * getPlayers builds one TKPlayer for each of the first this-many slots, with at most four.
	 */
	private static final byte TK_NUMBER_OF_PLAYERS_DEFAULT = 2;
	public static final byte getNumberOfPlayers() {
		return TJSettings.getPreferenceAsInt8(TK_NUMBER_OF_PLAYERS_KEY, TK_NUMBER_OF_PLAYERS_DEFAULT);
	}
	public static final void setNumberOfPlayers(final byte numberOfPlayers) {
		TJSettings.setPreferenceAsInt8(TK_NUMBER_OF_PLAYERS_KEY, numberOfPlayers);
	}
	public static final void resetNumberOfPlayers() {
		TJSettings.removePreference(TK_NUMBER_OF_PLAYERS_KEY);
	}
	
	private static final String TK_PLAYER_1_TYPE_KEY = "TK_PLAYER_1_TYPE_KEY";
	/**
	 * Slot 1 defaults to a human while slots 2 to 4 default to the device, so the default
	 * two-player game sets a human against the device.
	 */
	private static final byte TK_PLAYER_1_TYPE_DEFAULT = PLAYER_TYPE_HUMAN;
	public static final byte getPlayer1Type() {
		return TJSettings.getPreferenceAsInt8(TK_PLAYER_1_TYPE_KEY, TK_PLAYER_1_TYPE_DEFAULT);
	}
	public static final void setPlayer1Type(final byte playerType) {
		TJSettings.setPreferenceAsInt8(TK_PLAYER_1_TYPE_KEY, playerType);
	}
	public static final void resetPlayer1Type() {
		TJSettings.removePreference(TK_PLAYER_1_TYPE_KEY);
	}
	
	private static final String TK_PLAYER_2_TYPE_KEY = "TK_PLAYER_2_TYPE_KEY";
	private static final byte TK_PLAYER_2_TYPE_DEFAULT = PLAYER_TYPE_DEVICE;
	public static final byte getPlayer2Type() {
		return TJSettings.getPreferenceAsInt8(TK_PLAYER_2_TYPE_KEY, TK_PLAYER_2_TYPE_DEFAULT);
	}
	public static final void setPlayer2Type(final byte playerType) {
		TJSettings.setPreferenceAsInt8(TK_PLAYER_2_TYPE_KEY, playerType);
	}
	public static final void resetPlayer2Type() {
		TJSettings.removePreference(TK_PLAYER_2_TYPE_KEY);
	}
	
	private static final String TK_PLAYER_3_TYPE_KEY = "TK_PLAYER_3_TYPE_KEY";
	private static final byte TK_PLAYER_3_TYPE_DEFAULT = PLAYER_TYPE_DEVICE;
	public static final byte getPlayer3Type() {
		return TJSettings.getPreferenceAsInt8(TK_PLAYER_3_TYPE_KEY, TK_PLAYER_3_TYPE_DEFAULT);
	}
	public static final void setPlayer3Type(final byte playerType) {
		TJSettings.setPreferenceAsInt8(TK_PLAYER_3_TYPE_KEY, playerType);
	}
	public static final void resetPlayer3Type() {
		TJSettings.removePreference(TK_PLAYER_3_TYPE_KEY);
	}
	
	private static final String TK_PLAYER_4_TYPE_KEY = "TK_PLAYER_4_TYPE_KEY";
	private static final byte TK_PLAYER_4_TYPE_DEFAULT = PLAYER_TYPE_DEVICE;
	public static final byte getPlayer4Type() {
		return TJSettings.getPreferenceAsInt8(TK_PLAYER_4_TYPE_KEY, TK_PLAYER_4_TYPE_DEFAULT);
	}
	public static final void setPlayer4Type(final byte playerType) {
		TJSettings.setPreferenceAsInt8(TK_PLAYER_4_TYPE_KEY, playerType);
	}
	public static final void resetPlayer4Type() {
		TJSettings.removePreference(TK_PLAYER_4_TYPE_KEY);
	}

	private static final String TK_PLAYER_1_NAME_KEY = "TK_PLAYER_1_NAME_KEY";
	/**
	 * Each slot has its own name default, "Player 1" to "Player 4", used until a name is saved or
	 * after its reset.
	 */
	private static final String TK_PLAYER_1_NAME_DEFAULT = "Player 1";
	public static final String getPlayer1Name() {
		return TJSettings.getPreferenceAsString(TK_PLAYER_1_NAME_KEY, TK_PLAYER_1_NAME_DEFAULT);
	}
	public static final void setPlayer1Name(final String name) {
		TJSettings.setPreferenceAsString(TK_PLAYER_1_NAME_KEY, name);
	}
	public static final void resetPlayer1Name() {
		TJSettings.removePreference(TK_PLAYER_1_NAME_KEY);
	}
	
	private static final String TK_PLAYER_2_NAME_KEY = "TK_PLAYER_2_NAME_KEY";
	private static final String TK_PLAYER_2_NAME_DEFAULT = "Player 2";
	public static final String getPlayer2Name() {
		return TJSettings.getPreferenceAsString(TK_PLAYER_2_NAME_KEY, TK_PLAYER_2_NAME_DEFAULT);
	}
	public static final void setPlayer2Name(final String name) {
		TJSettings.setPreferenceAsString(TK_PLAYER_2_NAME_KEY, name);
	}
	public static final void resetPlayer2Name() {
		TJSettings.removePreference(TK_PLAYER_2_NAME_KEY);
	}
	
	private static final String TK_PLAYER_3_NAME_KEY = "TK_PLAYER_3_NAME_KEY";
	private static final String TK_PLAYER_3_NAME_DEFAULT = "Player 3";
	public static final String getPlayer3Name() {
		return TJSettings.getPreferenceAsString(TK_PLAYER_3_NAME_KEY, TK_PLAYER_3_NAME_DEFAULT);
	}
	public static final void setPlayer3Name(final String name) {
		TJSettings.setPreferenceAsString(TK_PLAYER_3_NAME_KEY, name);
	}
	public static final void resetPlayer3Name() {
		TJSettings.removePreference(TK_PLAYER_3_NAME_KEY);
	}
	
	private static final String TK_PLAYER_4_NAME_KEY = "TK_PLAYER_4_NAME_KEY";
	private static final String TK_PLAYER_4_NAME_DEFAULT = "Player 4";
	public static final String getPlayer4Name() {
		return TJSettings.getPreferenceAsString(TK_PLAYER_4_NAME_KEY, TK_PLAYER_4_NAME_DEFAULT);
	}
	public static final void setPlayer4Name(final String name) {
		TJSettings.setPreferenceAsString(TK_PLAYER_4_NAME_KEY, name);
	}
	public static final void resetPlayer4Name() {
		TJSettings.removePreference(TK_PLAYER_4_NAME_KEY);
	}
	
	/**
	 * Builds a fresh Vector on every call, holding TKPlayer objects in slot order, which callers
	 * cast back when reading elements. A count of zero or below gives an empty Vector, and a count
	 * above four still gives four players, since the only checks are the four thresholds. For
	 * example, a saved count of 3 yields players numbered 0, 1 and 2, built from the types and
	 * names of slots 1, 2 and 3.
	 */
	public static final Vector getPlayers() {
		final Vector players = new Vector();
		// The count is read once, so every threshold check below compares against the same value.
		final int numberOfPlayers = getNumberOfPlayers();
		// Counts the players added so far, which gives each TKPlayer its zero-based number; it
		// needs no increment after the fourth slot because nothing follows it.
		int playerNumber = 0;
		if (numberOfPlayers >= 1) {
			players.addElement(new TKPlayer(playerNumber, getPlayer1Type(), getPlayer1Name()));
			++playerNumber;
		}
		if (numberOfPlayers >= 2) {
			players.addElement(new TKPlayer(playerNumber, getPlayer2Type(), getPlayer2Name()));
			++playerNumber;
		}
		if (numberOfPlayers >= 3) {
			players.addElement(new TKPlayer(playerNumber, getPlayer3Type(), getPlayer3Name()));
			++playerNumber;
		}
		if (numberOfPlayers >= 4) {
			players.addElement(new TKPlayer(playerNumber, getPlayer4Type(), getPlayer4Name()));
		}
		return players;
	}
	
	/**
	 * A fixed value rather than a saved option, on the same scale as COMPUTER_SPEED_VALUES, which
	 * equals the slowest computer speed.
	 */
	public static final long getHumanRollSpeed() {
		return 1000;
	}
	
	/**
	 * Maps the saved speed index to a value from COMPUTER_SPEED_VALUES.
	 */
	public static final long getComputerRollSpeed() {
		final byte index = getComputerSpeedFactorIndex();
		// An index outside 0 to 4 falls back to the default index rather than throwing; a saved 7
		// gives COMPUTER_SPEED_VALUES[2], which is 600, while a saved 4 gives 200.
		return (index < 0 || index >= COMPUTER_SPEED_VALUES.length ? COMPUTER_SPEED_VALUES[TK_COMPUTER_SPEED_FACTOR_DEFAULT] : COMPUTER_SPEED_VALUES[index]);
	}
	
	/**
	 * Maps the saved aggression index through COMPUTER_AGGRESSION_VALUES with the same range
	 * fallback; a saved -1 gives entry 2, which is 600, and a saved 0 gives 200.
	 */
	public static final int getComputerAggression() {
		final byte index = getComputerAggressionFactorIndex();
		return (index < 0 || index >= COMPUTER_AGGRESSION_VALUES.length ? COMPUTER_AGGRESSION_VALUES[TK_COMPUTER_AGGRESSION_FACTOR_DEFAULT] : COMPUTER_AGGRESSION_VALUES[index]);
	}
	
	/**
	 * Maps the saved random index through COMPUTER_RANDOM_FACTOR_VALUES; an index of 5 or more
	 * falls back to entry 2, which is 0.1f, and a saved 1 gives 0.05f.
	 */
	public static final float getComputerRandomFactor() {
		final byte index = getComputerRandomFactorIndex();
		return (index < 0 || index >= COMPUTER_RANDOM_FACTOR_VALUES.length ? COMPUTER_RANDOM_FACTOR_VALUES[TK_COMPUTER_RANDOM_FACTOR_DEFAULT] : COMPUTER_RANDOM_FACTOR_VALUES[index]);
	}
	
	/**
	 * Takes the zero-based player number that getPlayers assigns, so player 0 writes the slot 1
	 * name and player 3 writes the slot 4 name.
	 */
	public static final void updatePlayerName(final int player, final String changedPlayerName) {
		// A player number outside 0 to 3 matches no case, so the call saves nothing and raises no
		// error.
		switch (player) {
			case 0: setPlayer1Name(changedPlayerName); break;
			case 1: setPlayer2Name(changedPlayerName); break;
			case 2: setPlayer3Name(changedPlayerName); break;
			case 3: setPlayer4Name(changedPlayerName); break;
		}
	}
	
}
