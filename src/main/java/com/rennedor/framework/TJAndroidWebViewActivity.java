/*
 * A browser screen configured entirely through intent extras: launchWebView packs a URL, header
 * text, a nav-button flag and eight layout resource IDs into an Intent, and onCreate reads them
 * back, inflates the given root layout and places a new JavaScript-enabled WebView into the given
 * container. A WebViewClient shows the progress spinner while a page loads, hides it when loading
 * finishes, and toasts load errors. For market.android.com URLs it steps back and opens the URL
 * through TJDeviceTools.launchUrl instead. Back, forward and refresh buttons all act on the same
 * WebView.
 */
package com.rennedor.framework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

//---------------------------------------------------------------------
//
// Generic web browser activity.  This uses layout resource IDs
// that must be passed in.
//
//---------------------------------------------------------------------
public class TJAndroidWebViewActivity extends Activity
{
	/**
	 * Extra keys shared by launchWebView, which writes them, and onCreate, which reads them; both
	 * sides must use the same constants.
	 */
	public static final String URL_EXTRA = "Url";
	public static final String HEADER_EXTRA = "Header";
	public static final String SHOW_NAV_BUTTONS_EXTRA = "ShowNavButtons";
	
	/**
	 * These extras carry resource IDs. onCreate looks up and uses every one of these views, so the
	 * root layout must contain all of them.
	 */
	public static final String ROOT_LAYOUT_ID_EXTRA = "RootLayoutId";
	public static final String HEADER_LABEL_ID_EXTRA = "HeaderLabelId";
	public static final String WEB_CONTAINER_ID_EXTRA = "WebContainerId";
	public static final String PROGRESS_SPINNER_ID_EXTRA = "ProgressSpinnerId";
	public static final String BUTTON_ROW_ID_EXTRA = "ButtonRowId";
	public static final String BACK_BUTTON_ID_EXTRA = "BackButtonId";
	public static final String FORWARD_BUTTON_ID_EXTRA = "ForwardButtonId";
	public static final String REFRESH_BUTTON_ID_EXTRA = "RefreshButtonId";
		
	/**
	 * Kept as a field so the button listeners and client callbacks can reach it after onCreate
	 * returns.
	 */
	private WebView webview;
	/**
	 * Assigned after the WebViewClient is installed but before loadUrl, so it is set by the time
	 * any page callback runs.
	 */
	private ProgressBar progressSpinner;
	
	//--------------------------------------------------------------------
	//
	// Called when the activity is first created.
	//  
	//--------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		Intent launchIntent = getIntent();		
		String url = launchIntent.getStringExtra(URL_EXTRA);
		String header = launchIntent.getStringExtra(HEADER_EXTRA);
		// A missing flag reads as false, which hides the button row.
		boolean showNavButtons = launchIntent.getBooleanExtra(SHOW_NAV_BUTTONS_EXTRA, false);
		// Each ID falls back to -1 when its extra is absent; launchWebView always sets all eight.
		int rootLayoutId = launchIntent.getIntExtra(ROOT_LAYOUT_ID_EXTRA, -1);
		int headerLabelId = launchIntent.getIntExtra(HEADER_LABEL_ID_EXTRA, -1);
		int webContainerId = launchIntent.getIntExtra(WEB_CONTAINER_ID_EXTRA, -1);
		int progressSpinnerId = launchIntent.getIntExtra(PROGRESS_SPINNER_ID_EXTRA, -1);
		int buttonRowId = launchIntent.getIntExtra(BUTTON_ROW_ID_EXTRA, -1);
		int backButtonId = launchIntent.getIntExtra(BACK_BUTTON_ID_EXTRA, -1);
		int forwardButtonId = launchIntent.getIntExtra(FORWARD_BUTTON_ID_EXTRA, -1);
		int refreshButtonId = launchIntent.getIntExtra(REFRESH_BUTTON_ID_EXTRA, -1);
        
