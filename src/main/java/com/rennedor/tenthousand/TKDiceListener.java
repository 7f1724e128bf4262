/*
 * Callbacks a TKDice makes when its face value, selection or roll completion changes.
 */
package com.rennedor.tenthousand;

public interface TKDiceListener 
{
	public void faceValueChanged(TKDice dice);
	public void selectionChanged(TKDice dice);
	public void didFinishRoll(TKDice dice);
}
