/*
 * Holds one player's lifetime statistics and stores them as a fixed 168-byte record through the
 * TJBitConvertible contract. create makes an empty instance, getByteSize reports the record size,
 * put writes the fields, and get reads them back in the same order. Each record starts with the
 * isComputer byte and a 15-byte ASCII name, followed by 36 int32 counters, with totalPoints stored
 * as an int64 right after highestSingleHandScore. Shortest-game fields start at Integer.MAX_VALUE
 * to mean "not reached" and are stored that way; the helper getters turn that sentinel into 0 and
 * compute truncated averages.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJBitConverter;
import com.rennedor.framework.TJBitConvertible;

public final class TKUserStats implements TJBitConvertible
{
	/**
	 * Every multi-byte value is written and read little-endian, so put and get agree on byte
	 * order.
	 */
	private static final int ORDER = TJBitConverter.LITTLE_ENDIAN;
	/**
	 * Byte 0 of each record holds isComputer.
	 */
	public static final int USER_TYPE_OFFSET = 0;
	/**
	 * put and get both use this as the width of the name field, so the name occupies the same 15
	 * bytes of every record.
	 */
	public static final int MAX_USER_NAME_LENGTH = 15;
	public static final int USER_NAME_OFFSET = USER_TYPE_OFFSET + 1;
	/**
	 * 1 + 15 + 36 × 4 + 8 = 168 bytes; any int32 or int64 added to put and get must also be
	 * counted here.
	 */
	public static final int FIXED_BYTE_SIZE = 1 + MAX_USER_NAME_LENGTH + (36 * 4) + 8;

	public String userName;
	/**
	 * gameScore, isWinner, totalRounds and hasEndGameData are neither written by put nor read by
	 * get, so they exist only in memory.
	 */
	public int gameScore;
	public boolean isComputer;
	public boolean isWinner;
	public int wins;
	public int losses;
	public int ties;
	public int winsVersusHumans;
	/**
	 * getAverageRoundScore divides by this; because it is not in the stored record, an instance
	 * filled by get keeps its prior value, which is 0 on a fresh instance from create.
	 */
	public int totalRounds;
	public int highestSingleHandScore;
	public int highestTenRoundScore;
	public int highestScoreEver;
	public int abandonedGames;
	public int maxWinStreak;
	public int maxLoseStreak;
	public int comeFromBehindWins;
	public int largestComeFromBehindWin;
	public int comeFromBehindLosses;
	public int largestComeFromBehindLoss;
	public int threeOfAKind;
	public int fourOfAKind;
	public int fiveOfAKind;
	public int sixOfAKind;
	public int threePairs;
	public int largeStraights;
	public int smallStraights;
	public int totalTurns;
	public int reRollWithOneDice;
	public int reRollWithTwoDice;
	public int reRollWithThreeDice;
	public int reRollWithFourDice;
	public int reRollWithFiveDice;
	public int reRollWithSixDice;
	public int maxRollsPerTurn;
	public int farkleCount;
	public int largestFarkle;
	public int farklePenalties;
	public long totalPoints;

	public boolean hasEndGameData = false;
	/**
	 * Integer.MAX_VALUE marks a target score never reached, and put stores this sentinel
	 * unchanged.
	 */
	public int shortestGameTo3000 = Integer.MAX_VALUE;
	public int shortestGameTo5000 = Integer.MAX_VALUE;
	public int shortestGameTo7500 = Integer.MAX_VALUE;
	public int shortestGameTo10000 = Integer.MAX_VALUE;

	@Override
	public TJBitConvertible create()
	{
		// Returns an instance with default field values, ready for get to fill.
		return new TKUserStats();
	}

	@Override
	public int getByteSize()
	{
		// Constant regardless of the name, because the name sits in a fixed-width field.
		return FIXED_BYTE_SIZE;
	}

	@Override
	public int put(byte[] data, int offset)
	{
		// Each write adds its byte count to result, which serves as the next write's position
		// relative to offset and is finally returned as the total written.
		int result = 0;
		result += TJBitConverter.putBoolean(data, offset + result, isComputer);
		result += TJBitConverter.putAsciiString(data, offset + result, userName, MAX_USER_NAME_LENGTH);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, wins);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, losses);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, ties);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, winsVersusHumans);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestGameTo3000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestGameTo5000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestGameTo7500);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestGameTo10000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestSingleHandScore);
		// totalPoints sits between highestSingleHandScore and highestTenRoundScore, and get reads
		// it at the same position.
		result += TJBitConverter.putInt64(ORDER, data, offset + result, totalPoints);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestTenRoundScore);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestScoreEver);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, abandonedGames);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, maxWinStreak);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, maxLoseStreak);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, comeFromBehindWins);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, comeFromBehindLosses);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, threeOfAKind);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, fourOfAKind);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, fiveOfAKind);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, sixOfAKind);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, threePairs);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, largeStraights);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, smallStraights);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, totalTurns);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, reRollWithOneDice);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, reRollWithTwoDice);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, reRollWithThreeDice);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, reRollWithFourDice);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, reRollWithFiveDice);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, reRollWithSixDice);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, maxRollsPerTurn);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, largestComeFromBehindWin);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, largestComeFromBehindLoss);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, farkleCount);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, largestFarkle);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, farklePenalties);
		return result;
	}

	@Override
	public int get(byte[] data, int offset)
	{
		int result = 0;
		isComputer = TJBitConverter.getBoolean(data, offset + result);
		result++;
		// USER_NAME_OFFSET is 1, which equals result at this point, since only the isComputer byte
		// has been read.
		userName = TJBitConverter.getAsciiString(data, offset + USER_NAME_OFFSET, MAX_USER_NAME_LENGTH);
		// get advances by fixed widths instead of by values returned from TJBitConverter, so it
		// stays aligned with put only while put writes 1 byte for the boolean and exactly 15 for
		// the name.
		result += MAX_USER_NAME_LENGTH;
		wins = TJBitConverter.getInt32(ORDER, data, offset + result);
		// Integer.SIZE / 8 is 4 and Long.SIZE / 8 is 8, the widths of the int32 and int64 fields.
		result += Integer.SIZE / 8;
		losses = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		ties = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		winsVersusHumans = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestGameTo3000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestGameTo5000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestGameTo7500 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestGameTo10000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		highestSingleHandScore = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		totalPoints = TJBitConverter.getInt64(ORDER, data, offset + result);
		result += Long.SIZE / 8;
		highestTenRoundScore = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		highestScoreEver = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		abandonedGames = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		maxWinStreak = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		maxLoseStreak = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		comeFromBehindWins = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		comeFromBehindLosses = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		threeOfAKind = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		fourOfAKind = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		fiveOfAKind = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		sixOfAKind = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		threePairs = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		largeStraights = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		smallStraights = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		totalTurns = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		reRollWithOneDice = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		reRollWithTwoDice = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		reRollWithThreeDice = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		reRollWithFourDice = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		reRollWithFiveDice = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		reRollWithSixDice = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		maxRollsPerTurn = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		largestComeFromBehindWin = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		largestComeFromBehindLoss = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		farkleCount = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		largestFarkle = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		farklePenalties = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		// Returns the bytes consumed: 1 + 15 + 36 × 4 + 8 = 168, equal to FIXED_BYTE_SIZE.
		return result;
	}

	//////////////////////////// Helper methods, not part of BitConvertible //////////////////////////////////

	// Min game never reached
	protected int getShortestGameValue(int value)
	{
		// Converts the Integer.MAX_VALUE sentinel to 0 and returns real lengths unchanged; for
		// example, 12 stays 12.
		return (value != Integer.MAX_VALUE ? value : 0);
	}

	protected int getAverage(long total, long count)
	{
		int result = 0;
		if (count != 0)
		{
			// Divides in double and casts, truncating toward zero: 1000 over 3 gives 333.33,
			// returned as 333. A count of 0 skips the division and returns 0, and a quotient
			// beyond int range is clamped to Integer.MAX_VALUE by the cast.
			result = (int) (total / (double) count);
		}
		return result;
	}

	protected int getAverageRoundScore()
	{
		// Average points per round; a totalRounds of 0 yields 0.
		return getAverage(totalPoints, totalRounds);
	}

	protected int getAverageGameScore()
	{
		// Averages over all games, ties included: 25000 points over 3 wins, 1 loss and 1 tie gives
		// 5000.
		return getAverage(totalPoints, wins + losses + ties);
	}

	protected int getShortestGameTo3000()
	{
		// Each of the four getters returns the shortest game to its target, or 0 if that target
		// was never reached.
		return getShortestGameValue(shortestGameTo3000);
	}

	protected int getShortestGameTo5000()
	{
		return getShortestGameValue(shortestGameTo5000);
	}

	protected int getShortestGameTo7500()
	{
		return getShortestGameValue(shortestGameTo7500);
	}

	protected int getShortestGameTo10000()
	{
		return getShortestGameValue(shortestGameTo10000);
	}
}
