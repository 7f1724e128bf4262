package com.rennedor.framework;

/**
 * Generates and validates license keys derived from the application id, the device id
 * and fixed application-specific material.
 */
public final class TJLicensing {
	
	private static final int LICENSE_KEY_LENGTH = 10;
	private static final int LICENSE_KEY_OFFSET = 8;
	public static final int LICENSE_KEY_STRING_LENGTH = 20;

	/**
	 * Constructor must be kept private in this class
	 */
	private TJLicensing() {
	}

	/**
	 * Ensures that this application has a valid license key
	 * @return true if the application is completely licensed, false otherwise.
	 */
	public static final boolean hasValidLicense() {
		boolean isRegistered;
		
		// Lite builds count as licensed without any key check.
		if (TJGlobals.isLiteVersion()) {
			isRegistered = true;
			
		} else {
			// validate the license key provided by the device against the device-specific properties
			int appId = TJGlobals.getAppId();
			byte[] appLicenseMaterial = TJGlobals.getAppLicenseMaterial();
			String deviceIdAsHexString = TJDeviceTools.getDeviceIdAsHexString();
			// The key reported by the device is tried first, and the persisted key from settings
			// second.
			String validLicenseKey = TJDeviceTools.getLicenseKey();
			isRegistered = TJLicensing.validateLicenseKey(appId, deviceIdAsHexString, appLicenseMaterial, validLicenseKey);
			
			if (isRegistered == false) {
				// fall-back to the persisted version
				validLicenseKey = TJSettings.getLicenseKey();
				isRegistered = TJLicensing.validateLicenseKey(appId, deviceIdAsHexString, appLicenseMaterial, validLicenseKey);
			}
		}
		
		return isRegistered;
	}
	
	/**
	 * Generates a new license key and compares it with the given one
	 * @param applicationId is the unique identifier of the application 
	 * @param deviceId is the UDID of the device in text (hexadecimal) format
	 * @param seed is the fixed application-specific material
	 * @param licenseKey is the license key to check
	 * @return true if the both license keys match, false otherwise or if an error occurs
	 */
	protected static final boolean validateLicenseKey(int applicationId, String deviceId, byte[] seed, String licenseKey) {
		String computedLicenseKey = generateLicenseKey(applicationId, deviceId, seed);
		if (computedLicenseKey == null) { return false; }
		// Both keys must be exactly 20 characters, two hex digits for each of the 10 hash bytes.
		if (computedLicenseKey.length() != LICENSE_KEY_STRING_LENGTH) { return false; }
		if (licenseKey == null) { return false; }
		if (licenseKey.length() != LICENSE_KEY_STRING_LENGTH) { return false; }
		// The comparison is case-sensitive.
		return computedLicenseKey.equals(licenseKey);
	}
	
	/**
	 * Computes the license key for the given application and device
	 * @param appId is the unique identifier of the application 
	 * @param udid is the UDID of the device in text (hexadecimal) format
	 * @param seed is the fixed application-specific material
	 * @return the license key as a hex string, or null if it cannot be generated
	 */
	protected static final String generateLicenseKey(int appId, String udid, byte[] seed) {
		
		try {
			// convert applicationId and deviceId into raw binary
			if (seed == null) { return null; }
			byte[] applicationIdBytes = TJBitConverter.int32ToBytes(0, appId);
			if (applicationIdBytes == null) { return null; }
			byte[] udidBytes = TJStringTools.asciiToByte(udid);
			if (udidBytes == null) { return null; }
			
			// concatenate the application id, the device id and the application-specific material
			byte[] digestMessage = new byte[seed.length + applicationIdBytes.length + udidBytes.length];
			int ix = 0;
			ix += TJBitConverter.copyBytes(applicationIdBytes, 0, digestMessage, ix, applicationIdBytes.length);
			ix += TJBitConverter.copyBytes(udidBytes, 0, digestMessage, ix, udidBytes.length);
			ix += TJBitConverter.copyBytes(seed, 0, digestMessage, ix, seed.length);
			
			// hash the digest message
			byte[] ofsuBytes = TJDeviceTools.sha256Hash(digestMessage);
			
			// return a slice of the hash as a hex string
			return TJStringTools.byteToHex(ofsuBytes, LICENSE_KEY_OFFSET, LICENSE_KEY_LENGTH);
			
		} catch(Exception e) {
			// Any exception yields null, which validateLicenseKey treats as unlicensed.
			TJLog.error(TJLicensing.class, "generateLicenseKey", e);
		}
		
		return null;
	}
}
