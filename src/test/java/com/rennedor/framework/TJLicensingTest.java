/*
 * Builds the home screen first, then reads the app id, license material and device id and passes
 * TJLicensing.validateLicenseKey inputs that must all be refused. Those inputs are null material,
 * a null key, keys one character shorter and longer than twenty, and twenty-character keys in
 * lower case or with a non-hex character.
 */
package com.rennedor.framework;

import static org.junit.Assert.assertFalse;

import com.rennedor.tenthousand.TKHomeScreen;
import com.rennedor.tenthousand.TKTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** TJLicensing.validateLicenseKey refuses wrong keys (fixed strings, never a valid key). */
@RunWith(TKTestRunner.class)
public class TJLicensingTest {

    @Test
    public void validateLicenseKeyRefusesWrongKeys() {
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        int appId = TJGlobals.getAppId();
        byte[] material = TJGlobals.getAppLicenseMaterial();
        String device = TJDeviceTools.getDeviceIdAsHexString();

        // Only the material is null here; the key has the twenty characters the other length
        // checks are measured against.
        assertFalse(TJLicensing.validateLicenseKey(appId, device, null, "0123456789ABCDEF0123"));
        assertFalse(TJLicensing.validateLicenseKey(appId, device, material, null));
        assertFalse(TJLicensing.validateLicenseKey(appId, device, material, "0123456789ABCDEF012"));
        assertFalse(TJLicensing.validateLicenseKey(appId, device, material, "0123456789ABCDEF01234"));
        // 20 characters, so the comparison refuses them: lower case, and digits that are not the key's
        assertFalse(TJLicensing.validateLicenseKey(appId, device, material, "0123456789abcdef0123"));
        assertFalse(TJLicensing.validateLicenseKey(appId, device, material, "0123456789ABCDEF012G"));
    }
}
