package com.rennedor.framework;

/**
 * The abstract class represents an approach at achieving abstract static
 * methods which each specific build target/project will need to implement
 * differently.
 */
public abstract class TJGlobals
{
    public static final boolean TJ_RED_RECTS_ENABLED = false;
    public static final String COPYRIGHT = "Copyright \u00A9 2010 Sample Studio";
    public static final String COMPANY_WEB_URL = "http://www.samplestudio.example";
    public static final String HTTPS_PREFIX = "https://";
    public static final String HTTP_PREFIX = "http://";
    
    private static TJGlobals appSpecificGlobals;
    
/**
 * Called by each of the platform specific main entry classes
 * to provide the initialization of the appSpecificGlobals.
 */
public static final void init(TJGlobals globals)
{
    appSpecificGlobals = globals;
}

/**
 * Private method verifies that the singleton has been properly
 * allocated during product initialization.
 */
private static final void verifySingleton()
{
    if (null == appSpecificGlobals)
    {
        throw new UnsupportedOperationException("TJGlobals has not been initialized!");
    }
}

/**
 * Returns the application specific Id.
 */
public static final int getAppId()
{
    verifySingleton();
    return appSpecificGlobals.internalGetAppId();
}

/**
 * Returns an array of bytes that are required to register the app successfully,
 * if one exists for this target/build
 */
public static final byte[] getAppLicenseMaterial()
{
    verifySingleton();
    return appSpecificGlobals.internalGetAppLicenseMaterial();
}

/**
 * Returns true if this build/target is the lite version.
 */
public static final boolean isLiteVersion()
{
    verifySingleton();
    return appSpecificGlobals.internalIsLiteVersion();
}

/**
 * Returns true if this build/target is not the lite version.
 */
public static final boolean isFullVersion()
{
    // A plain negation, so it also throws when TJGlobals has not been initialized.
    return !isLiteVersion();
}

/**
 * Routine accepts a specific application short name and produces the company
 * web site page that will summarize that specific application.
 */
public static final String formatAppWebUrl(String shortName)
{
    // shortName is appended after a single slash with no encoding. A null name appends the text
    // "null".
    StringBuffer sb = new StringBuffer();
    sb.append(COMPANY_WEB_URL);
    sb.append("/");
    sb.append(shortName);
    return sb.toString();
}

// More Apps URL - For launching from within each of the platform main classes.
    public static final String getMoreAppsUrl()
    {
        StringBuffer sb = new StringBuffer();
        // Uses plain HTTP. The settings host is expected without a scheme, since one is prepended
        // here. getAppId throws if TJGlobals has not been initialized.
        sb.append(TJGlobals.HTTP_PREFIX);
        sb.append(TJSettings.getTJGamesUrl());
        sb.append("/tjweb/apps/index?AppId=");
        sb.append(getAppId());
        return sb.toString();
    }
    
    public static final String getAppRegistrationUrl()
    {
        StringBuffer sb = new StringBuffer();
        // Registration uses the HTTPS prefix instead.
        sb.append(TJGlobals.HTTPS_PREFIX);
        sb.append(TJSettings.getTJGamesUrl());
        sb.append("/tjweb/RegisterApp.ashx");
        return sb.toString();
    }
    
/**
 * Based upon the App short name this routine will produce the email to,
 *   subject and body text for the end-user's use.
 */
public static final void formatEmailStrings(StringBuffer sbTo, StringBuffer sbSubj, StringBuffer sbBody, String appName, String appShortName)
{
    // Email to.
    sbTo.append(appShortName);
    // Appends to whatever the caller's buffers already hold; nothing is cleared first.
    sbTo.append("@samplestudio.example");
    
    // Email subject.
    sbSubj.append(appName);
    sbSubj.append(" Emailer");
    
    // Email body.
    sbBody.append("\r\n");
    // Lines end with CRLF. TJDeviceTools must be initialized to supply the platform name and
    // version below.
    sbBody.append("Have a question or comment about ");
    sbBody.append(appName);
    sbBody.append("? Send us an email so that we can make our games better!");
    sbBody.append("\r\nThank you,\r\nSample Studio\r\n\r\n");
    sbBody.append(appName);
    sbBody.append(" for ");
    sbBody.append(TJDeviceTools.getPlatformName());
    sbBody.append(", Version ");
    sbBody.append(TJDeviceTools.getAppVersion());
    sbBody.append("\r\n");
}

protected abstract int internalGetAppId();
protected abstract byte[] internalGetAppLicenseMaterial();
protected abstract boolean internalIsLiteVersion();
}
