// Stand-in for the Google AdMob SDK's AdSize: only the BANNER size that TJAdView asks for.
package com.google.ads;

public final class AdSize
{
    public static final AdSize BANNER = new AdSize();

    private AdSize()
    {
    }
}
