package com.rennedor.tenthousand;

import android.content.Context;

import com.rennedor.framework.TJSettings;

/**
 * The Android stats store: player records in SQLite through TKSqlLiteDatabase, and the device
 * totals as a binary preference.
 */
final class TKAndroidStatsDB extends TKStatsDB {
    private static final String DEVICE_STATS_PREFERENCE = "TKDeviceStats";
    private final TKSqlLiteDatabase database;

    public TKAndroidStatsDB(Context context) {
        database = new TKSqlLiteDatabase(context);
    }

    @Override
    protected void internalSetDeviceStats(TKDeviceStats deviceStats) {
        byte[] buffer = new byte[deviceStats.getByteSize()];
        deviceStats.put(buffer, 0);
        TJSettings.setPreferenceAsBinary(DEVICE_STATS_PREFERENCE, buffer);
    }

    /**
     * Fresh totals, with every shortest game "never reached", until some are stored.
     */
    @Override
    protected TKDeviceStats internalGetDeviceStats() {
        TKDeviceStats deviceStats = new TKDeviceStats();
        byte[] buffer = TJSettings.getPreferenceAsBinary(DEVICE_STATS_PREFERENCE);
        if (buffer != null && buffer.length == deviceStats.getByteSize()) {
            deviceStats.get(buffer, 0);
        }
        return deviceStats;
    }

    @Override
    protected void internalSetUserStats(TKUserStats userStats) {
        database.updateUserStats(userStats);
    }

    /**
     * A player with no stored record gets fresh stats carrying its name and type. A stored record
     * takes the player's type, so a device player never writes into a human's record of the
     * same name.
     */
    @Override
    protected TKUserStats internalGetUserStats(TKPlayer player) {
        TKUserStats userStats = new TKUserStats();
        byte[] buffer = database.getUserStats(player.name);
        if (buffer != null) {
            userStats.get(buffer, 0);
        } else {
            userStats.userName = player.name;
        }
        userStats.isComputer = player.isComputerPlayer();
        return userStats;
    }

    @Override
    protected TKUserStats[] internalGetAllUserStats() {
        return database.getAllUserStats();
    }

    @Override
    protected void internalResetAllStats() {
        database.deleteDatabase();
        TJSettings.removePreference(DEVICE_STATS_PREFERENCE);
    }

    @Override
    protected void internalDeletePlayerStats(TKUserStats player) {
        database.deletePlayerStats(player);
    }
}
