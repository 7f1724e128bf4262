/*
 * Callbacks through which the game engine reports turn scores, finished rolls, player and round
 * changes, farkles, wins and ties, and asks the user interface for input.
 */
package com.rennedor.tenthousand;

public interface TKGameEngineListener
{
	public void turnScoreDidChange(int rollScore, int selectedDiceScore, int totalTurnScore, int potentialRollScore);
	public void rollingDidFinish();
	public void playerFarkleCountChanged(TKPlayer player);
	public void playerScoreDidChange(TKPlayer player);
	public void playerDidChange(TKPlayer player);
	public void playerDidFailToReachMinimumScore(TKPlayer player);
	public void playerDidFailToReachWinningScore(TKPlayer player);
	public void playerDidReachScoreTarget(TKPlayer player);
	public void playerDidFarkle(TKPlayer player, boolean penalized, int penalty);
	public void playerDidFailToRollOnAllSelected(TKPlayer player);
	public void playerDidWin(TKPlayer player);
	public void playersDidTie(TKPlayer[] players);
	/**
	 * The only callback that returns a value; the engine receives the name when this call returns.
	 */
	public String askForPlayerName(TKPlayer player);
	public void askForUploadPermission();
	public void playerDidReachPersonalHighSingleHandScore(TKPlayer player, int score);
	public void roundDidChange(int round);
	public void computerPlayerTurnDidBegin();
}
