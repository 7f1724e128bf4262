/*
 * Holds one player's identity and per-game state, which callers read and change directly through
 * public fields. reset clears scoring progress, and the type checks compare against the constants
 * in TKSettings.
 */
package com.rennedor.tenthousand;

public class TKPlayer
{
   public static final int WIN_STATE_NONE = 0;
   public static final int WIN_STATE_WINNER = 1;
   public static final int WIN_STATE_LOSER = 2;
   public static final int WIN_STATE_TIE = 3;

   final public int playerIndex;
   // 0 = human, 1 = computer
   public int playerType;
   public String name;
   public boolean hasMetMinimumGameScore = false;
   public int currentScore = 0;
   public int farkleCount = 0;
   public int winState = WIN_STATE_NONE;

   public TKPlayer (int playerIndex, int playerType, String name)
   {
      this.playerIndex = playerIndex;
      this.playerType = playerType;
      this.name = name;
   }

   /**
    * Clears the score, the farkle count and the minimum-score flag, while index, type and name
    * stay as they are.
    */
   public void reset()
   {
      hasMetMinimumGameScore = false;
      currentScore = 0;
      farkleCount = 0;
   }

   public final boolean isHumanPlayer()
   {
      return playerType == TKSettings.PLAYER_TYPE_HUMAN;
   }

   public final boolean isComputerPlayer()
   {
      return playerType == TKSettings.PLAYER_TYPE_DEVICE;
   }

   /**
    * True only when name is exactly "Player N" with N counted from one, so index 0 matches "Player
    * 1". A null name gives false.
    */
   public final boolean hasDefaultName()
   {
      String defaultName = "Player " + String.valueOf (playerIndex + 1);
      return defaultName.equals (name);
   }
}
