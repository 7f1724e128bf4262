/*
 * Holds device-wide game totals and converts them to and from a fixed 100-byte little-endian
 * record through the TJBitConvertible methods. put writes the fields in one fixed sequence and get
 * reads them back in the same sequence, so the two must change together, and FIXED_BYTE_SIZE must
 * match what they write. The shortest-game fields start at Integer.MAX_VALUE and are turned into 0
 * by the helper methods. Those helpers also compute averages that return 0 when there is nothing
 * to divide by.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJBitConverter;
import com.rennedor.framework.TJBitConvertible;

/**
 * Device-wide totals over all games played on this device, kept apart for human and computer
 * players. Stored as one fixed-size record.
 */
public final class TKDeviceStats implements TJBitConvertible
{
	/**
	 * Little-endian: a humanWins of 1 is stored as the bytes 01 00 00 00.
	 */
	private static final int ORDER = TJBitConverter.LITTLE_ENDIAN;
	/**
	 * 17 int32 fields and four int64 totals: 68+32 = 100 bytes.
	 */
	public static final int FIXED_BYTE_SIZE = (17 * 4) + (4 * 8);

	public int humanWins;
	public int computerWins;
	public int humanGamesPlayed;
	public int computerGamesPlayed;
	/**
	 * These four totals are the only 8-byte fields, so summed points and rounds can grow past
	 * Integer.MAX_VALUE.
	 */
	public long totalHumanPoints;
	public long totalComputerPoints;
	public long totalHumanRounds;
	public long totalComputerRounds;
	public int highestHumanSingleHandScore;
	public int highestComputerSingleHandScore;
	public int highestHumanScoreEver;
	public int highestComputerScoreEver;
	public int highestHumanTenRoundScore;
	/**
	 * Integer.MAX_VALUE marks "never reached", as in TKUserStats.
	 */
	public int shortestHumanGameTo3000 = Integer.MAX_VALUE;
	public int shortestHumanGameTo5000 = Integer.MAX_VALUE;
	public int shortestHumanGameTo7500 = Integer.MAX_VALUE;
	public int shortestHumanGameTo10000 = Integer.MAX_VALUE;
	public int shortestComputerGameTo3000 = Integer.MAX_VALUE;
	public int shortestComputerGameTo5000 = Integer.MAX_VALUE;
	public int shortestComputerGameTo7500 = Integer.MAX_VALUE;
	public int shortestComputerGameTo10000 = Integer.MAX_VALUE;

	/**
	 * Returns a fresh instance with the MAX_VALUE defaults, not a copy of this one's values.
	 */
	@Override
	public TJBitConvertible create()
	{
		return new TKDeviceStats();
	}

	/**
	 * The stats store compares a stored buffer's length with this before reading it, so a record
	 * of any other length is ignored.
	 */
	@Override
	public int getByteSize()
	{
		return FIXED_BYTE_SIZE;
	}

