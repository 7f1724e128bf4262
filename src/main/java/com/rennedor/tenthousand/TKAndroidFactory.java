/*
 * Supplies the Android objects behind TKFactory's internal create hooks: four sound effects, each
 * a TJAndroidSoundEffect on one raw resource, and a TKAndroidStatsDB. Every object is built on the
 * application context taken from the stored context, not on that context itself.
 */
package com.rennedor.tenthousand;

import android.content.Context;

import com.rennedor.framework.TJAndroidSoundEffect;
import com.rennedor.framework.TJSoundEffect;
import com.rennedor.tenthousandlite.R;

/**
 * Builds the Android flavor of the game's platform objects: the sounds from the raw resources and
 * the SQLite backed stats database.
 */
public final class TKAndroidFactory extends TKFactory {
    /**
     * May be any context, such as an activity; the sounds and the stats database receive its
     * application context rather than this one.
     */
    private final Context rootContext;

    public TKAndroidFactory(Context context) {
        this.rootContext = context;
    }

    @Override
    protected TJSoundEffect internalCreateDiceRollSound() {
        return new TJAndroidSoundEffect(rootContext.getApplicationContext(), R.raw.dice_roll);
    }

    @Override
    protected TJSoundEffect internalCreateFarkleSound() {
        return new TJAndroidSoundEffect(rootContext.getApplicationContext(), R.raw.farkle);
    }

    @Override
    protected TJSoundEffect internalCreateScorePointsSound() {
        return new TJAndroidSoundEffect(rootContext.getApplicationContext(), R.raw.score_points);
    }

    @Override
    protected TJSoundEffect internalCreateWinSound() {
        return new TJAndroidSoundEffect(rootContext.getApplicationContext(), R.raw.win);
    }

    @Override
    protected TKStatsDB internalCreateStatsDB() {
        return new TKAndroidStatsDB(rootContext.getApplicationContext());
    }
}
