/*
 * Stores typed application preferences through one platform-specific subclass registered with
 * init, and offers named accessors for audio, registered version, license key, log level and games
 * URL on top of a generic key/value layer. Every typed setter turns its value into bytes with
 * TJBitConverter (little-endian for multi-byte integers) and passes them to setPreferenceAsBinary,
 * which puts the key name and a zero byte in front before handing the record to
 * internalSetPreference. Every typed getter goes back through getPreferenceAsBinary, which strips
 * that prefix and returns null when nothing remains, so the caller's default is used. init must
 * run before any preference read, write or removal, or verifySingleton throws.
 */
package com.rennedor.framework;

public abstract class TJSettings 
{
	public  static final boolean isAudioEnabled()
	{
		// With no stored value, or a stored value that extracts to nothing, audio counts as
		// enabled.
		return getPreferenceAsBoolean(TJ_AUDIO_ENABLED_KEY, TJ_AUDIO_ENABLED_DEFAULT);
	}
	public static final void toggleAudioEnabled(boolean toggle)
	{
		setPreferenceAsBoolean(TJ_AUDIO_ENABLED_KEY, toggle);
	}
	public static final void resetAudioEnabled()
	{
		removePreference(TJ_AUDIO_ENABLED_KEY);
	}
	
	public  static final String getRegisteredAppVersion()
	{
		// Returns null until a version has been set, because the default is null; the license key
		// getter below behaves the same way.
		return getPreferenceAsString(TJ_REGISTERED_VERSION_KEY, TJ_REGISTERED_VERSION_DEFAULT);
	}
	public static final void setRegisteredAppVersion(String _new_version)
	{
		setPreferenceAsString(TJ_REGISTERED_VERSION_KEY, _new_version);
	}
	public static final void resetRegisteredAppVersion()
	{
		removePreference(TJ_REGISTERED_VERSION_KEY);
	}
	
	public  static final String getLicenseKey()
	{
		return getPreferenceAsString(TJ_LICENSE_KEY, TJ_LICENSE_KEY_DEFAULT);
	}
	public static final void setLicenseKey(String _license_key)
	{
		setPreferenceAsString(TJ_LICENSE_KEY, _license_key);
	}
	public static final void resetLicenseKey()
	{
		removePreference(TJ_LICENSE_KEY);
	}
	
	public  static final int getLogLevel()
	{
		return getPreferenceAsInt32(TJ_LOG_LEVEL_KEY, TJ_LOG_LEVEL_DEFAULT);
	}
	public static final void setLogLevel(int _new_log_level)
	{
		// Persists the level first and then applies it to TJLog, so the running logger matches the
		// stored value.
		setPreferenceAsInt32(TJ_LOG_LEVEL_KEY, _new_log_level);
		TJLog.setLogLevel(_new_log_level);
	}
	public static final void resetLogLevel()
	{
		removePreference(TJ_LOG_LEVEL_KEY);
		// Removing the key alone would leave TJLog at the old level, so this also restores the
		// default level there.
		TJLog.setLogLevel(TJ_LOG_LEVEL_DEFAULT);
	}
	
	public  static final String getTJGamesUrl()
	{
		// Falls back to the built-in host name whenever the key is unset or has been reset.
		return getPreferenceAsString(TJ_GAMES_URL_KEY, TJ_GAMES_URL_DEFAULT);
	}
	public static final void setTJGamesUrl(String _url)
	{
		setPreferenceAsString(TJ_GAMES_URL_KEY, _url);
	}
	public static final void resetTJGamesUrl()
	{
		removePreference(TJ_GAMES_URL_KEY);
	}
	
	public static final void init(TJSettings _TJSettings)
	{
		// Replaces any earlier instance; passing null returns the class to the state where
		// verifySingleton throws.
		theSettings = _TJSettings;
	}
	
	// ----------------------------------------------
	// ------------------> DATA APIS <---------------
	// ----------------------------------------------
	public static final byte[] getPreferenceAsBinary(String name)
	{
		verifySingleton();
		
		// internalGetPreference yields the stored record (name, zero byte, value); extractPrefData
		// cuts it down to the value bytes, or null when the key is absent.
		return extractPrefData(theSettings.internalGetPreference(name));
	}
	
