// Stand-in for the Google AdMob SDK's Ad: the ad source named in every AdListener callback that
// TJAdView implements.
package com.google.ads;

public interface Ad
{
}
