// Stand-in for the Android Market licensing library's AESObfuscator: built by TKHomeScreen from a
// salt, the package name and the device id. Nothing is stored here, because no licence response is
// ever kept.
package com.android.vending.licensing;

public class AESObfuscator implements Obfuscator
{
    public AESObfuscator(byte[] salt, String packageName, String deviceId)
    {
    }
}
