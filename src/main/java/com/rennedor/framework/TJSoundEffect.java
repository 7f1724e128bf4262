/*
 * Plays a platform sound on a new thread for each call while audio is enabled, logging any
 * exception instead of throwing.
 */
package com.rennedor.framework;

public abstract class TJSoundEffect 
{
	public void play()
	{
		if (TJSettings.isAudioEnabled())
		{
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						internalPlay();
					}
					catch (Exception e)
					{
						TJLog.error(getClass(), "play.run", e);
					}
				}
			};
			t.start();
		}
	}
	
	protected abstract void internalPlay();
}
