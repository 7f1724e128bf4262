/*
 * Opens the About screen the way a player does, from the home screen's About button, then checks
 * its labels and the intents its three buttons start. The contact and website intents show up on
 * the home screen's queue of started activities. The more-apps intent shows up on the About
 * screen's own queue.
 */
package com.rennedor.tenthousand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidWebViewActivity;
import com.rennedor.framework.TJDeviceTools;
import com.rennedor.framework.TJGlobals;
import com.rennedor.tenthousandlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(TKTestRunner.class)
public class TKAboutScreenTest {

    @Test
    public void showsVersionAndCopyrightAndItsButtonsStartTheirIntents() {
        // setup takes the home activity through create, start and resume, so its startup has run
        // before the button is clicked.
        TKHomeScreen home = Robolectric.buildActivity(TKHomeScreen.class).setup().get();
        home.findViewById(R.id.AboutButton).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TKAboutScreen.class.getName(), opened.getComponent().getClassName());
        // The About activity is built from the captured intent, so it receives whatever extras the
        // home screen put in.
        TKAboutScreen about = Robolectric.buildActivity(TKAboutScreen.class, opened).setup().get();

        assertEquals(TKGlobals.APP_NAME, text(about, R.id.AppNameLabel));
        assertEquals("Version 1.0", text(about, R.id.VersionLabel));
        assertEquals(TJGlobals.COPYRIGHT, text(about, R.id.CopyrightLabel));

        // The framework's device tools start their intents through the context of the app's init,
        // the home screen.
        about.findViewById(R.id.ContactUsButton).performClick();
        // The mail intent arrives wrapped in a chooser; EXTRA_INTENT holds the send intent whose
        // recipients, subject and body are checked below.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("text/html", email.getType());
        assertArrayEquals(new String[] {"tenthousand@samplestudio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Ten Thousand Emailer", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only part of the body is checked: that it names the app and carries the version reported
        // by TJDeviceTools.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(
                "Ten Thousand for Android, Version " + TJDeviceTools.getAppVersion()));

        about.findViewById(R.id.WebsiteButton).performClick();
        Intent website = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse("http://www.samplestudio.example/tenthousand"), website.getData());

        about.findViewById(R.id.MoreAppsButton).performClick();
        // This intent is read from the About screen's own queue, so it is started by the activity
        // and not through the home context.
        Intent moreApps = shadowOf(about).getNextStartedActivity();
        assertEquals(TJAndroidWebViewActivity.class.getName(), moreApps.getComponent().getClassName());
        assertEquals(TJGlobals.getMoreAppsUrl(), moreApps.getStringExtra(TJAndroidWebViewActivity.URL_EXTRA));
        // The web view is asked to show its navigation buttons; false as the default makes a
        // missing extra fail.
        assertTrue(moreApps.getBooleanExtra(TJAndroidWebViewActivity.SHOW_NAV_BUTTONS_EXTRA, false));
    }

    /**
     * Reads the current text of a label by its view id.
     */
    private static String text(TKAboutScreen about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }
}
