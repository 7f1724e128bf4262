/*
 * Shows a license entry screen whose layout and widgets all come from resource ids that the host
 * app passes in as intent extras, since this class has no resources of its own. launchLicenseView
 * packs the five ids and starts the activity. onCreate reads them back, shows the device id and
 * restricts what can be typed into the key box. It then wires OK to store and check the key and
 * Cancel to close the screen.
 */
package com.rennedor.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 *
 * Default license view activity.  It needs to be explictly launched by the app,
 * since it needs access to app resources.
 */
public class TJAndroidLicenseViewActivity extends Activity {
    
    /**
     * Extra keys shared by launchLicenseView, which writes them, and onCreate, which reads them;
     * each holds a resource id.
     */
    public static final String ROOT_LAYOUT_ID_EXTRA = "RootLayoutId";
    public static final String LICENSE_KEY_EDIT_BOX_EXTRA = "LicenseKeyEditBox";
    public static final String DEVICE_ID_LABEL_EXTRA = "DeviceIdLabel";
    public static final String OK_BUTTON_EXTRA = "OkButton";
    public static final String CANCEL_BUTTON_EXTRA = "CancelButton";
    
    private EditText licenseKeyBox;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent launchIntent = getIntent();
        // A missing extra yields -1 instead of a resource id; launchLicenseView supplies all five.
        int rootLayoutId = launchIntent.getIntExtra(ROOT_LAYOUT_ID_EXTRA, -1);
        int licenseKeyEditBoxId = launchIntent.getIntExtra(LICENSE_KEY_EDIT_BOX_EXTRA, -1);
        int deviceIdLabelId = launchIntent.getIntExtra(DEVICE_ID_LABEL_EXTRA, -1);
        int okButtonId = launchIntent.getIntExtra(OK_BUTTON_EXTRA, -1);
        int cancelButtonId = launchIntent.getIntExtra(CANCEL_BUTTON_EXTRA, -1);
                
        // The content must be set before the findViewById calls below, which look the ids up
        // inside this layout.
        setContentView(rootLayoutId);
        
        //
        // set up the Device Id Label text
        //
        TextView deviceIdLabel = (TextView) findViewById(deviceIdLabelId);
        deviceIdLabel.setText("Device ID: " + TJDeviceTools.getDeviceIdAsHexString());
        
        //
        // Set up the license edit box filtering and special character support
        //
        licenseKeyBox = (EditText)findViewById(licenseKeyEditBoxId);
       
        
        // Filtering checks
        InputFilter[] filters =
        {
           new InputFilter.LengthFilter(23), // 20 characters + 3 dashes
           new InputFilter.AllCaps(),        // Capitalize all alphabetic characters
           new DigitsKeyListener() {
            // Return list of the keys supported by the keyboard:
            // only hex characters, dashes and digits
            @Override
            protected char[] getAcceptedChars()
            {
               // Lowercase a-f are listed, but AllCaps comes before this filter in the array, so
               // typed lowercase letters are already uppercase when they get here; any other
               // character, such as G or a space, is dropped.
               char[] acceptedChars =
               {
                  '-',
                  'a','b','c','d','e','f',
                  'A','B','C','D','E','F',
                  '0','1','2','3','4','5','6','7','8','9'
                  };
               return acceptedChars;
            }
           }
        };
        licenseKeyBox.setFilters(filters);
        
        
        
        //
        //  Set up the OK button listener
        //
        Button okButton = (Button)findViewById(okButtonId);
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The key is stored before the check and stays stored even if it fails. Only a
                // passing check closes the screen; otherwise a toast appears and the user can edit
                // the key and try again.
                TJSettings.setLicenseKey(getLicenseKey());
                
                if(TJLicensing.hasValidLicense())
                    finish();
                else
                    Toast.makeText(getApplicationContext(), "Invalid License Key", Toast.LENGTH_LONG).show();
                
            }
        });
        
        //
        //  Set up the cancel button
        //
        Button cancelButton = (Button)findViewById(cancelButtonId);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }
    
    private String getLicenseKey() {
        // Dashes only help the user type the key: for example ABCDE-12345-ABCDE-12345 becomes the
        // 20-character ABCDE12345ABCDE12345 that gets stored.
        return licenseKeyBox.getEditableText().toString().replace("-", "");
    }

  /**
   * Call this from a host activity with ids from its own resources: a layout plus the edit box,
   * label and two buttons inside it, which onCreate casts to EditText, TextView and Button.
   */
  public static final void launchLicenseView(Activity hostActivity,
          int rootLayoutId, int licenseKeyEditBoxId,
          int deviceIdLabelId, int okButtonId, int cancelButtonId) {
      Intent intent = new Intent(hostActivity, TJAndroidLicenseViewActivity.class);
      intent.putExtra(ROOT_LAYOUT_ID_EXTRA, rootLayoutId);
      intent.putExtra(LICENSE_KEY_EDIT_BOX_EXTRA, licenseKeyEditBoxId);
      intent.putExtra(DEVICE_ID_LABEL_EXTRA, deviceIdLabelId);
      intent.putExtra(OK_BUTTON_EXTRA, okButtonId);
      intent.putExtra(CANCEL_BUTTON_EXTRA, cancelButtonId);
      
      hostActivity.startActivity(intent);
  }
    
}
