/*
 * Declares the user-interface operations a platform subclass must supply: status popups, info
 * dialogs, yes/no questions, text entry, and colour, text, visibility, focus and enabled changes
 * on controls passed as plain Object handles.
 */
package com.rennedor.framework;

public abstract class TJUiTools 
{
	public abstract void showStatusPopup(String _msg);
	public abstract void showInfoDialog(String _msg);
	public abstract int askYesNoQuestion(String _q);
	public abstract String editText(String _q, String _defaultInput, int _max);
	
	public abstract void setColor(Object _control, int _colorScale);
	public abstract void updateText(Object _control, String _text);
	public abstract void toggleVisibility(Object _control, boolean _vis);
	public abstract void toggleFocus(Object _control, boolean _focus);
	public abstract void toggleEnabled(Object _control, boolean _enabled);
	
	// CONSTANTS
	public static final int DIALOG_OK = 0;
	public static final int DIALOG_CANCEL = 1;
	
	/**
	 * YES and NO reuse the values of OK and CANCEL, and DONE also shares 0.
	 */
	public static final int DIALOG_YES = 0;
	public static final int DIALOG_NO = 1;
	
	public static final int DIALOG_DONE = 0;
	
	// CONSTRUCTOR
	protected TJUiTools() {}
}
