package com.rennedor.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

///
/// Base class for all activities that enables common platform things like AdMob
/// <p>
public abstract class TJActivityBase extends Activity
{
    /// Default Log Tag
    protected static final String LOG_TAG = "TJLog";

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    /// @cond
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Each lifecycle callback calls super first and then trace, so subclass tracing always
        // sees the platform step already done.
        super.onCreate(savedInstanceState);
        trace("onCreate");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        trace("onRestart");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        trace("onStart");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        trace("onResume");
        // Resume and pause are paired: TJAdView.resume starts its ad refresh timer (lite version
        // only) and pause stops it, so no ad requests run while this activity is not in the
        // foreground.
        resumeAdView();

        // Window flags are applied again on every resume, and only when a subclass overrides
        // isFullScreen to return true.
        if (isFullScreen())
        {
            fixFullScreenViews();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        trace("onPause");
        pauseAdView();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        trace("onStop");
    }

    @Override
    protected void onDestroy()
    {
        // Ad cleanup runs before super.onDestroy. The lookup uses TJAdView.getAdViewId(), which
        // stays -1 until setAdViewId is called.
        destroyAdView();
        super.onDestroy();
        trace("onDestroy");
    }
    /// \endcond

    ///////////////////////////////////////////////////////////////////////////
    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Override this with a return value of true if you want this activity to be full screen
     *
     * @return true if this app is full screen.  defaults to false
     */
    protected boolean isFullScreen()
    {
        // The default is windowed, so fixFullScreenViews never runs unless a subclass opts in.
        return false;
    }

    /**
     * Sets the given text in the provided TextView.
     * <p>
     * Will do nothing if text view is not found
     *
     * @param textViewId ID of the text view to change
     * @param textValue Text for the text view
     */
    protected void setText(int textViewId, String textValue)
    {
        // A missing id, a view that is not a TextView, or any exception leaves the screen
        // unchanged. Exceptions are only logged.
        try
        {
            View view = findViewById(textViewId);
            if ((view != null) && (view instanceof TextView))
            {
                TextView text = (TextView)view;
                text.setText(textValue);
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "setText", ex);
        }
    }

    /**
     * Find an ImageView component by id
     *
     * @param imageViewId Id
     * @return ImageView instance or null if not found
     */
    protected ImageView findImageViewById(int imageViewId)
    {
        View view = this.findViewById(imageViewId);
        // Returns null both when the id is not found and when the view is some other type.
        if (!(view instanceof ImageView))
        {
            view = null;
        }
        return (ImageView)view;
    }

    /**
     * Find an AdView component by id
     *
     * @param adViewId Id
     * @return AdView instance or null if not found
     */
    protected TJAdView findAdViewById(int adViewId)
    {
        View view = this.findViewById(adViewId);
        // Returns null both when the id is not found and when the view is not a TJAdView.
        if (!(view instanceof TJAdView))
        {
            view = null;
        }
        return (TJAdView)view;
    }

    /**
     * Destroy the Ad View that is managing Ad Mob
     */
    protected void destroyAdView()
    {
        try
        {
            TJAdView adView = findAdViewById(TJAdView.getAdViewId());
            if (adView != null)
            {
                adView.destroy();
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "destroyAdView", ex);
        }
    }

    /**
     * Pause the Ad View that is managing Ad Mob
     */
    protected void pauseAdView()
    {
        try
        {
            TJAdView adView = findAdViewById(TJAdView.getAdViewId());
            if (adView != null)
            {
                adView.pause();
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "pauseAdView", ex);
        }
    }

    /**
     * Resume the Ad View that is managing Ad Mob
     */
    protected void resumeAdView()
    {
        try
        {
            TJAdView adView = findAdViewById(TJAdView.getAdViewId());
            if (adView != null)
            {
                adView.resume();
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "resumeAdView", ex);
        }
    }

    /**
     * Re-applies the full screen window flags on the UI thread
     */
    protected void fixFullScreenViews()
    {
        try
        {
            // runOnUiThread runs the task at once when already on the UI thread, and posts it
            // otherwise, so this may be called from any thread.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The mask equals the flag, so each call sets only that one bit and keeps
                        // all other window flags.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                    catch (Exception ex)
                    {
                        TJLog.error(getClass(), "Error fixing full screen layout (run)", ex);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "Error fixing full screen layout", ex);
        }
    }
    
    /**
     * Override this and do something useful with the trace values
     * 
     * @param method Method
     */
    protected void trace(String method)
    {
    }
}