	/**
	 * This field order is the stored format; get reads the same sequence.
	 */
	@Override
	public int put(byte[] data, int offset)
	{
		// result adds up each put's return value, so every field lands right after the previous
		// one. The four int32 counts fill bytes 0 to 15, the int64 totals 16 to 47, the five
		// highest scores 48 to 67 and the eight shortest-game values 68 to 99, so a full put
		// returns 100.
		int result = 0;
		result += TJBitConverter.putInt32(ORDER, data, offset + result, humanWins);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, computerWins);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, humanGamesPlayed);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, computerGamesPlayed);
		result += TJBitConverter.putInt64(ORDER, data, offset + result, totalHumanPoints);
		result += TJBitConverter.putInt64(ORDER, data, offset + result, totalComputerPoints);
		result += TJBitConverter.putInt64(ORDER, data, offset + result, totalHumanRounds);
		result += TJBitConverter.putInt64(ORDER, data, offset + result, totalComputerRounds);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestHumanSingleHandScore);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestComputerSingleHandScore);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestHumanScoreEver);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestComputerScoreEver);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, highestHumanTenRoundScore);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestHumanGameTo3000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestHumanGameTo5000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestHumanGameTo7500);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestHumanGameTo10000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestComputerGameTo3000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestComputerGameTo5000);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestComputerGameTo7500);
		result += TJBitConverter.putInt32(ORDER, data, offset + result, shortestComputerGameTo10000);
		return result;
	}

	@Override
	public int get(byte[] data, int offset)
	{
		// Advances by Integer.SIZE / 8 = 4 or Long.SIZE / 8 = 8 after each read, matching the
		// widths put used; reordering either method alone shifts every later field.
		int result = 0;
		humanWins = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		computerWins = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		humanGamesPlayed = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		computerGamesPlayed = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		totalHumanPoints = TJBitConverter.getInt64(ORDER, data, offset + result);
		result += Long.SIZE / 8;
		totalComputerPoints = TJBitConverter.getInt64(ORDER, data, offset + result);
		result += Long.SIZE / 8;
		totalHumanRounds = TJBitConverter.getInt64(ORDER, data, offset + result);
		result += Long.SIZE / 8;
		totalComputerRounds = TJBitConverter.getInt64(ORDER, data, offset + result);
		result += Long.SIZE / 8;
		highestHumanSingleHandScore = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		highestComputerSingleHandScore = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		highestHumanScoreEver = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		highestComputerScoreEver = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		highestHumanTenRoundScore = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestHumanGameTo3000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestHumanGameTo5000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestHumanGameTo7500 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestHumanGameTo10000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestComputerGameTo3000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestComputerGameTo5000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestComputerGameTo7500 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		shortestComputerGameTo10000 = TJBitConverter.getInt32(ORDER, data, offset + result);
		result += Integer.SIZE / 8;
		// Returns 100, the same count put returns.
		return result;
	}

	//////////////////////////// Helper methods, not part of BitConvertible //////////////////////////////////

	// Min game never reached
	protected int getShortestGameValue(int value)
	{
		// A stored 12 comes back as 12, while the MAX_VALUE default comes back as 0.
		return (value != Integer.MAX_VALUE ? value : 0);
	}

	/**
	 * A zero count returns 0 instead of dividing by zero, as TKUserStats.getAverage does.
	 */
	protected int getAverage(long total, long count)
	{
		// The quotient is computed in double and truncated by the int cast: 1000 points over 3
		// rounds gives 333.33, returned as 333.
		int result = 0;
		if (count != 0)
		{
			result = (int) (total / (double) count);
		}
		return result;
	}

	/**
	 * Points per round, while the game averages below divide the same total by games played: 9000
	 * points over 30 rounds and 3 games gives 300 here and 3000 as the game average.
	 */
	protected int getAverageHumanRoundScore()
	{
		return getAverage(totalHumanPoints, totalHumanRounds);
	}

	protected int getAverageComputerRoundScore()
	{
		return getAverage(totalComputerPoints, totalComputerRounds);
	}

	protected int getAverageHumanGameScore()
	{
		return getAverage(totalHumanPoints, humanGamesPlayed);
	}

	protected int getAverageComputerGameScore()
	{
		return getAverage(totalComputerPoints, computerGamesPlayed);
	}

	/**
	 * These four each return 0 for a target that no human game has reached yet, and the stored
	 * round count otherwise.
	 */
	protected int getShortestHumanGameTo3000()
	{
		return getShortestGameValue(shortestHumanGameTo3000);
	}

	protected int getShortestHumanGameTo5000()
	{
		return getShortestGameValue(shortestHumanGameTo5000);
	}

	protected int getShortestHumanGameTo7500()
	{
		return getShortestGameValue(shortestHumanGameTo7500);
	}

	protected int getShortestHumanGameTo10000()
	{
		return getShortestGameValue(shortestHumanGameTo10000);
	}
}
