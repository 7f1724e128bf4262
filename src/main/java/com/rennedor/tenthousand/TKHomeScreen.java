/*
 * Runs the launcher screen. onCreate sets up the framework factories, globals and manifest, starts
 * a score upload when uploads are enabled, lays out the screen, builds the license checker and
 * wires the buttons. New Game opens the game screen directly when TJLicensing reports a valid
 * license. Otherwise it shows a progress dialog and runs the license check, whose callback either
 * opens the game or shows an error dialog offering a license-key entry screen. Stats opens a
 * three-item chooser, Help opens the in-game help page, and rapid taps on a hidden developer
 * button open the log view.
 */
package com.rennedor.tenthousand;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Obfuscator;
import com.android.vending.licensing.Policy;
import com.android.vending.licensing.ServerManagedPolicy;
import com.rennedor.framework.TJAdView;
import com.rennedor.framework.TJAndroidFactory;
import com.rennedor.framework.TJAndroidLicenseViewActivity;
import com.rennedor.framework.TJAndroidLogViewActivity;
import com.rennedor.framework.TJAndroidUiTools;
import com.rennedor.framework.TJAppManifest;
import com.rennedor.framework.TJDeviceTools;
import com.rennedor.framework.TJFactory;
import com.rennedor.framework.TJGlobals;
import com.rennedor.framework.TJLicensing;
import com.rennedor.framework.TJLog;
import com.rennedor.tenthousandlite.R;

public class TKHomeScreen extends TKActivityBase {
    /**
     * A tap counts only if it comes within DEBUG_TAP_THRESHOLD ms of the previous tap;
     * onDevButtonClicked shows the debug screen once DEBUG_TAP_COUNT such taps are counted.
     */
    private static final int DEBUG_TAP_COUNT = 4;
    private static final long DEBUG_TAP_THRESHOLD = 1000; // ms
    private int debugTapCount = 0;
    private long lastDebugTapTime = 0;
    
    // placeholder salt for the license obfuscator
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static String LICENSE_PK = "YOUR_LICENSE_PUBLIC_KEY";
    
    private ProgressDialog licenseCheckProgress;
    protected LicenseChecker licenseChecker;
    
    /**
     * Every outcome dismisses the progress dialog shown by the New Game button; applicationError
     * logs the code and is then handled as a denial.
     */
    private final LicenseCheckerCallback licenseCallback = new LicenseCheckerCallback() {
        public void allow() {
            licenseCheckProgress.dismiss();
            startNewGame();
        }

        public void dontAllow() {
            licenseCheckProgress.dismiss();
            onLicenseError();
        }

        public void applicationError(ApplicationErrorCode errorCode) {
            TJLog.error("LicenseCallback returned an error: " + errorCode);
            dontAllow();
        }
    };
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first, so the factories, globals and the TJAdView background and view ids it
        // registers are in place before the layout is set.
        init();
        setContentView(R.layout.tk_home_screen);
        
