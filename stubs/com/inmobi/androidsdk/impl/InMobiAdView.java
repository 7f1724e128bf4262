// Stand-in for the InMobi SDK's InMobiAdView: an empty view that TJAdView lays out and refreshes.
// No ad service is reached: the first request and every loadNewAd answer adRequestFailed to the
// delegate, posted to the main looper like an answer from the network.
package com.inmobi.androidsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.inmobi.androidsdk.InMobiAdDelegate;

public class InMobiAdView extends LinearLayout
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final InMobiAdDelegate delegate;

    private InMobiAdView(Context context, InMobiAdDelegate delegate)
    {
        super(context);
        this.delegate = delegate;
    }

    ///
    /// Make the view for an ad unit and request its first ad
    ///
    /// @param context Context
    /// @param delegate Receives the request results
    /// @param activity Activity showing the ad
    /// @param adUnit Ad unit (slot) number
    /// @return The view
    ///
    public static InMobiAdView requestAdUnitWithDelegate(Context context, InMobiAdDelegate delegate, Activity activity, int adUnit)
    {
        InMobiAdView view = new InMobiAdView(context, delegate);
        view.loadNewAd();
        return view;
    }

    ///
    /// Request a new ad: the delegate hears that none is available. This may be called from any
    /// thread (TJAdView calls it from its refresh timer).
    ///
    public void loadNewAd()
    {
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                delegate.adRequestFailed(InMobiAdView.this);
            }
        });
    }
}
