package com.rennedor.framework;

/**
 * This class provides access to the methods within the device and device
 * vendor specific code to help perform specific device tasks in each
 * supported mobile platform.
 */
public abstract class TJDeviceTools
{
    /**
     * 2 bytes of platform id + 4 bytes of device id + 14 zero bytes = 20.
     */
    public static final int BINARY_DEVICE_ID_LENGTH = 20;
    
    /** Holds the implementation details associated with this platform. */
    private static TJDeviceTools theDeviceTools;
    
/**
 * Sets the platform specific implementation used by the static methods.
 */
public static final void init(TJDeviceTools deviceTools)
{
    // One implementation is shared by all the static methods, and a later call replaces the
    // earlier one. Passing null makes every accessor throw again.
    theDeviceTools = deviceTools;
}

/**
 * Checks that a platform specific implementation has been supplied through init.
 */
private static final void checkProvider()
{
    // Every accessor calls this first, so use before init fails with UnsupportedOperationException
    // rather than NullPointerException.
    if (null == theDeviceTools)
    {
        throw new UnsupportedOperationException("DeviceTools has not been initialized!");
    }
}

/**
 * Gets the application version string.
 */
public static final String getAppVersion()
{
    checkProvider();
    return theDeviceTools.internalGetAppVersion();
}

/**
 * Gets the application version string as a double value.  Returns -1.0 if the
 * version can't be parsed as a number.
 */
public static final double getAppVersionAsDouble()
{
    // Called outside the try, so the not-initialized exception still propagates to the caller.
    String version = getAppVersion();
    double result = -1.0;
    try
    {
        // "1.5" gives 1.5. "1.2.3" or a null version throws inside parseDouble and yields -1.0.
        result = Double.parseDouble(version);
    }
    catch (Exception e)
    {
        /* Do nothing with error. */
    }
    return result;
}

/**
 * Gets the current device's unique identifier.
 */
public static final int getDeviceId()
{
    checkProvider();
    return theDeviceTools.internalGetDeviceId();
}

/**
 * Gets the name of the currently running platform.
 */
public static final String getPlatformName()
{
    checkProvider();
    return theDeviceTools.internalGetPlatformName();
}

/**
 * Gets the name of the appropriate subfolder within our deployed website
 * hosting help information for the currently running platform.
 */
public static final String getPlatformHelpUrlSubfolder()
{
    checkProvider();
    return theDeviceTools.internalGetPlatformHelpUrlSubfolder();
}

/**
 * Gets the current device's hexadecimal identifier.
 */
public static final String getDeviceIdAsHexString()
{
    // There is no checkProvider call here because getDeviceId performs it.
    return TJStringTools.toHex(getDeviceId());
}

/**
 * The binary device identifier is a 20-byte device identifier.  It is laid out
 * as follows across the 20-bytes starting with the first byte:
 *    1.   Platform Id (2-bytes)
 *    2.   Device Id (4-bytes)
 *    3.   Zeros (14-bytes)
 */
public static final byte[] getBinaryDeviceId()
{
    checkProvider();
    
    byte[] wrapper = new byte[BINARY_DEVICE_ID_LENGTH];
    
    // Zero out the wrapper.
    TJBitConverter.zeroBytes(wrapper, 0, wrapper.length);
    
    // Now fill in the wrapper with the values that we have.
    int offset = 0;
    // offset advances by what each put returns. With the layout above, the device id starts at
    // byte 2 and bytes 6-19 keep their zero value.
    offset += TJBitConverter.putUInt16(TJBitConverter.LITTLE_ENDIAN, wrapper, offset, theDeviceTools.internalGetPlatformId());
    offset += TJBitConverter.putUInt32(TJBitConverter.LITTLE_ENDIAN, wrapper, offset, theDeviceTools.internalGetDeviceId());
    
    // Remaining bytes are zeroized.
    return wrapper;
}

/**
 * Gets a version number for the current operating system for the currently
 * running device.
 */
public static final String getOSVersion()
{
    checkProvider();
    return theDeviceTools.internalGetOSVersion();
}

/**
 * Gets information about the type of device being used, if possible.
 */
public static final String getDeviceModel()
{
    checkProvider();
    return theDeviceTools.internalGetDeviceModel();
}

/**
 * Attempts to open a URL via a web browser.
 */
public static final void launchUrl(String webUrl)
{
    checkProvider();
    theDeviceTools.internalLaunchUrl(webUrl);
}

/**
 * Attempts to vibrate the phone for the specified duration of milliseconds.
 */
public static final void vibrateDevice(int duration)
{
    checkProvider();
    theDeviceTools.internalVibrateDevice(duration);
}

/**
 * Attempts to launch the email application, passing in the supplied
 * recipient, subject and body.
 */
public static final void launchEmail(String to, String subject, String body)
{
    checkProvider();
    theDeviceTools.internalLaunchEmail(to, subject, body);
}

/**
 * Gets the locale of the device if that information is supported.
 */
public static final String getLocale()
{
    checkProvider();
    return theDeviceTools.internalGetLocale();
}

/**
 * Provides a SHA-256 hash implementation.
 */
public static final byte[] sha256Hash(byte[] data)
{
    checkProvider();
    return theDeviceTools.internalSha256Hash(data);
}

/**
 * Gets the license key for the current app, if available.
 */
public static final String getLicenseKey()
{
    checkProvider();
    return theDeviceTools.internalGetLicenseKey();
}

protected abstract String internalGetAppVersion();
protected abstract int internalGetDeviceId();
/**
 * getBinaryDeviceId writes this value into two bytes.
 */
protected abstract int internalGetPlatformId();
protected abstract String internalGetPlatformName();
protected abstract String internalGetPlatformHelpUrlSubfolder();
protected abstract String internalGetOSVersion();
protected abstract String internalGetDeviceModel();
protected abstract void internalLaunchUrl(String webUrl);
protected abstract void internalVibrateDevice(int duration);
protected abstract void internalLaunchEmail(String to, String subject, String body);
protected abstract String internalGetLocale();
protected abstract byte[] internalSha256Hash(byte[] data);
protected abstract String internalGetLicenseKey();
}