	public static final String getPreferenceAsString(String name, String _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		// A missing preference yields _default; a present one is decoded over the whole value
		// array.
		return (bdata != null ? TJBitConverter.getAsciiString(bdata, 0, bdata.length) : _default);
	}
	
	public static final long getPreferenceAsInt64(String name, long _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		// Reads from offset 0 in little-endian order, matching the byte order setPreferenceAsInt64
		// writes.
		return (bdata != null ? TJBitConverter.getInt64(TJBitConverter.LITTLE_ENDIAN, bdata, 0) : _default);
	}
	
	public static final int getPreferenceAsInt32(String name, int _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		return (bdata != null ? TJBitConverter.getInt32(TJBitConverter.LITTLE_ENDIAN, bdata, 0) : _default);
	}
	
	public static final short getPreferenceAsInt16(String name, short _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		return (bdata != null ? TJBitConverter.getInt16(TJBitConverter.LITTLE_ENDIAN, bdata, 0) : _default);
	}
	
	public static final byte getPreferenceAsInt8(String name, byte _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		return (bdata != null ? TJBitConverter.getInt8(bdata, 0) : _default);
	}
	
	public static final long getPreferenceAsUInt32(String name, long _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		// The result is a long, wider than the 32 bits read, so the unsigned range fits.
		return (bdata != null ? TJBitConverter.getUInt32(TJBitConverter.LITTLE_ENDIAN, bdata, 0) : _default);
	}
	
	public static final int getPreferenceAsUInt16(String name, int _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		return (bdata != null ? TJBitConverter.getUInt16(TJBitConverter.LITTLE_ENDIAN, bdata, 0) : _default);
	}
	
	public static final int getPreferenceAsUInt8(String name, int _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		return (bdata != null ? TJBitConverter.getUInt8(bdata, 0) : _default);
	}
	
	public static final boolean getPreferenceAsBoolean(String name, boolean _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		return (bdata != null ? TJBitConverter.getBoolean(bdata, 0) : _default);
	}
	
	public static final double getPreferenceAsDouble(String name, double _default)
	{
		byte[] bdata = getPreferenceAsBinary(name);
		
		return (bdata != null ? TJBitConverter.getDouble(bdata, 0) : _default);
	}
	
	public static final void setPreferenceAsBinary(String name, byte[] data)
	{
		verifySingleton();
		
		// The platform layer receives the full record built by serializePref, not just the data
		// bytes.
		theSettings.internalSetPreference(name, serializePref(name, data));
	}
	
