package com.rennedor.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

//---------------------------------------------------------------------
//
// The Android Ui tools class. This provides UI tools that are specifically for Android. 
// The functions in this class post their UI work to the main UI thread.
//
//---------------------------------------------------------------------
public final class TJAndroidUiTools extends TJUiTools 
{
	/**
	 * Captured when the object is built. The blocking dialogs compare the caller against this
	 * thread, so the instance is expected to be created on the UI thread. Otherwise a UI-thread
	 * caller would queue its dialog and then wait on the very thread that has to show it.
	 */
	protected final Thread ownerThread = Thread.currentThread();
	
	/**
	 * These are static, so one call to setResourceIds serves every instance. They stay 0 until
	 * that call, and editText inflates and finds its views through them.
	 */
	private static int editDialogResourceId;
	private static int editDialogTextBoxId;	
	private static int editDialogOkButtonId;	
	private static int editDialogCancelButtonId;
	
	/**
	 * This may be null. Every method then does nothing, and askYesNoQuestion and editText return
	 * their default answers.
	 */
	private Activity parentActivity;
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Constructor.
	//
	//--------------------------------------------------------------------------------------------	
	public TJAndroidUiTools(Activity parentActivity) 
	{ 
		this.parentActivity = parentActivity;
	}
	

	//--------------------------------------------------------------------------------------------
	//
	// Updates the text in the specified view. The update is run on the main UI thread.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final void updateText(Object view, final String text)
	{
		// Nothing is posted when the activity, view or text is null or the view is not a TextView.
		// No error reaches the caller.
		try
		{
			if (parentActivity != null && view != null && text != null && view instanceof TextView)
			{
				final TextView tv = (TextView)view;
				
				// This runs at once on the UI thread and is queued from any other thread. Updates
				// posted from one thread are applied in order.
				parentActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						try
						{
							tv.setText(text);
						}
						catch (Exception ex)
						{
							// Failures inside the posted task can only be logged, because the
							// caller has already returned.
							TJLog.error(this.getClass(), "updateText.run", ex);	
						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "updateText", ex);
		}
	}

	
	//--------------------------------------------------------------------------------------------
	//
	// Toggles the visibility of the specified view. The change is run on the main UI thread.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final void toggleVisibility(Object view, final boolean visible)
	{
		try
		{
			if (parentActivity != null && view != null && view instanceof View)
			{
				final View v = (View)view;
				
				parentActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						try
						{
							// INVISIBLE keeps the view's space in the layout, so hiding it never
							// shifts its neighbours.
							v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "toggleVisibility.run", ex);	
						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "toggleVisibility", ex);
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Toggles the Enabled property of the specified view. The change is run on the main UI 
	// thread.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final void toggleEnabled(Object view, final boolean enabled)
	{
		try
		{
			if (parentActivity != null && view != null && view instanceof View)
			{
				final View v = (View)view;
				
				parentActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						try
						{
							v.setEnabled(enabled);
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "toggleEnabled.run", ex);	
						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "toggleEnabled", ex);
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Sets the color of the text.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final void setColor(Object view, final int color)
	{
		try
		{
			if (parentActivity != null && view != null && view instanceof TextView)
			{
				final TextView tv = (TextView)view;
				
				parentActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						try
						{
							// The colour is a packed ARGB int, as setTextColor takes it, not a
							// colour resource id.
							tv.setTextColor(color);
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "setColor.run", ex);	
						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "setColor", ex);
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Shows an info dialog. This is an OK dialog, not Yes/No.
	//
	// Comments: If not called on the UI thread, this blocks the calling thread until the user
	// presses OK or cancels the dialog.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final void showInfoDialog(final String message)
	{
		try
		{
			if (parentActivity != null)
			{			
				// If the calling thread is the owner thread, then we can just do it now,
				// otherwise we will use a lock. 
				final boolean fromUiThread = (Thread.currentThread() == ownerThread);
				// Each call gets its own lock, so concurrent background callers each wait only for
				// their own dialog.
				final Object oneTimeLock = new Object();
				// Set with the notify, so a release that comes before the wait is not lost.
				final boolean[] released = { false };
				
				parentActivity.runOnUiThread(new Runnable() 
				{
					// Releases the lock if applicable. A second call finds it already released.
					private void releaseLock()
					{
						try
						{
							// A UI-thread caller never waits, so there is nobody to wake.
							if (!fromUiThread)
							{
								synchronized (oneTimeLock) 
								{ 
									released[0] = true;
									oneTimeLock.notify(); // Release the wait lock.
								}					
							}
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "releaseLock", ex);	
						}
					}
					
					@Override
					public void run()
					{
						try
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
							builder.setMessage(message);					
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
							{
			                    @Override
			                    public void onClick(DialogInterface dialog, int id) 
			                    {
			                    		dialog.cancel();
			                    		releaseLock();
			                    }
			                });
							// Back or a touch outside cancels the dialog without a button; that releases
							// the caller too.
							builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
			                    @Override
			                    public void onCancel(DialogInterface dialog) 
			                    {
			                    		releaseLock();
			                    }
			                });
							
							AlertDialog alert = builder.create();
							// show() returns immediately. A UI-thread caller therefore gets
							// control back before OK is pressed.
							alert.show();
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "showInfoDialog.run", ex);	
							releaseLock();
						}
					}
				});
				
				// If we're in a separate thread, wait for the lock to be released.
				if (!fromUiThread)
				{
					synchronized (oneTimeLock) 
					{ 
						// The background caller stays here until OK is pressed or the dialog is
						// cancelled. An interrupt ends the wait and is logged by the outer catch.
						while (!released[0]) { oneTimeLock.wait(); }
					}				
				}
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "showInfoDialog", ex);
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Shows a simple status popup. This will not block execution of calling thread.
	//
	// Comments: The popup is shown on the UI thread.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public void showStatusPopup(final String message)
	{
		try
		{
			if (parentActivity != null)
			{
				parentActivity.runOnUiThread(new Runnable() 
				{				
					@Override
					public void run()
					{
						try
						{
							// A Toast is made on the UI thread here even for background callers,
							// because it needs a thread with a Looper.
							Toast.makeText(parentActivity, message, Toast.LENGTH_SHORT).show();
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "showStatusPopup.run", ex);	
						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "showStatusPopup", ex);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	//
	// Requests or clears the focus of the specified view. The change is run on the main UI 
	// thread.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final void toggleFocus(Object view, final boolean enabled)
	{
		try
		{
			if (parentActivity != null && view != null && view instanceof View)
			{
				final View v = (View)view;
				
				parentActivity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						try
						{
							if (enabled) 
							{
								v.requestFocus();
							}
							else
							{
								v.clearFocus();
							}
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "toggleFocus.run", ex);	
						}
					}
				});
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "toggleFocus", ex);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	//
	// Shows a yes/no question dialog. The function returns the integer value of the user's button 
	// choice. 0 = yes, 1 = no.
	//
	// Comments: If not called on the UI thread, this blocks the calling thread until the user
	// answers or cancels the dialog, which answers No.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final int askYesNoQuestion(final String question)
	{
		// The default is 1 (No), so a null activity, any failure, or a UI-thread call that returns
		// before the user answers all yield No. The one-element array lets the listeners write a
		// result the method can read.
		final int[] returnValue = { DIALOG_NO };
		
		try
		{
			if (parentActivity != null)
			{			
				// If the calling thread is the owner thread, then we can just do it now,
				// otherwise we will use a lock. 
				final boolean fromUiThread = (Thread.currentThread() == ownerThread);			
				final Object oneTimeLock = new Object();
				// Set with the notify, so a release that comes before the wait is not lost.
				final boolean[] released = { false };
				
				// Both buttons set the answer and then call releaseLock, so the waiting thread is
				// woken exactly once whichever button is pressed.
				parentActivity.runOnUiThread(new Runnable() 
				{
					// Releases the lock if applicable. A second call finds it already released.
					private void releaseLock()
					{
						try
						{
							if (!fromUiThread)
							{
								synchronized (oneTimeLock) 
								{ 
									released[0] = true;
									oneTimeLock.notify(); // Release the wait lock.
								}					
							}
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "releaseLock", ex);	
							returnValue[0] = DIALOG_NO;
						}
					}
					
					@Override
					public void run()
					{
						try
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
							builder.setMessage(question);					
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
							{
			                    @Override
			                    public void onClick(DialogInterface dialog, int id) 
			                    {
			                    		dialog.cancel();
			                    		// The answer is written before releaseLock. The
			                    		// synchronized notify and the waiter's reacquisition of
			                    		// the same lock make it visible to the woken caller.
			                    		returnValue[0] = DIALOG_YES;
			                    		releaseLock();
			                    }
			                });
							builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
							{
				                @Override
				                public void onClick(DialogInterface dialog, int id) 
				                {
				                		dialog.cancel();
				                		returnValue[0] = DIALOG_NO;
				                		releaseLock();
				                }
			                });
							// Back or a touch outside cancels the dialog without a button; the answer stays
							// No.
							builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
			                    @Override
			                    public void onCancel(DialogInterface dialog) 
			                    {
			                    		releaseLock();
			                    }
			                });
							
							AlertDialog alert = builder.create();
							alert.show();
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "askYesNoQuestion.run", ex);	
							// Any failure while building the dialog falls back to No.
							returnValue[0] = DIALOG_NO;
							releaseLock();
						}
					}
				});
				
				// If we're in a separate thread, wait for the lock to be released.
				if (!fromUiThread)
				{
					synchronized (oneTimeLock) 
					{ 
						// The background caller waits here for Yes, No or a cancel (No). An interrupt
						// ends the wait, is logged, and the method returns No.
						while (!released[0]) { oneTimeLock.wait(); }
					}				
				}
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "askYesNoQuestion", ex);
			returnValue[0] = DIALOG_NO;
		}

