/*
 * Base for a die's on-screen view. setDice registers it as the die's listener, every dice event
 * redraws the image, and a touch toggles selection only when the die allows it.
 */
package com.rennedor.tenthousand;

public abstract class TKDiceViewController implements TKDiceListener
{
	protected TKDice dice;
	
	protected TKDiceViewController()
	{
		super();
	}

	public void setDice(TKDice dice)
	{
		this.dice = dice;
		this.dice.setDiceListener(this);
	}
	
	
	/**
	 * Returns Object, leaving the concrete view type to the subclass.
	 */
	public abstract Object getImageView();

	public void faceValueChanged(TKDice dice)
	{
		refreshDiceImage();
	}

	public void selectionChanged(TKDice dice)
	{
		refreshDiceImage();
	}
	
	public void didFinishRoll(TKDice dice)
	{
		refreshDiceImage();
	}
	

	protected abstract void refreshDiceImage();

	protected void onDiceClicked()
	{
		if (dice.canBeSelectedFromUi())
		{
			dice.toggleSelected();
			refreshDiceImage();
		}
	}
}
