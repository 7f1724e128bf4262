/*
 * Game screen activity that hands all game work to a TKAndroidGameViewController. onCreate sets
 * the layout, creates and loads the controller, then starts the game on a new background thread.
 * The new-game and quit menu items and the back key also run their controller calls on fresh
 * threads, so the UI thread is not held while the controller works. Exceptions on those threads
 * are only logged.
 */
package com.rennedor.tenthousand;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.rennedor.framework.TJLog;
import com.rennedor.tenthousandlite.R;

public class TKGameScreen extends TKActivityBase 
{
	private TKGameViewController viewController;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_game_screen);
		
		viewController = new TKAndroidGameViewController(this);
		// load runs on the UI thread and completes before the game thread is started.
		viewController.load();
		
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					viewController.startGame();
				}
				catch (Exception ex)
				{
					TJLog.error(getClass(), "viewController.startGame.run", ex);
				}
			}
		}).start();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result;
		
		// Back goes into the same quit path as the menu item; returning true keeps the default
		// back action from closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
	        onExitGameClicked();
	        result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
	    
	    
	    return result;
	}
	
	private void onNewGameClicked()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					viewController.onNewGameClicked();
				}
				catch (Exception ex)
				{
					TJLog.error(getClass(), "onNewGameClicked.run", ex);
				}
			}
		}).start();
	}
	
	private void onExitGameClicked()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// The screen closes only when the controller returns true; otherwise the game
					// continues.
					if (viewController.onExitGameClicked())
					{
						finish();
					}
				}
				catch (Exception ex)
				{
					TJLog.error(getClass(), "onExitGameClicked.run", ex);
				}
			}
		}).start();
		
	}
	
	@Override 
	public boolean onCreateOptionsMenu (Menu menu)
	{
		MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.tk_game_menu, menu);
        return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean result;

        switch (item.getItemId()) 
        {
	        case R.id.NewGameMenuItem:
	        	onNewGameClicked();
	        	result = true;
	        	break;
	        	
	        case R.id.QuitGameMenuItem:
	        	onExitGameClicked();
	        	result = true;
	        	break;
	        	
	        case R.id.HelpMenuItem:
	        	// Help opens straight from the UI thread, since it needs no controller call.
	        	TKWebScreen.launch(this, TKGlobals.getInGameHelpUrl(), "Instructions", false);
	        	result = true;
	        	break;
	        	
	        default:
	        	result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }
}
