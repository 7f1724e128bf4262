// Stand-in for the Google AdMob SDK's AdView: an empty view that TJAdView lays out, listens to and
// loads. No ad service is reached: every load answers onFailedToReceiveAd(NO_FILL), posted to the
// main looper like an answer from the network.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdListener listener;

    public AdView(Activity activity, AdSize size, String publisherId)
    {
        super(activity);
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    ///
    /// Request an ad: the listener hears that none is available.
    ///
    /// @param request Ad request
    ///
    public void loadAd(AdRequest request)
    {
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                if (listener != null)
                {
                    listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    ///
    /// Stop loading: answers not yet delivered are dropped.
    ///
    public void stopLoading()
    {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
