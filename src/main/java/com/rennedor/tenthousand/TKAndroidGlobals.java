package com.rennedor.tenthousand;

import android.content.Context;

import com.rennedor.framework.TJGlobals;

/**
 * The app's globals on Android: this is the full version, so the license check stays in force.
 */
public final class TKAndroidGlobals extends TJGlobals {
    private static final int APP_ID = 1002;
    /**
     * Fixed application-specific material that license keys are derived from.
     */
    private static final byte[] APP_LICENSE_MATERIAL = new byte[] {
        (byte) 0x5A, (byte) 0x13, (byte) 0xC7, (byte) 0x88, (byte) 0x2E, (byte) 0x91, (byte) 0x4F, (byte) 0xD0,
        (byte) 0x36, (byte) 0xAB, (byte) 0x70, (byte) 0x1C, (byte) 0xE5, (byte) 0x62, (byte) 0x09, (byte) 0xBE
    };

    /**
     * The context is taken as every Android provider takes it; these globals need nothing from it.
     */
    public TKAndroidGlobals(Context context) {
    }

    @Override
    protected int internalGetAppId() {
        return APP_ID;
    }

    @Override
    protected byte[] internalGetAppLicenseMaterial() {
        return APP_LICENSE_MATERIAL;
    }

    @Override
    protected boolean internalIsLiteVersion() {
        return false;
    }
}