		// Create a new WebView.
        webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);        
        
        // The WebViewClient handles special cases like 
        // redirection to the market URL.
        final Activity activity = this;
        // The market check runs in onPageStarted, so such a page has already begun loading in the
        // WebView when goBack is called.
        webview.setWebViewClient(new WebViewClient() 
        {      
        	// Show loading.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
            	// Looks like we need to redirect to the market.
        		if (url.contains("market.android.com"))
        		{      
        			// Go back from the market page.
        			view.goBack();
        			
        			// Open the market URL outside the WebView.
                	TJDeviceTools.launchUrl(url);
                }
        		else
        		{ 
        			// The spinner is shown only for pages kept in the WebView, not for market
        			// URLs.
        			super.onPageStarted(view, url, favicon);
    	        	progressSpinner.setVisibility(View.VISIBLE);
        		}
            }
            
            // Hide loading image.
        	@Override
            public void onPageFinished(WebView view, String url)
            {
        		super.onPageFinished(view, url);
                progressSpinner.setVisibility(View.INVISIBLE);
            }
        	
        	// Show errors.
        	@Override
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
        	{
        		 // The toast gets the description text only; errorCode and failingUrl are not
        		 // shown.
        		 Toast.makeText(activity, "Error! " + description, Toast.LENGTH_SHORT).show();
        	}
        });  
                
        // The root layout is inflated without a parent and must be a RelativeLayout, or the cast
        // fails.
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        RelativeLayout rootLayout = (RelativeLayout)inflater.inflate(rootLayoutId, null);
        
        // Set up the WebView.
        LinearLayout webContainer = (LinearLayout)rootLayout.findViewById(webContainerId);
        // Clears whatever the layout put in the container so the WebView is its only child.
        webContainer.removeAllViews();
        webContainer.addView(webview);  
                
        // The spinning progress bar.
        progressSpinner = (ProgressBar)rootLayout.findViewById(progressSpinnerId);
        
        // Views are looked up on rootLayout directly, so the lookups after this call work the same
        // as those before it.
        setContentView(rootLayout);
		
        // Header.
        TextView headerLabel = (TextView)rootLayout.findViewById(headerLabelId);
        headerLabel.setText(header);
        
        // Back button.
        ImageButton backButton = (ImageButton)rootLayout.findViewById(backButtonId);
        backButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // The check turns the button into a no-op at the start of the history instead of
                // calling goBack with nothing to return to.
                if (webview.canGoBack()) 
                {
                    webview.goBack();
                }
            }
        });
        
        // Forward button.
        ImageButton forwardButton = (ImageButton)rootLayout.findViewById(forwardButtonId);
        forwardButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // Likewise a no-op when there is no forward history.
                if (webview.canGoForward()) 
                {
                   webview.goForward();
                }
            }
        });
        
        // Reload button.
        ImageButton refreshButton = (ImageButton)rootLayout.findViewById(refreshButtonId);
        refreshButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	// The spinner is shown at once on tap; onPageFinished hides it again after the
            	// reload.
            	progressSpinner.setVisibility(View.VISIBLE);
            	webview.reload();
            }
        });
        
        // Show/hide the nav buttons.
        LinearLayout buttonRow = (LinearLayout)rootLayout.findViewById(buttonRowId);
        // GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
        buttonRow.setVisibility(showNavButtons ? View.VISIBLE : View.GONE);
                
        // Navigate to the URL.
        webview.loadUrl(url);        
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Launches the WebView activity.
	//
	//--------------------------------------------------------------------------------------------	
	public static final void launchWebView(
			Activity activity, 
			String url, 
			String header, 
			boolean showNavButtons,
			int rootLayoutId, 
			int headerLabelId,
			int webContainerId,
			int progressSpinnerId,
			int buttonRowId,
			int backButtonId,
			int forwardButtonId,
			int refreshButtonId)
	{
		// Explicit intent for this activity; the extras below must match the keys onCreate reads.
		Intent intent = new Intent(activity, TJAndroidWebViewActivity.class);
		intent.putExtra(TJAndroidWebViewActivity.URL_EXTRA, url);
		intent.putExtra(TJAndroidWebViewActivity.HEADER_EXTRA, header);
		intent.putExtra(TJAndroidWebViewActivity.SHOW_NAV_BUTTONS_EXTRA, showNavButtons);
		intent.putExtra(TJAndroidWebViewActivity.ROOT_LAYOUT_ID_EXTRA, rootLayoutId);
		intent.putExtra(TJAndroidWebViewActivity.HEADER_LABEL_ID_EXTRA, headerLabelId);
		intent.putExtra(TJAndroidWebViewActivity.WEB_CONTAINER_ID_EXTRA, webContainerId);
		intent.putExtra(TJAndroidWebViewActivity.PROGRESS_SPINNER_ID_EXTRA, progressSpinnerId);
		intent.putExtra(TJAndroidWebViewActivity.BUTTON_ROW_ID_EXTRA, buttonRowId);
		intent.putExtra(TJAndroidWebViewActivity.BACK_BUTTON_ID_EXTRA, backButtonId);
		intent.putExtra(TJAndroidWebViewActivity.FORWARD_BUTTON_ID_EXTRA, forwardButtonId);
		intent.putExtra(TJAndroidWebViewActivity.REFRESH_BUTTON_ID_EXTRA, refreshButtonId);
		
		// Starts the activity from the caller; onCreate then runs on the new instance with these
		// extras.
		activity.startActivity(intent);		
	}
}
