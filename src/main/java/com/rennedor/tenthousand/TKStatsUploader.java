/*
 * Builds one binary stats report for the device and posts it over HTTP. uploadNow registers this
 * object as the listener on its single transport, then posts the bytes from buildUploadData.
 * buildUploadData appends, in order, a common header, a device settings block, a device stats
 * block, a player count and one variable-length block per player; any exception while building
 * yields null. Each serializer advances an offset by the byte count that each TJBitConverter call
 * returns. The listener callbacks only log progress and the final exit code, while
 * getGlobalStatsLookupForPlayer separately builds a hex key from the device id and a player name.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJBitConverter;
import com.rennedor.framework.TJDeviceTools;
import com.rennedor.framework.TJFactory;
import com.rennedor.framework.TJHttpSummary;
import com.rennedor.framework.TJHttpTransport;
import com.rennedor.framework.TJHttpTransportListener;
import com.rennedor.framework.TJLog;
import com.rennedor.framework.TJSettings;
import com.rennedor.framework.TJStringTools;

import java.io.ByteArrayOutputStream;

public class TKStatsUploader implements TJHttpTransportListener
{
	/**
	 * Byte order passed to every int32 and int64 write below; the doubles go through putDouble,
	 * which takes no order argument.
	 */
	private static final int ORDER = TJBitConverter.LITTLE_ENDIAN;
	/**
	 * Format version written as the first four bytes of every report, ahead of the device id.
	 */
	private static final int UPLOAD_STATS_VERSION = 1;

	// Sizes of the serialized blocks; the user stats size includes the name length byte but not the name itself
	private static final int COMMON_BYTE_SIZE = 4 + 20;
	/**
	 * 8 (app version double) + 5 (player count and four player types, one byte each) + 4
	 * (aggression) + 8 (roll speed double) + 4 + 4 (minimum score, target) + 11 one-byte booleans
	 * = 44; adding or removing a setting in serializeDeviceSettings requires this sum to change
	 * with it.
	 */
	private static final int DEVICE_SETTINGS_BYTE_SIZE = 8 + 5 + 4 + 8 + 4 + 4 + 11;
	/**
	 * Four int32 counters followed by four int64 totals: 16 + 32 = 48 bytes.
	 */
	private static final int DEVICE_STATS_BYTE_SIZE = (4 * 4) + (8 * 4);
	/**
	 * One name-length byte, 35 int32 stats and the int64 totalPoints make 149 bytes; a player
	 * whose name encodes to 5 bytes takes 154 in total.
	 */
	private static final int FIXED_USER_STATS_BYTE_SIZE = 1 + (4 * 35) + (8 * 1);

	/**
	 * Created once per uploader and reused by every uploadNow call.
	 */
	private TJHttpTransport httpTransport = TJFactory.createHttpTransport();

	/**
	 * The report is rebuilt from the current settings and stats database on every call, then
	 * posted to the URL from TKGlobals.
	 */
	public void uploadNow()
	{
		// The listener is set before beginPost so that the transport's callbacks for this post
		// reach this object.
		httpTransport.setListener(this);
		httpTransport.beginPost(TKGlobals.getUploadStatsUrl(), buildUploadData());
	}

	protected byte[] serializeCommonInfo()
	{
		// Fills the 24-byte header: the version int32 in bytes 0-3, then the binary device id from
		// byte 4, with 20 bytes reserved for the id.
		int offset = 0;
		byte[] result = new byte[COMMON_BYTE_SIZE];
		offset += TJBitConverter.putInt32(ORDER, result, offset, UPLOAD_STATS_VERSION);
		byte[] values = TJDeviceTools.getBinaryDeviceId();
		offset += TJBitConverter.copyBytes(values, 0, result, offset, values.length);
		return result;
	}

	protected byte[] serializeDeviceSettings()
	{
		// The position of each value is its only identity in the report, so reordering these lines
		// changes what every later byte means.
		int offset = 0;
		byte[] result = new byte[DEVICE_SETTINGS_BYTE_SIZE];
		offset += TJBitConverter.putDouble(result, offset, TJDeviceTools.getAppVersionAsDouble());
		offset += TJBitConverter.putUInt8(result, offset, TKSettings.getNumberOfPlayers());
		offset += TJBitConverter.putUInt8(result, offset, TKSettings.getPlayer1Type());
		offset += TJBitConverter.putUInt8(result, offset, TKSettings.getPlayer2Type());
		offset += TJBitConverter.putUInt8(result, offset, TKSettings.getPlayer3Type());
		offset += TJBitConverter.putUInt8(result, offset, TKSettings.getPlayer4Type());
		offset += TJBitConverter.putInt32(ORDER, result, offset, TKSettings.getComputerAggression());
		offset += TJBitConverter.putDouble(result, offset, TKSettings.getComputerRollSpeed());
		offset += TJBitConverter.putInt32(ORDER, result, offset, TKSettings.getMinimumScoreRequired());
		offset += TJBitConverter.putInt32(ORDER, result, offset, TKSettings.getScoreTarget());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isExtraMultiplesEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isForceRollOnAllSelectedEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isOneLastTurnEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isFarklePenaltyEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isSmallStraightScoringEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isThreePairScoringEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isDiceAnimationsEnabled());
		offset += TJBitConverter.putBoolean(result, offset, false); // Placeholder, always false
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isScoringHintsEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TJSettings.isAudioEnabled());
		offset += TJBitConverter.putBoolean(result, offset, TKSettings.isAutoSelectScorableDiceEnabled());
		return result;
	}

	protected byte[] serializeDeviceStats(final TKDeviceStats stats)
	{
		// Copies the device-wide win and game counters as int32, then the point and round totals
		// as int64.
		int offset = 0;
		byte[] result = new byte[DEVICE_STATS_BYTE_SIZE];
		offset += TJBitConverter.putInt32(ORDER, result, offset, stats.humanWins);
		offset += TJBitConverter.putInt32(ORDER, result, offset, stats.computerWins);
		offset += TJBitConverter.putInt32(ORDER, result, offset, stats.humanGamesPlayed);
		offset += TJBitConverter.putInt32(ORDER, result, offset, stats.computerGamesPlayed);
		offset += TJBitConverter.putInt64(ORDER, result, offset, stats.totalHumanPoints);
		offset += TJBitConverter.putInt64(ORDER, result, offset, stats.totalComputerPoints);
		offset += TJBitConverter.putInt64(ORDER, result, offset, stats.totalHumanRounds);
		offset += TJBitConverter.putInt64(ORDER, result, offset, stats.totalComputerRounds);
		return result;
	}

	// Min game never reached
	protected int getShortestGameValue(int value)
	{
		// Integer.MAX_VALUE is the starting value of the shortest-game fields in TKUserStats, so
		// an unreached target is sent as 0 rather than the sentinel; for example, 14 passes
		// through unchanged and 2147483647 becomes 0.
		return (value != Integer.MAX_VALUE ? value : 0);
	}

	protected byte[] serializePlayerStats(TKUserStats source)
	{
		// The array is sized as the fixed part plus the encoded name length, so the final offset
		// lands exactly on result.length.
		int offset = 0;
		// The byte length produced by unicodeToByte, not the character count, drives both the
		// length byte and the buffer size.
		byte[] userNameBytes = TJStringTools.unicodeToByte(source.userName);
		byte[] result = new byte[FIXED_USER_STATS_BYTE_SIZE + userNameBytes.length];

		// Start by putting the name
		offset += TJBitConverter.putUInt8(result, offset, userNameBytes.length);
		// The name bytes follow a single unsigned length byte, which can express encoded names of
		// 0 to 255 bytes.
		offset += TJBitConverter.copyBytes(userNameBytes, 0, result, offset, userNameBytes.length);

		// Put the non-string stuff in order.
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.winsVersusHumans);
		// The four shortest-game values go through getShortestGameValue so that unreached targets
		// appear as 0.
		offset += TJBitConverter.putInt32(ORDER, result, offset, getShortestGameValue(source.shortestGameTo3000));
		offset += TJBitConverter.putInt32(ORDER, result, offset, getShortestGameValue(source.shortestGameTo5000));
		offset += TJBitConverter.putInt32(ORDER, result, offset, getShortestGameValue(source.shortestGameTo7500));
		offset += TJBitConverter.putInt32(ORDER, result, offset, getShortestGameValue(source.shortestGameTo10000));
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.highestSingleHandScore);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.wins);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.losses);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.highestTenRoundScore);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.highestScoreEver);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.abandonedGames);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.farkleCount);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.threeOfAKind);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.fourOfAKind);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.fiveOfAKind);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.sixOfAKind);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.threePairs);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.largeStraights);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.smallStraights);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.totalTurns);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.reRollWithOneDice);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.reRollWithTwoDice);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.reRollWithThreeDice);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.reRollWithFourDice);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.reRollWithFiveDice);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.reRollWithSixDice);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.maxRollsPerTurn);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.comeFromBehindWins);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.comeFromBehindLosses);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.maxWinStreak);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.maxLoseStreak);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.largestFarkle);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.largestComeFromBehindWin);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.largestComeFromBehindLoss);
		offset += TJBitConverter.putInt32(ORDER, result, offset, source.farklePenalties);
		// totalPoints is the only 64-bit player value and comes last, matching the 8 bytes counted
		// in FIXED_USER_STATS_BYTE_SIZE.
		offset += TJBitConverter.putInt64(ORDER, result, offset, source.totalPoints);
		return result;
	}

	protected byte[] buildUploadData()
	{
		// With no players the report is 24 + 44 + 48 + 4 = 120 bytes; two players whose names
		// encode to 3 and 5 bytes add 152 + 154, for 426 in total.
		byte[] result = null;
		ByteArrayOutputStream bos = null;
		try
		{
			bos = new ByteArrayOutputStream();

			byte[] chunk = serializeCommonInfo();
			bos.write(chunk);

			chunk = serializeDeviceSettings();
			bos.write(chunk);

			chunk = this.serializeDeviceStats(TKStatsDB.getDeviceStats());
			bos.write(chunk);

			TKUserStats[] allPlayerData = TKStatsDB.getAllUserStats();
			// The player count is written as a 4-byte int32 ahead of the player blocks, because
			// each block's length varies with its name.
			chunk = new byte[TJBitConverter.INT32_SIZE];
			TJBitConverter.putInt32(ORDER, chunk, 0, allPlayerData.length);
			bos.write(chunk);
			for (int loop = 0; loop < allPlayerData.length; loop++)
			{
				chunk = serializePlayerStats(allPlayerData[loop]);
				bos.write(chunk);
			}

			result = bos.toByteArray();
		}
		catch (Exception ex)
		{
			// A failure in any serializer or in the stats database discards the partial output, so
			// the method returns null instead of a truncated report.
			result = null;
			// bos stays null only if its constructor threw, and any exception from close is
			// swallowed so that null is still returned.
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (Exception intentionalSquelch)
				{
					// Ignored
				}
			}
		}
		return result;
	}

	// Returns a string which can be used to lookup global stats for the current player
	public static final String getGlobalStatsLookupForPlayer(String name)
	{
		// First put the id
		byte[] deviceId = TJDeviceTools.getBinaryDeviceId();
		// The key is the device id, one length byte, then the name bytes; unlike
		// serializeCommonInfo, the id length is taken from the array itself, so a 20-byte id and a
		// 4-byte name give a 25-byte buffer.
		byte[] nameBytes = TJStringTools.unicodeToByte(name);
		int capacity = deviceId.length + 1 + nameBytes.length;
		byte[] chunk = new byte[capacity];
		int offset = 0;
		offset += TJBitConverter.copyBytes(deviceId, 0, chunk, offset, deviceId.length);
		offset += TJBitConverter.putUInt8(chunk, offset, nameBytes.length);
		offset += TJBitConverter.copyBytes(nameBytes, 0, chunk, offset, nameBytes.length);
		// The buffer is returned as a hex string so that the key can be carried as text.
		return TJStringTools.byteToHex(chunk);
	}

	/**
	 * Called when the state changes.
	 *
	 * @param newState current state
	 */
	@Override
	public void stateDidChange(int newState)
	{
		// Only logs; no state change triggers any further action.
		TJLog.debug("State Changed to " + newState);
	}

	/**
	 * Called when some data is received
	 *
	 * @param currentRequestBytes bytes just received
	 * @param totalBytesReceived including current request
	 */
	@Override
	public void didReceiveBytes(long currentRequestBytes, long totalBytesReceived)
	{
		TJLog.debug("Received " + currentRequestBytes + " bytes. " + totalBytesReceived + " total bytes received");
	}

	/**
	 * Called when the upload finishes
	 *
	 * @param data summary of the finished request
	 */
	@Override
	public void didFinish(TJHttpSummary data)
	{
		// The exit code is only logged, so a failed upload is not retried or reported here.
		TJLog.debug("didFinish, exitCode=" + data.exitCode);
	}
}
