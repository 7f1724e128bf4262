/*
 * Lists every human user name from TKStatsDB as a tappable table row with alternating background
 * colours. onCreate sets the fixed header and builds the table once through refreshUi. Tapping a
 * row starts TKUserStatsDetailViewActivity with that row's name in the "UserName" extra, which the
 * detail screen reads.
 */
package com.rennedor.tenthousand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidUiTools;
import com.rennedor.tenthousandlite.R;

import java.util.Vector;

/**
 * This activity shows stats using a custom TableLayout View
 */

public class TKUserStatsListViewActivity extends TKActivityBase {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tk_scroll_view_screen);

		// Set the header label
		TextView headerLabel = (TextView) findViewById(R.id.HeaderLabel);
		headerLabel.setText(TKGlobals.PLAYER_STATS_HEADER_LABEL);

		refreshUi ();
	}

	protected void refreshUi (){
		TableLayout table = (TableLayout)findViewById(R.id.ContentTable);
		Vector v = TKStatsDB.getAllHumanUserNames();
		TableRow tr;
		int count = v.size();
		int bgColor;
		
		for (int i = 0; i < count; i++) {
			// Declared final inside the loop so each row's click listener captures its own name.
			final String name = (String) v.elementAt(i);
			// Alternate row background colours
			bgColor = (i % 2 == 0) ? 0xff33b1de: 0xffae9d8c;
        	
			// Even indexes (0, 2, …) get the first colour and odd indexes get the second.
			tr = TJAndroidUiTools.createSingleLabelTableRow(this, name, 18.0f, Color.WHITE, bgColor);
            tr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), TKUserStatsDetailViewActivity.class);
					intent.putExtra("UserName", name);
					// Each tap starts a new detail screen for the name captured with that row.
					startActivity(intent);
				}
			});
			table.addView(tr);
		}		
	}
}
