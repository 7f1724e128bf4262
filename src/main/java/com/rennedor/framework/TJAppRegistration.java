package com.rennedor.framework;

//---------------------------------------------------------------------
//
// Performs app registration.
//
//---------------------------------------------------------------------
public class TJAppRegistration implements TJHttpTransportListener 
{
	private TJHttpTransport httpTransport;
	
	/**
	 * Only these two statuses record the version. Any other status, including 200, leaves it
	 * unsaved, so the next registerApp posts again.
	 */
	private static final int TJ_NEW_APP_REGISTRATION = 201;
	private static final int TJ_UPDATED_APP_REGISTRATION = 202;
	
	//--------------------------------------------------------------------------------------------
	//
	// Constructor.
	//  
	//--------------------------------------------------------------------------------------------	
	public TJAppRegistration() 
	{ 
		// The listener is this object, so didFinish below receives the result of the post.
		this.httpTransport = TJFactory.createHttpTransport();
		this.httpTransport.setListener(this);
	}
	
	public static final void registerApp()
	{
		// Each call makes a new instance with its own transport.
		TJAppRegistration appReg = new TJAppRegistration();
		appReg.registerApp(TJGlobals.getAppId());
	}
	
	
	//--------------------------------------------------------------------------------------------
	//
	// Performs app registration. If this device and version have been registered before then this 
	// will not do anything. If this device has been registered previously but this is a new version
	// then the new version will be registered. Otherwise if this is the first 
	// time the app is being used on this device then it will be registered.
	//  
	//--------------------------------------------------------------------------------------------	
	public void registerApp(int appId)
	{
		String currentVersion = TJDeviceTools.getAppVersion();
		String registeredVersion = TJSettings.getRegisteredAppVersion();
		boolean needsToRegister = false;
		boolean isAnUpdate = false;
		
		// We have registered the app in the past but now there is a new version.
		if (registeredVersion != null)
		{
			// The versions are compared ignoring case, so "1.0A" and "1.0a" count as already
			// registered.
			if (!currentVersion.equalsIgnoreCase(registeredVersion))
			{
				needsToRegister = true;
				isAnUpdate = true;
			}
		}
		else
		{
			// Need to register for the first time.
			needsToRegister = true;
		}
		
		if (needsToRegister)
		{
			// isAnUpdate is true only when a different version was registered before. A first
			// registration sends false.
			byte[] post = buildUploadData(appId, isAnUpdate);
			TJLog.debug(TJStringTools.byteToHex(post));
			
			// Client needs to register.
			httpTransport.beginPost(TJGlobals.getAppRegistrationUrl(), post); 
		}
	}
	
	@Override
	public void stateDidChange(int state) { }
	
	@Override
	public void didReceiveBytes(long amountReceived, long totalAmountReceived) { }
	
	// Called when the registration request has finished.
	@Override
	public void didFinish(TJHttpSummary summary) 
	{
		// HTTP status code == 201 means a new app registration was performed.
		// HTTP status code == 202 means the app version has been updated.
		if (summary.httpResponseCode == TJ_NEW_APP_REGISTRATION ||
			summary.httpResponseCode == TJ_UPDATED_APP_REGISTRATION)
		{
			// This stores the version current when the reply arrives, which is the one posted
			// unless the app changed in between.
			TJSettings.setRegisteredAppVersion(TJDeviceTools.getAppVersion());
		}
	}
	
	
	//------------------------------------------------------------------------
	//
	// Internal helper function. Builds the upload data using an XML structure.
	//
	//------------------------------------------------------------------------	
	private final byte[] buildUploadData(int appId, boolean isAnUpdate)
	{	
		StringBuffer sb = new StringBuffer();
		
		// XML start tag.
		TJStringTools.appendXmlStartElement(sb, "AppRegistration");		
	
		// Add the elements.		
		TJStringTools.appendTextNode(sb, "DeviceId", TJDeviceTools.getDeviceIdAsHexString());				
		TJStringTools.appendTextNode(sb, "AppId", appId);		
		TJStringTools.appendTextNode(sb, "AppVersion", TJDeviceTools.getAppVersion());		
		// DeviceName is always sent empty and Key always "0".
		TJStringTools.appendTextNode(sb, "DeviceName", "");		
		TJStringTools.appendTextNode(sb, "OSVersion", TJDeviceTools.getOSVersion());	
		TJStringTools.appendTextNode(sb, "Model", TJDeviceTools.getDeviceModel());
		TJStringTools.appendTextNode(sb, "Locale", TJDeviceTools.getLocale());
		TJStringTools.appendTextNode(sb, "Key", "0");
		TJStringTools.appendTextNode(sb, "IsUpdate", isAnUpdate);
		
		// XML end tag.
		TJStringTools.appendXmlEndElement(sb, "AppRegistration");
		TJLog.debug(sb.toString());
		
		return (TJStringTools.unicodeToByte(sb.toString()));
	}
}