	public static final void setPreferenceAsString(String name, String data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.asciiToNullTerminatedBytes(data));
	}
	
	public static final void setPreferenceAsInt64(String name, long data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.int64ToBytes(TJBitConverter.LITTLE_ENDIAN, data));
	}
	
	public static final void setPreferenceAsInt32(String name, int data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.int32ToBytes(TJBitConverter.LITTLE_ENDIAN, data));
	}
	
	public static final void setPreferenceAsInt16(String name, short data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.int16ToBytes(TJBitConverter.LITTLE_ENDIAN, data));
	}
	
	public static final void setPreferenceAsInt8(String name, byte data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.int8ToBytes(data));
	}
	
	public static final void setPreferenceAsUInt32(String name, int data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.uint32ToBytes(TJBitConverter.LITTLE_ENDIAN, data));
	}
	
	public static final void setPreferenceAsUInt16(String name, short data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.uint16ToBytes(TJBitConverter.LITTLE_ENDIAN, data));
	}
	
	public static final void setPreferenceAsUInt8(String name, byte data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.uint8ToBytes(data));
	}
	
	public static final void setPreferenceAsDouble(String name, double data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.doubleToBytes(data));
	}
	
	public static final void setPreferenceAsBoolean(String name, boolean data)
	{
		verifySingleton();
		
		setPreferenceAsBinary(name, TJBitConverter.booleanToBytes(data));
	}
	
	public static final void removePreference(String name)
	{
		verifySingleton();
		
		// Removes the whole record; later getters see null and return their defaults.
		theSettings.internalRemovePreference(name);
	}
	
	public static final String[] getAllPreferenceKeys()
	{
		verifySingleton();
		return theSettings.internalGetAllPreferenceKeys();
	}
	
	public static final void removeAllPreferences()
	{
		// Keys are fetched once up front and then removed one by one; a null key array means there
		// is nothing to remove.
		String[] allprefs = getAllPreferenceKeys();
		
		if (allprefs != null)
		{
			for (int i = 0; i < allprefs.length; i++)
			{
				removePreference(allprefs[i]);
			}
		}
	}
	
	// =============================================================
	// -----------------> PLATFORM SPECIFIC API <----------------
	// =============================================================
	protected abstract String[] internalGetAllPreferenceKeys();
	protected abstract byte[] internalGetPreference(String name);
	protected abstract void internalRemovePreference(String name);
	protected abstract void internalSetPreference(String name, byte[] data);

	// =============================================================
	// --------------------------> UTILS <-------------------------
	// =============================================================
	protected static final byte[] serializePref(String name, byte[] data)
	{
		// One byte per character of name, one zero separator, then the data; for example name "AB"
		// with 4 data bytes gives 2 + 1 + 4 = 7 bytes.
		int totalsize = name.length()+1+data.length;
		byte[] tmp = new byte[totalsize];
		int tmpindex = 0;
		
		// Each put adds the count of bytes it wrote, so tmpindex moves past the name, then the
		// separator, then the data.
		tmpindex += TJBitConverter.putAsciiString(tmp, tmpindex, name, name.length());
		tmpindex += TJBitConverter.putUInt8(tmp, tmpindex, 0);
		tmpindex += TJBitConverter.copyBytes(data, 0, tmp, tmpindex, data.length);
		
		return tmp;
	}
	
	protected static final byte[] extractPrefData(byte[] src)
	{
		byte[] pref = null;
		
		if (src == null)
		{
			return pref;
		}
		
		int offset = 0;
		// The key text at the start of the record plus one byte for the zero separator gives the
		// offset where the value begins.
		String key = TJBitConverter.getAsciiString(src, offset, src.length);
		offset = offset + key.length() + 1;
		
		int prefsize = src.length-offset;
		// A record holding only the key and separator yields null, so a stored empty value reads
		// back as absent and typed getters return their defaults.
		if (prefsize > 0)
		{
			pref = new byte[prefsize];
			TJBitConverter.copyBytes(src, offset, pref, 0, prefsize);
		}
		
		return pref;
	}
	
	protected static final void verifySingleton()
	{
		// Every preference read, write and removal reaches this check, so use before init fails
		// with this exception rather than a NullPointerException.
		if (theSettings == null) throw new UnsupportedOperationException("TJSettings has not been initialized!");
	}
	
	private static TJSettings theSettings = null;
	
	private static final String TJ_AUDIO_ENABLED_KEY = "TJ_AUDIO_ENABLED_KEY";
	private static final boolean TJ_AUDIO_ENABLED_DEFAULT = true;
	
	private static final String TJ_REGISTERED_VERSION_KEY = "TJ_REGISTERED_VERSION_KEY";
	private static final String TJ_REGISTERED_VERSION_DEFAULT = null;
	
	private static final String TJ_LICENSE_KEY = "TJ_LICENSE_KEY";
	private static final String TJ_LICENSE_KEY_DEFAULT = null;
	
	private static final String TJ_LOG_LEVEL_KEY = "TJ_LOG_LEVEL_KEY";
	/**
	 * Tied to TJLogEntry's default so an unset key and resetLogLevel agree with the logger's own
	 * default.
	 */
	private static final int TJ_LOG_LEVEL_DEFAULT = TJLogEntry.DEFAULT_LOG_LEVEL;
	
	private static final String TJ_GAMES_URL_KEY = "TJ_GAMES_URL_KEY";
	private static final String TJ_GAMES_URL_DEFAULT = "www.games.example";
}
