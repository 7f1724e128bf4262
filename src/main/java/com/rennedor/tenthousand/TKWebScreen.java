package com.rennedor.tenthousand;

import android.app.Activity;

import com.rennedor.framework.TJAndroidWebViewActivity;
import com.rennedor.tenthousandlite.R;

/**
 * This is just a wrapper around TJAndroidWebViewActivity that launches a web
 * view using this application's web screen layout.
 */
public final class TKWebScreen {

	/**
	 * Passes this app's web layout and the IDs of its header, content container, spinner, button
	 * row and back/forward/refresh buttons; showNavigationButtons is forwarded unchanged.
	 */
	public static final void launch (Activity callingActivity, String url, String header, boolean showNavigationButtons) {
        TJAndroidWebViewActivity.launchWebView (callingActivity, url, header, showNavigationButtons, 
				R.layout.tk_web_screen, R.id.HeaderLabel, R.id.WebContentContainer, R.id.ProgressSpinner, R.id.ButtonRow, 
				R.id.BackButton, R.id.ForwardButton, R.id.RefreshButton);
	}

}