		return (returnValue[0]);
	}

	
	//--------------------------------------------------------------------------------------------
	//
	// Shows an edit dialog containing a prompt and edit text box. The edit text box will contain a 
	// default value which the user can modify. The user can accept or cancel.
	//
	// Comments: The dialog is shown on the UI thread. If not called on the UI thread, this blocks
	// the calling thread until the user accepts or cancels.
	//
	//--------------------------------------------------------------------------------------------	
	@Override
	public final String editText(final String prompt, final String defaultValue, final int maxEditLength)
	{
		// The default value is returned unchanged on Cancel, on any failure, with a null activity,
		// or when called on the UI thread, which returns before the user acts.
		final String[] returnValue = new String[] { defaultValue };
				
		try
		{
			if (parentActivity != null)
			{								
				// If the calling thread is the owner thread, then we can just do it now,
				// otherwise we will use a lock. 
				final boolean fromUiThread = (Thread.currentThread() == ownerThread);
				final Object oneTimeLock = new Object();
				// Set with the notify, so a release that comes before the wait is not lost.
				final boolean[] released = { false };
				
				parentActivity.runOnUiThread(new Runnable() 
				{
					// Releases the lock if applicable. A second call finds it already released.
					private void releaseLock()
					{
						try
						{
							if (!fromUiThread)
							{
								synchronized (oneTimeLock) 
								{ 
									released[0] = true;
									oneTimeLock.notify(); // Release the wait lock.
								}					
							}
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "releaseLock", ex);	
						}
					}
					
					@Override
					public void run()
					{
						try
						{
							final Dialog dlg = new Dialog(parentActivity);
			
							// The layout named by setResourceIds must contain an EditText and two
							// Buttons under the given ids. Otherwise a cast or listener call
							// throws and the default value is returned.
							dlg.setContentView(editDialogResourceId);
							dlg.setTitle(prompt);
							
							// Set up the edit text box.
							final EditText editBox = (EditText) dlg.findViewById(editDialogTextBoxId);		
							editBox.setText(defaultValue);
							// Typing stops at maxEditLength characters.
							editBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxEditLength) });
							
							// The OK button
							Button okButton = (Button) dlg.findViewById(editDialogOkButtonId);		
							okButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v) 
								{
									dlg.cancel();
									// The edited text replaces the default only on OK. It is
									// stored before the waiting thread is woken.
									returnValue[0] = editBox.getText().toString();
									releaseLock();
								}
							});								
							
							// The Cancel button.
							Button cancelButton = (Button) dlg.findViewById(editDialogCancelButtonId);		
							cancelButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v) 
								{
									dlg.cancel();
									returnValue[0] = defaultValue;
									releaseLock();
								}
							});
							
							// Back cancels the dialog like the Cancel button.
							dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								@Override
								public void onCancel(DialogInterface dialog) 
								{
									releaseLock();
								}
							});
													
							// Show the dialog.
							dlg.show();
						}
						catch (Exception ex)
						{
							TJLog.error(this.getClass(), "editText.run", ex);	
							returnValue[0] = defaultValue;
							releaseLock();
						}
					}
				});
				
				// If we're in a separate thread, wait for the lock to be released.
				if (!fromUiThread)
				{
					synchronized (oneTimeLock) 
					{ 
						while (!released[0]) { oneTimeLock.wait(); }
					}				
				}				
			}
		}
		catch (Exception ex)
		{
			TJLog.error(this.getClass(), "editText", ex);
			returnValue[0] = defaultValue;
		}

		return (returnValue[0]);
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Sets the resource IDs.
	//
	//--------------------------------------------------------------------------------------------	
	public static final void setResourceIds(
			int editDialogResourceId, 
			int editDialogTextBoxId, 
			int editDialogOkButtonId, 
			int editDialogCancelButtonId)
	{
		// Call this before the first editText; the values apply to every instance.
		TJAndroidUiTools.editDialogResourceId = editDialogResourceId;
		TJAndroidUiTools.editDialogTextBoxId = editDialogTextBoxId;
		TJAndroidUiTools.editDialogOkButtonId = editDialogOkButtonId;
		TJAndroidUiTools.editDialogCancelButtonId = editDialogCancelButtonId;
	}
	

	//--------------------------------------------------------------------------------------------
	//
	// Creates a table row containing two cells: a label indicating the field name and the field value.
	//
	//--------------------------------------------------------------------------------------------	
	public static final TableRow createLabelValueTableRow(
			Activity activity, 
			String label, 
			String value,
			float textSize,
			int textColor)
	{
		// These are raw pixels, as setPadding takes them: 4 px above and below each cell and 2 px
		// at the sides.
		int vPad = 4;
		int hPad = 2;
		
		TableRow tr = new TableRow(activity);
		// FILL_PARENT is the older name for MATCH_PARENT and has the same value. The row spans the
		// table's width.
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView uiLabel = new TextView(activity);
		// The suffix turns "Name" into "Name: ". Right gravity pushes the label against the value
		// cell.
		uiLabel.setText(label + ": ");
		uiLabel.setTextColor(textColor);
		uiLabel.setGravity(Gravity.RIGHT);
		// setTextSize(float) reads the size in scaled pixels (sp).
		uiLabel.setTextSize(textSize);
		uiLabel.setPadding(hPad, vPad, hPad, vPad);
		tr. addView(uiLabel);
		
		TextView uiValue = new TextView(activity);
		uiValue.setText(value);
		uiValue.setTextColor(textColor);
		uiValue.setGravity(Gravity.LEFT);
		uiValue.setTextSize(textSize);
		uiValue.setPadding(hPad, vPad, hPad, vPad);
		tr.addView(uiValue);
		
		return (tr);
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Creates a table row with a single label.
	//
	//--------------------------------------------------------------------------------------------	
	public static final TableRow createSingleLabelTableRow(
			Activity activity,
			String label,
			float textSize,
			int textColor,
			int backgroundColor)
	{
		int vPad = 4;
		int hPad = 2;
		
		TextView uiLabel = new TextView(activity);
		uiLabel.setText(label);
		uiLabel.setTextColor(textColor);
		uiLabel.setGravity(Gravity.CENTER);
		uiLabel.setTextSize(textSize);
		uiLabel.setPadding(hPad, vPad, hPad, vPad);
		
		TableRow tr = new TableRow(activity);
		// The colour is set on the row, so it spans the full row and not just the label's text.
		tr.setBackgroundColor(backgroundColor);
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tr.addView(uiLabel);
		
		return (tr);
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Removes the CR character from the string.
	//
	//--------------------------------------------------------------------------------------------	
	public static final String removeCRs(String text)
	{
		// Only CR is removed, so "a\r\nb" becomes "a\nb". A null input is returned as null.
		return (text != null ? text.replace("\r", "") : null);
	}
}
