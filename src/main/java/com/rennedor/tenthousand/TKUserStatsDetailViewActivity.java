/*
 * Shows one named user's statistics as label/value rows in a table, with an options menu to open
 * the full stats web page or reset that user's stats after a confirmation. onCreate reads the
 * "UserName" extra into the userName field, which the header, refreshUi, the web URL and the reset
 * dialog all use. refreshUi clears the table and rebuilds it from TKStatsDB. The reset dialog
 * passes the user to TKStatsDB.deletePlayerStats and then calls refreshUi again, so the table
 * shows the state after the reset.
 */
package com.rennedor.tenthousand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidUiTools;
import com.rennedor.tenthousandlite.R;

import java.util.Vector;

/**
 * This activity shows stats for a specific user using a custom TableLayout View.
 */
public class TKUserStatsDetailViewActivity extends TKActivityBase {
	/**
	 * Set once in onCreate from the launching intent; it is null if the intent carries no
	 * "UserName" extra.
	 */
	private String userName;
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the reset confirmation.
	 */
	private static final int RESET_STATS_DIALOG = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tk_scroll_view_screen);

		userName = getIntent().getStringExtra("UserName");

		// Set the header label
		TextView headerLabel = (TextView) findViewById(R.id.HeaderLabel);
		headerLabel.setText(userName);

		refreshUi (userName);
	}

	protected void refreshUi (String userName){
		TableLayout table = (TableLayout)findViewById(R.id.ContentTable);
		// Clearing first lets refreshUi run again after a reset without appending duplicate rows.
		table.removeAllViews();
		Vector v = TKStatsDB.getUserStatsLabels(userName);
		String[] s;
		TableRow tr;
		int count = v.size();

		for (int i = 0; i < count; i++) {
			// Each element is cast to a string array and read as label at index 0, value at index
			// 1.
			s = (String[]) v.elementAt(i);
		    tr = TJAndroidUiTools.createLabelValueTableRow(this, s[0], s[1], 18.0f, Color.WHITE);
            
            table.addView(tr);	
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tk_user_stats_menu, menu);
        return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
       
		// Handle item selection
        switch (item.getItemId()) {
        
        case R.id.ViewFullStatsMenuItem:
        	// The user's stats page opens with userName as its header and without back, forward or
        	// refresh buttons.
        	TKWebScreen.launch(this, TKGlobals.getGlobalStatsUrl(userName), userName, false);
        	returnValue = true;
            break;	

        case R.id.ResetStatsMenuItem:
        	showDialog(RESET_STATS_DIALOG);
            returnValue = true;
            break;	

        default:
            // Items not handled here go to the base class, so its menu entries keep working.
            returnValue=super.onOptionsItemSelected(item);
        }
        
        return (returnValue);		
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch(id) {
            case RESET_STATS_DIALOG:
                // Android calls this the first time showDialog uses the ID and reuses the same
                // dialog after that.
                dialog = createResetStatsDialog();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        
        return dialog;
    }
	
    private Dialog createResetStatsDialog() {
    	final TKUserStatsDetailViewActivity activity = this;

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Reset all statistics for " + userName + "?  This cannot be undone.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.cancel();
        		
        		// deletePlayerStats receives a stats object that only has the user name and a
        		// human (not computer) flag set.
        		TKUserStats stats = new TKUserStats ();
        		stats.userName = userName;
        		stats.isComputer = false;
        		TKStatsDB.deletePlayerStats (stats);

				// The table is rebuilt after the delete so the screen no longer shows the old
				// values.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshUi (userName);
					}
				});

        	}
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
        	}
        });

        return (builder.create());
    }
}
