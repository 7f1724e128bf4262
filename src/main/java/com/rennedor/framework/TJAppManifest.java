package com.rennedor.framework;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

//-----------------------------------------------------------------------------
//
// A class for accessing settings contained in the application manifest.
//
//-----------------------------------------------------------------------------
public final class TJAppManifest 
{
	// Keys to values stored in the application manifest.
	public static final String INMOBI_PUBLISHER_ID_KEY = "INMOBI_PUBLISHER_ID";
	/**
	 * These are names of meta-data entries in the application's manifest.
	 */
	public static final String ADMOB_PUBLISHER_ID_KEY = "ADMOB_PUBLISHER_ID";
	public static final String INMOBI_AD_PRIORITY_KEY = "INMOBI_AD_PRIORITY";
	public static final String ADMOB_AD_PRIORITY_KEY = "ADMOB_AD_PRIORITY";
	
	/**
	 * This is null until init is called. Getters used before then fail inside the helpers and
	 * return "" or 0.
	 */
	private static Activity rootActivity;

	
	//-------------------------------------------------------------------------
	//
	// Initializes the class.
	//
	//-------------------------------------------------------------------------
	public static final void init(Activity rootActivity)
	{
		TJAppManifest.rootActivity = rootActivity;
	}

	
	//-------------------------------------------------------------------------
	//
	// Gets the InMobi publisher ID from the manifest.
	//
	//-------------------------------------------------------------------------	
	public static final String getInMobiPublisherId()
	{
		return (getManifestString(rootActivity, INMOBI_PUBLISHER_ID_KEY));
	}
	
	
	//-------------------------------------------------------------------------
	//
	// Gets the AdMob publisher ID from the manifest.
	//
	//-------------------------------------------------------------------------	
	public static final String getAdMobPublisherId()
	{
		return (getManifestString(rootActivity, ADMOB_PUBLISHER_ID_KEY));
	}
	
	
	//-------------------------------------------------------------------------
	//
	// Gets the InMobi ad priority from the manifest.
	//
	//-------------------------------------------------------------------------	
	public static final int getInMobiAdPriority()
	{
		return (getManifestInt(rootActivity, INMOBI_AD_PRIORITY_KEY));
	}
	
	
	//-------------------------------------------------------------------------
	//
	// Gets the AdMob ad priority from the manifest.
	//
	//-------------------------------------------------------------------------	
	public static final int getAdMobAdPriority()
	{
		return (getManifestInt(rootActivity, ADMOB_AD_PRIORITY_KEY));
	}
	
	//-------------------------------------------------------------------------
	//
	// Gets a string from the application manifest for the specified key.
	//
	//-------------------------------------------------------------------------	
	public static final String getManifestString(Activity activity, String key)
	{
		// "" is returned only when the lookup throws. A missing key in an existing metaData bundle
		// gives null.
		String result = "";
		
		try
		{
			PackageManager pm = activity.getPackageManager();
			// GET_META_DATA is required; without it, metaData is null.
			ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			result = bundle.getString(key);		
		}
		catch (Exception ex)
		{
			Log.e("TJFramework", "Error getting manifest string for key=" + key);
		}

		return (result);
	}
	
	//-------------------------------------------------------------------------
	//
	// Gets an integer from the application manifest for the specified key.
	//
	//-------------------------------------------------------------------------	
	public static final int getManifestInt(Activity activity, String key)
	{
		// 0 is returned both for a missing key and for any failure, so an absent priority and a
		// priority of 0 cannot be told apart.
		int result = 0;
		
		try
		{
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Bundle.getInt returns 0 unless the manifest value was stored as an integer.
			result = bundle.getInt(key);		
		}
		catch (Exception ex)
		{
			Log.e("TJFramework", "Error getting manifest int for key=" + key);
		}

		return (result);
	}
}
