/*
 * Holds one process-wide provider that supplies sound effects and the stats database. init must be
 * called before any create method; otherwise checkProvider throws UnsupportedOperationException.
 * init also asks the provider for a TKStatsDB and passes it to TKStatsDB.init, so the stats
 * database is set up in the same call.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJSoundEffect;

public abstract class TKFactory 
{
	private static TKFactory theTKFactory;
	
	
	private static final void checkProvider() 
	{
		if (theTKFactory == null) 
		{
			throw new UnsupportedOperationException("TKFactory has not been initialized!");
		}
	}

	public static final void init(TKFactory provider) 
	{
		// Calling init again replaces the provider and creates a new stats database.
		theTKFactory = provider;
		
		TKStatsDB.init(provider.internalCreateStatsDB());
	}
	
	public static final TJSoundEffect createDiceRollSound() 
	{
		checkProvider();
		return theTKFactory.internalCreateDiceRollSound();
	}
	
	public static final TJSoundEffect createFarkleSound() 
	{
		checkProvider();
		return theTKFactory.internalCreateFarkleSound();
	}

	public static final TJSoundEffect createScorePointsSound() 
	{
		checkProvider();
		return theTKFactory.internalCreateScorePointsSound();
	}
	
	public static final TJSoundEffect createWinSound() 
	{
		checkProvider();
		return theTKFactory.internalCreateWinSound();
	}
	

	protected abstract TJSoundEffect internalCreateDiceRollSound();

	protected abstract TJSoundEffect internalCreateFarkleSound();

	protected abstract TJSoundEffect internalCreateScorePointsSound();

	protected abstract TJSoundEffect internalCreateWinSound();
	
	protected abstract TKStatsDB internalCreateStatsDB();
}
