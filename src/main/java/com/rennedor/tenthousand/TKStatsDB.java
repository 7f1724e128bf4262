/*
 * Sends all statistics storage through one registered implementation: every static accessor checks
 * the singleton and calls a protected abstract internal method that a concrete subclass provides.
 * init must be called before those accessors; otherwise checkProvider throws
 * UnsupportedOperationException. Saving user stats that carry end-game data also folds that game
 * into the device-wide totals, by reading the device stats, updating them and writing them back
 * through the same singleton. The label methods turn device or user stats into a Vector of {label,
 * value} string pairs.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJDeviceTools;

import java.util.Vector;

public abstract class TKStatsDB {
    // singleton:
    private static TKStatsDB theStatsDB = null;
    private static final void checkProvider() {
        if (theStatsDB == null) {
            throw new UnsupportedOperationException("TKStatDB has not been initialized!");
        }
    }
    public static final void init(TKStatsDB statsDB) {
        theStatsDB = statsDB;
    }
    
    protected abstract void internalSetDeviceStats(TKDeviceStats deviceStats);
    public static final void setDeviceStats(TKDeviceStats deviceStats) {
        checkProvider();
        theStatsDB.internalSetDeviceStats(deviceStats);
    }
    
    protected abstract TKDeviceStats internalGetDeviceStats();
    public static final TKDeviceStats getDeviceStats() {
        checkProvider();
        return theStatsDB.internalGetDeviceStats();
    }

    protected abstract void internalSetUserStats(TKUserStats userStats);
    /**
     * The user record is stored first; only stats flagged with hasEndGameData are then added to
     * the device totals, so other saves leave the device stats unchanged.
     */
    public static final void setUserStats(TKUserStats userStats) {
        checkProvider();
        theStatsDB.internalSetUserStats(userStats);
        if (userStats.hasEndGameData)
        	updateDeviceStats(userStats);
    }

    protected abstract TKUserStats internalGetUserStats(TKPlayer player);
    public static final TKUserStats getUserStats(TKPlayer player) {
        checkProvider();
        return theStatsDB.internalGetUserStats(player);
    }

    protected abstract TKUserStats[] internalGetAllUserStats();
    public static final TKUserStats[] getAllUserStats() {
        checkProvider();
        return theStatsDB.internalGetAllUserStats();
    }
    
    /**
     * Each element is a user name; computer players are filtered out and the order follows the
     * array from getAllUserStats.
     */
    public final static Vector getAllHumanUserNames() {
    	Vector v = new Vector();
    	TKUserStats[] stats = getAllUserStats();
    	int len = stats.length;
    	for (int i = 0; i < len; i++) {
    		if (!stats[i].isComputer) {
    			v.addElement(stats[i].userName);
    		}
    	}
    	return v;
    }
    
    protected abstract void internalResetAllStats();
    public static final void resetAllStats() {
        checkProvider();
        theStatsDB.internalResetAllStats();
    }
    
    protected abstract void internalDeletePlayerStats(TKUserStats player);
    public static final void deletePlayerStats(TKUserStats player) {
        checkProvider();
        theStatsDB.internalDeletePlayerStats(player);
    }
    
    public final static Vector getDeviceStatsLabels() {
        TKDeviceStats devStats = getDeviceStats();
        // Labels containing the platform name describe the computer side. Labels and data are
        // paired by index, so both arrays must keep the same order and length, fourteen entries
        // each here.
        String[] labels = {
        		"Total Human Wins",
        		"Total "+TJDeviceTools.getPlatformName()+" Wins",
        		"Total Human Games",
        		"Total "+TJDeviceTools.getPlatformName()+" Games",
        		"Average Human Round Score",
        		"Average "+TJDeviceTools.getPlatformName()+" Round Score",
        		"Average Human Game Score",
        		"Average "+TJDeviceTools.getPlatformName()+" Game Score",
            	"Highest Single Turn Score",
            	"Highest Score Ever",
            	"Shortest Game to 3000",
            	"Shortest Game to 5000",
            	"Shortest Game to 7500",
            	"Shortest Game to 10000"
        };
        String[] data = {
                    String.valueOf(devStats.humanWins),
                    String.valueOf(devStats.computerWins),
                    String.valueOf(devStats.humanGamesPlayed),
                    String.valueOf(devStats.computerGamesPlayed),
                    String.valueOf(devStats.getAverageHumanRoundScore()),
                    String.valueOf(devStats.getAverageComputerRoundScore()),
                    String.valueOf(devStats.getAverageHumanGameScore()),
                    String.valueOf(devStats.getAverageComputerGameScore()),
                    String.valueOf(devStats.highestHumanSingleHandScore),
                    String.valueOf(devStats.highestHumanScoreEver),
                    String.valueOf(devStats.getShortestHumanGameTo3000())+" turns",
                    String.valueOf(devStats.getShortestHumanGameTo5000())+" turns",
                    String.valueOf(devStats.getShortestHumanGameTo7500())+" turns",
                    String.valueOf(devStats.getShortestHumanGameTo10000())+" turns"
                    };
        return createLabelValueVector(labels, data);
    }
    
    public final static Vector getUserStatsLabels(String userName) {
        // A human TKPlayer with the given name and 0 as its first argument is built only so the
        // user can be looked up through getUserStats.
        TKPlayer player = new TKPlayer(0, TKSettings.PLAYER_TYPE_HUMAN, userName);
        TKUserStats userStats = getUserStats(player);
        String[] labels = {
        	"Number of Wins",
            "Number of Losses",
            "Wins Versus Humans",
            "Highest Score Ever",
            "Highest Single Turn Score",
            "Shortest Game to 3000",
            "Shortest Game to 5000",
            "Shortest Game to 7500",
            "Shortest Game to 10000"
        };
        // Nine values, matched by index to the nine labels above.
        String[] data = {
                String.valueOf(userStats.wins),
                String.valueOf(userStats.losses),
                String.valueOf(userStats.winsVersusHumans),
                String.valueOf(userStats.highestScoreEver),
                String.valueOf(userStats.highestSingleHandScore),
                String.valueOf(userStats.getShortestGameTo3000())+" turns",
                String.valueOf(userStats.getShortestGameTo5000())+" turns",
                String.valueOf(userStats.getShortestGameTo7500())+" turns",
                String.valueOf(userStats.getShortestGameTo10000())+" turns"
                };
        return createLabelValueVector(labels, data);
    }

    /**
     * Builds one two-element String array {label, value} per label; values must be at least as
     * long as labels, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private final static Vector createLabelValueVector(String[] labels, String[] values) {
        Vector v = new Vector();
        int size = labels.length;
        for (int a = 0; a < size; a++) {
            v.addElement(new String[]{labels[a],values[a]});
        }
        return v;
    }
    
    /**
     * Works as a read-modify-write of the device stats: counters and totals grow, shortest-game
     * records keep the smaller value and highest scores keep the larger, then the whole object is
     * saved back.
     */
    private final static void updateDeviceStats(TKUserStats userStats) {
        TKDeviceStats devStats = getDeviceStats();
        // Computer and human results go to separate device counters and records.
        if (userStats.isComputer) {
        	devStats.computerGamesPlayed++;
            if (userStats.isWinner)
            	devStats.computerWins++;
            devStats.totalComputerPoints += userStats.gameScore;
            devStats.totalComputerRounds += userStats.totalRounds;
            // Because the test is strictly less-than, a record is replaced only by a smaller
            // value: 14 turns against a stored 18 sets it to 14, while another 18 leaves it
            // unchanged.
            if (userStats.shortestGameTo3000 < devStats.shortestComputerGameTo3000)
            	devStats.shortestComputerGameTo3000 = userStats.shortestGameTo3000;
            if (userStats.shortestGameTo5000 < devStats.shortestComputerGameTo5000)
            	devStats.shortestComputerGameTo5000 = userStats.shortestGameTo5000;
            if (userStats.shortestGameTo7500 < devStats.shortestComputerGameTo7500)
            	devStats.shortestComputerGameTo7500 = userStats.shortestGameTo7500;
            if (userStats.shortestGameTo10000 < devStats.shortestComputerGameTo10000)
            	devStats.shortestComputerGameTo10000 = userStats.shortestGameTo10000;
            if (userStats.highestSingleHandScore > devStats.highestComputerSingleHandScore)
            	devStats.highestComputerSingleHandScore = userStats.highestSingleHandScore;
            if (userStats.highestScoreEver > devStats.highestComputerScoreEver)
            	devStats.highestComputerScoreEver = userStats.highestScoreEver;
            
        } else {
	        // Example: a winning human game with gameScore 8000 and totalRounds 12 adds 1 to
	        // humanGamesPlayed and humanWins, 8000 to totalHumanPoints and 12 to totalHumanRounds.
	        devStats.humanGamesPlayed++;
	        if (userStats.isWinner)
	            devStats.humanWins++;
	        devStats.totalHumanPoints += userStats.gameScore;
	        devStats.totalHumanRounds += userStats.totalRounds;
	        if (userStats.shortestGameTo3000 < devStats.shortestHumanGameTo3000)
	        	devStats.shortestHumanGameTo3000 = userStats.shortestGameTo3000;
	        if (userStats.shortestGameTo5000 < devStats.shortestHumanGameTo5000)
	        	devStats.shortestHumanGameTo5000 = userStats.shortestGameTo5000;
	        if (userStats.shortestGameTo7500 < devStats.shortestHumanGameTo7500)
	        	devStats.shortestHumanGameTo7500 = userStats.shortestGameTo7500;
	        if (userStats.shortestGameTo10000 < devStats.shortestHumanGameTo10000)
	        	devStats.shortestHumanGameTo10000 = userStats.shortestGameTo10000;
	        if (userStats.highestSingleHandScore > devStats.highestHumanSingleHandScore)
	            devStats.highestHumanSingleHandScore = userStats.highestSingleHandScore;
	        if (userStats.highestScoreEver > devStats.highestHumanScoreEver)
	    	    devStats.highestHumanScoreEver = userStats.highestScoreEver;
	        // Only the human branch tracks the ten-round record; the computer branch has no
	        // counterpart.
	        if (userStats.highestTenRoundScore > devStats.highestHumanTenRoundScore)
	            devStats.highestHumanTenRoundScore = userStats.highestTenRoundScore;
        }
        // Written back through the singleton so the implementation stores the updated totals.
        setDeviceStats(devStats);
    }
    
}
