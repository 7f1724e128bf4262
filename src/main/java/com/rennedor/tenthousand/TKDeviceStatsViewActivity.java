/*
 * Shows the device-wide statistics as a scrolling table of label and value rows, and lets the
 * player clear them. onCreate sets the layout and header, then refreshUi builds the table from
 * TKStatsDB. The options menu opens a confirmation dialog through showDialog and onCreateDialog.
 * Confirming resets every statistic in TKStatsDB and then calls refreshUi again, so the table
 * shows the cleared values.
 */
package com.rennedor.tenthousand;

import android.app.Activity;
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

public class TKDeviceStatsViewActivity extends Activity 
{
	/**
	 * Id passed to showDialog and matched in onCreateDialog; Android creates the dialog for an id
	 * once and reuses it on later showDialog calls.
	 */
	private static final int RESET_STATS_DIALOG = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_scroll_view_screen);
		
		((TextView)findViewById(R.id.HeaderLabel)).setText(TKGlobals.DEVICE_STATS_HEADER_LABEL);
		
		refreshUi();
	}
	
	protected void refreshUi()
	{
		TableLayout table = (TableLayout)findViewById(R.id.ContentTable);
		// Clearing first lets refreshUi run again after a reset without duplicating rows.
		table.removeAllViews();
		
		Vector v = TKStatsDB.getDeviceStatsLabels();
		int count = v.size();
		for (int i=0; i<count; i++)
		{
			// Each element is a String array with the label at index 0 and the value at index 1.
			String[] s = (String[])v.elementAt(i);
			TableRow tr = TJAndroidUiTools.createLabelValueTableRow(this, s[0], s[1], 18f, Color.WHITE);
			table.addView(tr);
		}
	}
	
	@Override 
	public boolean onCreateOptionsMenu (Menu menu)
	{
		MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.tk_device_stats_menu, menu);
        return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean eventHandled = false;

        switch (item.getItemId()) 
        {
	        case R.id.ResetStatsMenuItem:
	        	showDialog(RESET_STATS_DIALOG);
	        	eventHandled = true;
	        	break;
        
           default:
        	   // Items this screen does not handle fall back to the Activity default.
        	   eventHandled = super.onOptionsItemSelected(item);
        }
        
        return eventHandled;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
		Dialog dialog;

		switch(id) 
		{
       		case RESET_STATS_DIALOG:
       			dialog = createResetStatsDialog();
       			break;
			
       		default:
       			dialog = super.onCreateDialog(id);
			
		}
        
		return dialog;
    }
    
    private Dialog createResetStatsDialog() 
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("Reset all statistics?  This cannot be undone.");
		
		final Activity activity = this;
		
    	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			dialog.cancel();
    			
    			TKStatsDB.resetAllStats();
    			
    			// Click listeners run on the UI thread, so runOnUiThread runs refreshUi at once,
    			// and the rows are rebuilt only after resetAllStats has returned.
    			activity.runOnUiThread(new Runnable()
    			{
    				public void run()
    				{
    					refreshUi();
    				}
    			});
    		}
    	});
		
    	builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			dialog.cancel();
    		}
    	});
		
		return builder.create();

    }
}
