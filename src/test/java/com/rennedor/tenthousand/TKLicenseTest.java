/*
 * Drives the licence flow from the home screen when no valid key is stored. New Game shows a
 * progress dialog, and idling the main looper lets the check finish with a failure dialog. That
 * dialog's buttons either just close it or launch TJAndroidLicenseViewActivity, configured
 * entirely by layout and view-ID extras. Both tests go through refuseNewGame, which reads the most
 * recent dialogs and so relies on the click having just created them. The second test then builds
 * the licence screen from the captured intent and checks its device-ID label, how its key box
 * filters input, and what OK and Cancel do.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidLicenseViewActivity;
import com.rennedor.framework.TJDeviceTools;
import com.rennedor.framework.TJSettings;
import com.rennedor.tenthousandlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: New Game is refused by the licence stand-in, and the licence key screen. */
@RunWith(TKTestRunner.class)
public class TKLicenseTest {

    /** New Game with no valid key: progress, refusal, the failure dialog; returns that dialog. */
    private static AlertDialog refuseNewGame(TKHomeScreen home) {
        // The progress dialog is expected straight after the click, before the main looper has run
        // any posted work.
        home.findViewById(R.id.NewGameButton).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Verifying license...", shadowOf(progress).getMessage().toString());

        // Running the queued main-looper work lets the verification finish; without this the
        // progress dialog would still be showing and no failure dialog would exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        assertEquals("License Verification Failed", shadowOf(failed).getTitle().toString());
        // No started activity proves a refused check does not open the game.
        assertNull(shadowOf(home).getNextStartedActivity());
        return failed;
    }

    @Test
    public void newGameIsRefusedAndOffersTheLicenceScreen() {
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();

        AlertDialog failed = refuseNewGame(home);
        // The positive button only closes the dialog: it starts nothing.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failed.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The first failure dialog is gone, so a second refusal is needed to reach the neutral
        // button.
        failed = refuseNewGame(home);
        failed.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failed.isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        // The intent must name the licence activity and carry every resource ID it needs to build
        // its screen.
        assertEquals(TJAndroidLicenseViewActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison instead of matching by chance.
        assertEquals(R.layout.tk_license_screen, started.getIntExtra(TJAndroidLicenseViewActivity.ROOT_LAYOUT_ID_EXTRA, -1));
        assertEquals(R.id.LicenseKeyEditBox, started.getIntExtra(TJAndroidLicenseViewActivity.LICENSE_KEY_EDIT_BOX_EXTRA, -1));
        assertEquals(R.id.DeviceIdLabel, started.getIntExtra(TJAndroidLicenseViewActivity.DEVICE_ID_LABEL_EXTRA, -1));
        assertEquals(R.id.OKButton, started.getIntExtra(TJAndroidLicenseViewActivity.OK_BUTTON_EXTRA, -1));
        assertEquals(R.id.CancelButton, started.getIntExtra(TJAndroidLicenseViewActivity.CANCEL_BUTTON_EXTRA, -1));
    }

    @Test
    public void licenceScreenShowsDeviceIdFiltersAndRefusesWrongKeys() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID is set on the telephony shadow before any screen is built, so the licence
        // screen reads it when it fills its label.
        shadowOf(phone).setDeviceId("358240051111110");
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();
        refuseNewGame(home).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Building the activity from the captured intent hands it the layout and view-ID extras
        // checked in the test above.
        TJAndroidLicenseViewActivity screen = Robolectric.buildActivity(TJAndroidLicenseViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        String label = ((TextView) screen.findViewById(R.id.DeviceIdLabel)).getText().toString();
        // The label is the device ID in the hex form produced by TJDeviceTools, after a fixed
        // prefix.
        assertEquals("Device ID: " + TJDeviceTools.getDeviceIdAsHexString(), label);
        assertNotEquals("Device ID: 00000000", label);

        // hex digits and dashes only, upper-cased, 23 characters at most
        EditText box = (EditText) screen.findViewById(R.id.LicenseKeyEditBox);
        // Letters outside a to f and other symbols are dropped, and the rest is upper-cased:
        // "ab-12-cd-xyz!9" keeps a, b, 1, 2, c, d, the dashes and 9, giving "AB-12-CD-9".
        box.setText("ab-12-cd-xyz!9");
        assertEquals("AB-12-CD-9", box.getText().toString());
        // This 27-character input is cut to its first 23 characters: 16 hex digits, one dash and
        // "012345".
        box.setText("0123456789abcdef-0123456789");
        assertEquals("0123456789ABCDEF-012345", box.getText().toString());
        // At the 23-character limit an appended character is rejected, so the length does not
        // change.
        box.append("6");
        assertEquals(23, box.getText().length());

        // a wrong key, then an empty one: each is stored, refused with the toast, and the screen stays
        box.setText("01234-56789-abcde-f0123");
        screen.findViewById(R.id.OKButton).performClick();
        // The stored key loses its dashes: "01234-56789-abcde-f0123" becomes 20 upper-case hex
        // digits.
        assertEquals("0123456789ABCDEF0123", TJSettings.getLicenseKey());
        assertEquals("Invalid License Key", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        box.setText("");
        screen.findViewById(R.id.OKButton).performClick();
        assertEquals("", TJSettings.getLicenseKey());
        // A count of two shows that the empty key raised a toast of its own and did not just leave
        // the first one in place.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Invalid License Key", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Cancel is the only control here that closes the screen.
        screen.findViewById(R.id.CancelButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
