/*
 * Displays the stored framework log as a scrolling list of text rows, built in code instead of
 * from layout resources. refreshView rebuilds the rows from TJLog.getLog each time it runs.
 * onCreate calls it once, and the options menu calls it again after Delete or on Refresh. The menu
 * also lets the user pick a new log level from a dialog or send the log to TJLog.printLog.
 */
package com.rennedor.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

public class TJAndroidLogViewActivity extends TJActivityBase {
   
    /**
     * Item ids checked in onOptionsItemSelected; they only need to differ from one another within
     * this menu.
     */
    private static final int MENU_ID_DELETE_LOG = 0;
    private static final int MENU_ID_CHANGE_LOG_LEVEL = 1;
    private static final int MENU_ID_REFRESH = 2;
    private static final int MENU_ID_PRINT_LOG = 3;
    
    /**
     * Holds one TextView per log entry; it sits inside the ScrollView so that a long log can
     * scroll.
     */
    private LinearLayout rootLayout;
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LayoutParams(
                                      LayoutParams.FILL_PARENT,
                                      LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        
        ScrollView sv = new ScrollView(this);
        sv.setLayoutParams(new LayoutParams(
                                      LayoutParams.FILL_PARENT,
                                      LayoutParams.WRAP_CONTENT));
        sv.addView(rootLayout);
        
        setContentView(sv);
        
        refreshView();
    }
    
    private final void refreshView() {
        // Old rows are removed first; otherwise each refresh would add a second copy of the log.
        rootLayout.removeAllViews();
        Vector logEntries = TJLog.getLog();
        
        // A null log leaves the view empty.
        if(logEntries != null) {
            final int count = logEntries.size();
            
            for(int i = 0; i < count; i++) {
                TJLogEntry e = (TJLogEntry) logEntries.elementAt(i);
                TextView tv = new TextView(this);
                tv.setLayoutParams(new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
                tv.setText(e.toString());
                tv.setTextColor(Color.BLACK);
                // Rows alternate between two light greys: even indices (0, 2, ...) get 247 and odd
                // ones get 235, so neighbouring entries stand apart.
                int shade = (i % 2 == 0 ? 247 : 235);
                tv.setBackgroundColor(Color.argb(255, shade, shade, shade));
                rootLayout.addView(tv);
            }
        }
              
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      menu.add(0, MENU_ID_DELETE_LOG, 0, "Delete Log");
      menu.add(0, MENU_ID_CHANGE_LOG_LEVEL, 0, "Change Log Level");
      menu.add(0, MENU_ID_REFRESH, 0, "Refresh");
      menu.add(0, MENU_ID_PRINT_LOG, 0, "Print Log");
      return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case MENU_ID_DELETE_LOG:
                TJLog.clearLog();
                refreshView();
                handled = true;
                break;
            case MENU_ID_REFRESH:
                refreshView();
                handled = true;
                break;
                
            case MENU_ID_CHANGE_LOG_LEVEL:
                
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Logging Level");
                // The tapped position indexes LOG_LEVELS, so LEVEL_NAMES and LOG_LEVELS must list
                // the levels in the same order; picking entry 2 sets LOG_LEVELS[2].
                builder.setItems(TJLogEntry.LEVEL_NAMES, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        TJSettings.setLogLevel(TJLogEntry.LOG_LEVELS[item]);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                
                handled = true;
                break;
            
            case MENU_ID_PRINT_LOG:
                TJLog.printLog();
                handled = true;
                break;
}

        // Items this activity did not add are passed on to TJActivityBase.
        if(!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled ;
    }
}
