/*
 * Fills the about screen's labels from the app's and framework's globals, then wires three
 * buttons. Contact composes an email, Website hands the app's web address to
 * TJDeviceTools.launchUrl, and More Apps opens the more-apps page in the app's own TKWebScreen.
 * Each listener builds its strings only when its button is tapped.
 */
package com.rennedor.tenthousand;

import android.os.Bundle;
import android.view.View;

import com.rennedor.framework.TJDeviceTools;
import com.rennedor.framework.TJGlobals;
import com.rennedor.tenthousandlite.R;

/**
 * Shows the app's name, version and copyright, and lets the user contact us, visit the website or
 * see more apps.
 */
public class TKAboutScreen extends TKActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class must run before setContentView, and the layout must be set before any
        // findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_about_screen);

        setText(R.id.HeaderLabel, "About");
        setText(R.id.AppNameLabel, TKGlobals.APP_NAME);
        setText(R.id.VersionLabel, "Version " + TJDeviceTools.getAppVersion());
        setText(R.id.CopyrightLabel, TJGlobals.COPYRIGHT);

        findViewById(R.id.ContactUsButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The three empty buffers are passed to formatEmailStrings and read back after it
                // returns, so whatever it writes into them becomes the email's address, subject
                // and body.
                StringBuffer to = new StringBuffer();
                StringBuffer subject = new StringBuffer();
                StringBuffer body = new StringBuffer();
                TJGlobals.formatEmailStrings(to, subject, body, TKGlobals.APP_NAME, TKGlobals.APP_SHORT_NAME);
                TJDeviceTools.launchEmail(to.toString(), subject.toString(), body.toString());
            }
        });

        findViewById(R.id.WebsiteButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TJDeviceTools.launchUrl(TJGlobals.formatAppWebUrl(TKGlobals.APP_SHORT_NAME));
            }
        });

        findViewById(R.id.MoreAppsButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TKAboutScreen.this is needed because plain this here is the anonymous listener,
                // not the activity that launch takes as its first argument.
                TKWebScreen.launch(TKAboutScreen.this, TJGlobals.getMoreAppsUrl(), "More Apps", true);
            }
        });
    }
}
