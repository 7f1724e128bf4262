/*
 * One die with a selection state, a roll state and a face value from 1 to 6, where 0 means not yet
 * rolled. A roll runs on a java.util.Timer thread that sets a new random face value on every tick
 * and tells the dice listener. Once the roll time has passed, it goes idle and tells both
 * listeners that the roll finished. Both listeners must be set before the die is used, because
 * state changes call them without null checks. Calling preRoll before roll turns selected dice
 * into disabled ones, which then stay out of rolls until reset.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJLog;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TKDice
{
	private static final String LOG_CATEGORY = "Dice";
	
	private static final int STATE_UNSELECTED = 0;
	private static final int STATE_SELECTED = 1;
	private static final int STATE_DISABLED = 2;
	
	/**
	 * Unselected dice can be rolled, selected ones are kept by the player, and disabled ones are
	 * out of play until reset.
	 */
	private int state = STATE_UNSELECTED;
	
	private static final int ROLL_STATE_IDLE = 0;
	private static final int ROLL_STATE_PRE_ROLL = 1;
	private static final int ROLL_STATE_ROLLING = 2;
	
	/**
	 * Pre-roll and rolling both count as isRolling; the accessors are synchronized because the
	 * timer thread also changes this value.
	 */
	private int rollState = ROLL_STATE_IDLE;
	
	/**
	 * Stays 0 until the first tick of a roll, then holds 1 to 6 from randomDiceRoll; hasBeenRolled
	 * and canBeSelected test for a value above 0.
	 */
	private int faceValue = 0;	

	private final int index;
	private final long rollFrameInterval = 100L;	// milliseconds of pause between image updates when rolling
	/**
	 * Overwritten by every roll call with its rollSpeed argument.
	 */
	private long rollDuration = 1000L;	// length of time a roll lasts in milliseconds
	/**
	 * Time in milliseconds after which the next tick ends the roll; it is 0 for a non-animated
	 * roll.
	 */
	private long rollEndTime;
	
	private Timer rollTicker = null;
	
	private TKDiceListener diceListener = null;
	private TKDiceListener gameEngineListener = null;
	
	/**
	 * Set on each roll call and cleared by reset; while it is true, canBeSelectedFromUi refuses
	 * touches.
	 */
	private boolean rollerIsComputer;
	
	/*
	 * Use a single, shared instance of Random for better distribution.
	 */

	private static final Random sharedRandomGenerator = new Random(System.currentTimeMillis());
	
	public TKDice(int index) 
	{
		this.index = index;
	}
	
	public void setDiceListener(TKDiceListener diceListener)
	{
		this.diceListener = diceListener;
	}
	
	public void setGameEngine(TKDiceListener gameEngineListener)
	{
		this.gameEngineListener = gameEngineListener;
	}
	
	public int getFaceValue() 
	{
		return faceValue;
	}
	
	public int getIndex() 
	{
		return index;
	}
	
	public final boolean isSelected()
	{
		return (state == STATE_SELECTED);
	}
	
	public final boolean hasBeenRolled()
	{
		return faceValue > 0;
	}
	
	public final boolean canBeSelected() 
	{
		return (!isRolling() && !isDisabled() && (faceValue > 0));
	}
	
	/*
	 Return whether the player can select the dice using a touch.  Disables
	 it if the dice is being rolled by the computer.
	*/
	
	public final boolean canBeSelectedFromUi()
	{
		return ( rollerIsComputer ? false : canBeSelected() );
	}
	
	/*
	 Return whether the dice can be rolled.
	*/
	
	public final boolean canBeRolled() 
	{
		// A die with faceValue 0 also passes, so the first throw of a turn rolls every unselected
		// die.
		return (!isSelected() && !isDisabled());
	}
	
	public final boolean isDisabled()
	{
		return (state == STATE_DISABLED);
	}
	
	public final synchronized boolean isRolling()
	{
		return ( (rollState == ROLL_STATE_PRE_ROLL) || (rollState == ROLL_STATE_ROLLING));
	}

	public final void disable()
	{
		state = STATE_DISABLED;
		setRollState(ROLL_STATE_IDLE);
		
		// Only the dice listener is told, so the view redraws the die as disabled.
		diceListener.faceValueChanged(this);
	}
	
	public final void toggleSelected()
	{
		if (state == STATE_SELECTED)
		{
			state = STATE_UNSELECTED;
		}
		else
		{
			state = STATE_SELECTED;
		}
		
		diceListener.selectionChanged(this);
		// The view controller's own handler also redraws after this, so a touch redraws the die
		// twice.
		gameEngineListener.selectionChanged(this);
	}
	
	public final void select()
	{
		state = STATE_SELECTED;
		
		diceListener.selectionChanged(this);
		gameEngineListener.selectionChanged(this);
	}
	
	public void reset() 
	{
		// A roll still showing ends here, so it cannot finish into the next turn or game.
		cancelRollTicker();
		state = STATE_UNSELECTED;
		setRollState(ROLL_STATE_IDLE);
		
		faceValue = 0;
		rollerIsComputer = false;
		
		diceListener.faceValueChanged(this);
	}
	
	public final synchronized void setRollState(int rollState)
	{
		this.rollState = rollState;
	}

	public final void preRoll()
	{
		// A die the player kept becomes disabled here, so later rolls skip it and it can no longer
		// be selected.
		if (isSelected())
		{
			disable();
		}
		else if (canBeRolled())
		{
			setRollState(ROLL_STATE_PRE_ROLL);
		}	
	}
	
	public void roll(boolean animated, long rollSpeed, boolean isComputer) 
	{
		// Both values are stored even when the die cannot roll, so a selected or disabled die also
		// takes the latest caller's flag.
		rollDuration = rollSpeed;
		rollerIsComputer = isComputer;
		
		if (canBeRolled())
		{
			beginRoll(animated);
		}
	}
	
	public final void printMe()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("Index: ");
		buffer.append(String.valueOf(index));
		buffer.append(", FaceValue: ");
		buffer.append(String.valueOf(faceValue));
		buffer.append(", State: ");
		buffer.append(stateToString(state));
		buffer.append(", RollState: ");
		buffer.append(rollStateToString(rollState));
		
		TJLog.debug(LOG_CATEGORY, buffer.toString());
	}
	
	private static final String stateToString(int s)
	{
		String str;
		
		switch (s)
		{
			case STATE_UNSELECTED: 
				str = "Unselected";
				break;
			
			case STATE_SELECTED: 
				str = "Selected";
				break;
			
			case STATE_DISABLED: 
				str = "Disabled";
				break;
				


			default:
				str = String.valueOf(s);
		}
		
		return str;
	}
	
	private static final String rollStateToString(int s)
	{
		String str;
		
		switch (s)
		{
			case ROLL_STATE_IDLE: 
				str = "Idle";
				break;
			
			case ROLL_STATE_PRE_ROLL: 
				str = "PreRoll";
				break;
			
			case ROLL_STATE_ROLLING: 
				str  = "Rolling";
				break;
				
			default:
				str = String.valueOf(s);
		}
		
		return str;
	}
	

	private final void cancelRollTicker()
	{
		try
		{
			if (rollTicker != null)
			{
				rollTicker.cancel();
			}
			
			rollTicker = null;		
		}
		catch (Exception ex)
		{
			TJLog.error(getClass(), LOG_CATEGORY, "cancelRollTicker", ex);
		}
		
	}
	
	private final void beginRoll(boolean animated)
	{
		TJLog.debug(LOG_CATEGORY, "beginRoll, animated: " + String.valueOf(animated));
		
		// Stopping any earlier timer first keeps two tickers from changing the face value at once.
		cancelRollTicker();
		
		final TKDice dice = this;
		
		rollTicker = new Timer();
		
		// Example: with rollDuration 1000 and ticks every 100 ms, ticks come at about 0, 100, …,
		// 1000 ms, and the roll ends on the first tick past the end time, after about ten or
		// eleven face changes. A non-animated roll uses 0, so the first tick, which runs at once,
		// ends it after a single face value.
		rollEndTime = (animated ? (System.currentTimeMillis() + rollDuration) : 0L );
		setRollState(ROLL_STATE_ROLLING);
					
		TimerTask task = new TimerTask() 
		{    					
			@Override
			public void run() 
			{
				try
				{
					// This runs on the Timer thread, so these listener calls come from off the UI
					// thread.
					faceValue = randomDiceRoll();
					
					diceListener.faceValueChanged(dice);
					
					if (System.currentTimeMillis() > rollEndTime)
					{
						// Cancelling from inside the task lets this run finish but schedules no
						// more ticks.
						cancelRollTicker();
						
						setRollState(ROLL_STATE_IDLE);
						
						diceListener.didFinishRoll(dice);
						gameEngineListener.didFinishRoll(dice);
					}
				}
				catch (Exception ex)
				{
					TJLog.error(getClass(), LOG_CATEGORY, "rollTicker.run", ex);
				}
			}
		};
						
		// A delay of 0 makes the first face value appear immediately.
		rollTicker.schedule(task, 0, rollFrameInterval);	
	}
	
	private static final int randomDiceRoll()
	{
		// nextInt(6) gives 0 to 5, so the result is 1 to 6.
		return sharedRandomGenerator.nextInt(6) + 1;
	}

}
