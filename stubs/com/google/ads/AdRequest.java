// Stand-in for the Google AdMob SDK's AdRequest: the empty request TJAdView passes to
// AdView.loadAd, and the error code that AdListener.onFailedToReceiveAd reports.
package com.google.ads;

public class AdRequest
{
    /// Why no ad came back. The AdView stand-in serves no ads, so it always reports NO_FILL.
    public enum ErrorCode
    {
        NO_FILL
    }

    public AdRequest()
    {
    }
}