        // special lite screen modification:
        // position the background image below the ad
        if(TJGlobals.isLiteVersion()) {
            ImageView backgroundTopImage = findImageViewById(R.id.HomeBackgroundTopImage);
            TJAdView ad = findAdViewById(R.id.Ad);
            if(backgroundTopImage != null && ad != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, 
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, ad.getId());
                backgroundTopImage.setLayoutParams(lp);
            }
        }
        
        Obfuscator o = new AESObfuscator(SALT, getPackageName(), TJDeviceTools.getDeviceIdAsHexString());
        Policy p = new ServerManagedPolicy(this, o);
        licenseChecker = new LicenseChecker(this, p, LICENSE_PK);
        
        // about & options buttons
        setLaunchActivityHandler(R.id.AboutButton, TKAboutScreen.class);
        setLaunchActivityHandler(R.id.OptionsButton, TKOptionsScreen.class);

        View v;
        
        // stats button
        v = findViewById(R.id.StatsButton);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onStatsClicked();
            }
        });
        
        // help button
        v = findViewById(R.id.HelpButton);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                TKWebScreen.launch(TKHomeScreen.this, TKGlobals.getInGameHelpUrl(), "Instructions", false);
            }
        });
        
        // Created before the New Game listener that shows it and the callback that dismisses it.
        licenseCheckProgress = new ProgressDialog(this);
        licenseCheckProgress.setTitle("");
        licenseCheckProgress.setMessage("Verifying license...");
        
        // new game
        v = findViewById(R.id.NewGameButton);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network license check runs only when no valid license is already recorded.
                if(TJLicensing.hasValidLicense()) {
                    startNewGame();
                }
                else {
                    licenseCheckProgress.show();
                    licenseChecker.checkAccess(licenseCallback);
                }
            }
        });
        
        
        // debug
        v = findViewById(R.id.DevButton);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDevButtonClicked();
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        // Lets the license checker release what it holds before the activity goes away.
        licenseChecker.onDestroy();
        super.onDestroy();
    }
        
    /**
     * Does nothing if the view is not in the layout.
     */
    private void setLaunchActivityHandler(int viewId, final Class activity) {
        View v = findViewById(viewId);
        if(v != null) {
            // need an anonymous class to start the activity
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(TKHomeScreen.this, activity));
                }
            } );
        }        
    }
    
    private void launchLicenseView() {
        TJAndroidLicenseViewActivity.launchLicenseView(this, 
                R.layout.tk_license_screen,
                R.id.LicenseKeyEditBox,
                R.id.DeviceIdLabel,
                R.id.OKButton,
                R.id.CancelButton);
    }
    
    /**
     * Any exception in these steps is caught and printed, so the remaining steps are skipped but
     * the screen still opens.
     */
    private void init() {
        try {
            TJFactory.init(new TJAndroidFactory(this));
            TKFactory.init(new TKAndroidFactory(this));
            TJGlobals.init(new TKAndroidGlobals(this));
            
            // load the TJ app manifest up front
            TJAppManifest.init(this);
            
            // Uploads are attempted at every start only when enabled, for example after a yes
            // answer in askForUploadPermission.
            if(TKSettings.isUploadScoresEnabled()) {
                TKStatsUploader uploader = new TKStatsUploader();
                uploader.uploadNow();
            }
            
            // setup tools
            TJAndroidUiTools.setResourceIds(
                R.layout.edit_text_dialog,
                R.id.EditBox,
                R.id.OKButton,
                R.id.CancelButton);
            
            TJAdView.setBackgroundDrawableId(R.drawable.default_ad_background);
            TJAdView.setAdViewId(R.id.Ad);
            
            TJLog.info("App Start");
            
        }
        catch(Exception ex) {
            TJLog.print("Error in init!: " + ex.toString());
        }
    }
    
    private void onStatsClicked() {
        // The dialog's item index follows this array's order: 0 is the wall of fame, 1 is device
        // stats and 2 is player stats.
        final CharSequence[] items = {"Wall of Fame", "Device Stats", "Player Stats"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TKHomeScreen screen = this;
        
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch(item) {
                case 0:
                    TKWebScreen.launch(screen, TKGlobals.getWallOfFameUrl(), "Wall of Fame", true);
                    break;
                case 1:
                    startActivity(new Intent(screen, TKDeviceStatsViewActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(screen, TKUserStatsListViewActivity.class));
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Because lastDebugTapTime starts at 0, the first tap always resets the count. With each later
     * tap at most 1000 ms apart, taps 2 through 5 raise the count to 1, 2, 3 and 4, so the fifth
     * quick tap opens the log view. Both values are then reset so the sequence must start over.
     */
    private void onDevButtonClicked() {
        // hidden method to make debug view appear:
        // check for multiple button taps within a
        // specific timeframe, show debug screen if
        // found: (we won't count clicks that take
        // longer than a threshold)
        long currentTapTime = System.currentTimeMillis();
        long diff = currentTapTime - lastDebugTapTime;
        lastDebugTapTime = currentTapTime;
        TJLog.debug("Debug Tap, TimeDiff: " + diff + ", count: " + debugTapCount);
        if(diff > DEBUG_TAP_THRESHOLD) {
            debugTapCount = 0;
        }
        else {
            ++debugTapCount;
            if(debugTapCount >= DEBUG_TAP_COUNT) {
                // show debug view
                debugTapCount = 0;
                lastDebugTapTime = 0;
                showDebugScreen();
            }
        }
    }
    
    private void showDebugScreen() {
        startActivity(new Intent(this, TJAndroidLogViewActivity.class));
    }
    
    private void startNewGame() {
        startActivity(new Intent(this, TKGameScreen.class));
    }
    
    /**
     * OK only closes the dialog; Enter License Key closes it and then opens the license-key entry
     * screen.
     */
    private void onLicenseError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("License Verification Failed");
        builder.setMessage("Please make sure that you are signed in with the Google account used to purchase this app, and try again.");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        
        
        builder.setNeutralButton("Enter License Key", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                launchLicenseView();
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();        
    }
}
