package com.rennedor.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

///
/// Implementation of all Ad Views for all Ad Systems
///
public class TJAdView extends FrameLayout implements AdListener, InMobiAdDelegate
{
    /// Ad Refresh Time 30 seconds
    private static final int    AD_REFRESH_TIME = 30000;
    
    /// The background drawable ID
    private static int          backgroundDrawableId = -1;

    /// The View ID
    private static int          adViewId = -1;

    /// AdMob Priority
    private static int          adMobPriority = 0;

    /// InMobi Priority
    private static int          inMobiPriority = 0;

    /// AdMob Publisher ID
    private static String       adMobPublisherId = null;

    /// InMobi Site ID
    private static String       inMobiSiteId = null;

    /// The Logo view.  It will be shown until some Ad can be retreived
    private ImageView           backgroundView;

    /// The AdMob View
    private AdView              adMobView;

    /// AdMobRequest
    private AdRequest           adMobRequest;

    /// InMobi Ad + Layout Container
    private InMobiAdView        inMobiView;
    /**
     * The container is what gets added to this FrameLayout. refreshAdDisplay toggles only the
     * inner inMobiView, not the container.
     */
    private LinearLayout        inMobiViewContainer;

    /// Timer to get new ads
    private Timer               refreshTimer;

    /// Has a pending AdMob Ad to show
    private boolean             hasAdMobAdToShow = false;

    /// Has a pending InMobi Ad to show
    private boolean             hasInMobiAdToShow = false;

    /**
     * Create an AdView from a xml file
     *
     * @param context Context
     * @param attrs ?
     */
    public TJAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        constructMe(context);
    }

    /**
     * Create an AdView from java code
     *
     * @param context Context
     */
    public TJAdView(Context context)
    {
        super(context);
        constructMe(context);
    }

    /**
     * Constructor common enough
     *
     * @param context Context
     */
    private void constructMe(Context context)
    {
        // Outside the lite version no child views are created, so adMobView and inMobiView stay
        // null. That makes destroy, refreshAds and the visibility updates do nothing.
        if (TJGlobals.isLiteVersion())
        {
            // Precondition: this view must be built with an Activity context, or this cast throws.
            Activity activity = (Activity)context;
            // FrameLayout draws children in the order they are added. The background goes first so
            // both ad views draw above it.
            initBackground(context);
            initAdMob(activity);
            initInMobi(activity);
            setVisibility(View.VISIBLE);
        }
        else
        {
            setVisibility(View.GONE);
        }
    }

    ///
    /// Set the Background Drawable ID
    ///
    /// @param drawableResourceId Drawable id
    ///
    public static final void setBackgroundDrawableId(int drawableResourceId)
    {
        // This must be set before any TJAdView is constructed, because initBackground reads it
        // only at construction. The default is -1.
        backgroundDrawableId = drawableResourceId;
    }

    ///
    /// Set the View ID (mostly for the look up) after the fact if it was defined in a layout and not set beforehand
    ///
    /// @param id ID
    ///
    public static final void setAdViewId(int id)
    {
        // The id is static and shared by every instance. TJActivityBase finds the ad view through
        // it, so leaving it at -1 makes the activity's pause, resume and destroy find nothing.
        adViewId = id;
    }

    ///
    /// Get the View ID
    ///
    public static final int getAdViewId()
    {
        return adViewId;
    }

    ///
    /// Pause the Ad View from getting any more ads
    ///
    public void pause()
    {
        stopRefreshTimer();
    }

    ///
    /// Resume the Ad View from getting any more ads
    ///
    public void resume()
    {
        // pause always stops the timer, but resume restarts it only in the lite version.
        if (TJGlobals.isLiteVersion())
        {
            startRefreshTimer();
        }
    }

    ///
    /// Disable the adMob view as it's being destroyed or not used any more
    ///
    public void destroy()
    {
        // Each step checks for null, so a second call, or a call on a non-lite view, only skips
        // the work.
        destroyAdMob();
        destroyInMobi();
    }

    ///
    /// Destroy AdMob
    ///
    private void destroyAdMob()
    {
        try
        {
            if (adMobView != null)
            {
                TJLog.info("Cleaning up AdMob Ad");
                adMobView.stopLoading();
                adMobView = null;
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "destroyAdMob", ex);
        }
    }

    ///
    /// Destroy InMobi Ad
    ///
    private void destroyInMobi()
    {
        try
        {
            if (inMobiView != null)
            {
                TJLog.info("Cleaning up InMobi Ad");
                inMobiView = null;
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "destroyInMobi", ex);
        }
    }

    ///
    /// Set up the background view to show while loading ads
    ///
    /// @param context Context
    ///
    private void initBackground(Context context)
    {
        backgroundView = new ImageView(context);
        backgroundView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        backgroundView.setAdjustViewBounds(true);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundView.setBackgroundDrawable(null);
        backgroundView.setImageResource(backgroundDrawableId);
        addView(backgroundView);
    }
    
    ///
    /// Set up the Ad Mob view
    ///
    /// @param activity Associated Activity
    ///
    private void initAdMob(Activity activity)
    {
        // Priorities are static and re-read from TJAppManifest on every construction, so the
        // newest TJAdView sets them for all instances.
        adMobPriority = TJAppManifest.getAdMobAdPriority();
        if (adMobPriority > 0)
        {
            // The publisher id is read from the manifest once and then cached for all later
            // instances.
            if (adMobPublisherId == null)
            {
                adMobPublisherId =  TJAppManifest.getAdMobPublisherId();
            }
            adMobView = new AdView(activity, AdSize.BANNER, adMobPublisherId);
            adMobView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            adMobView.setId(0x9509);
            adMobView.setBackgroundColor(Color.TRANSPARENT);
            // onReceiveAd and onFailedToReceiveAd on this listener set the AdMob flag that
            // refreshAdDisplay reads.
            adMobView.setAdListener(this);
            adMobRequest = new AdRequest();
            addView(adMobView);
            // AdMob is loaded only once here. The refresh timer requests new ads from InMobi only.
            adMobView.loadAd(adMobRequest);
        }
    }

    ///
    /// Set up InMobi Ads
    ///
    /// @param activity Activity
    ///
    private void initInMobi(Activity activity)
    {
        inMobiPriority = TJAppManifest.getInMobiAdPriority();
        if (inMobiPriority > 0)
        {
            if (inMobiSiteId == null)
            {
                inMobiSiteId = TJAppManifest.getInMobiPublisherId();
            }
            inMobiViewContainer = new LinearLayout(activity);
            inMobiViewContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // The delegate is this view, and InMobi reads siteId() from it. inMobiSiteId is
            // therefore filled in just above, before this call.
            inMobiView = InMobiAdView.requestAdUnitWithDelegate(activity.getApplicationContext(), this, activity, 9);
            inMobiView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            inMobiView.setGravity(Gravity.CENTER_HORIZONTAL);
            inMobiViewContainer.addView(inMobiView);
            addView(inMobiViewContainer);
        }
    }

    ///
    /// Start Ad Refresh timer
    ///
    private void startRefreshTimer()
    {
        // Stopping first means repeated resume calls never leave two timers running.
        stopRefreshTimer();
        try
        {
            refreshTimer = new Timer();
            // Delay 0 and period AD_REFRESH_TIME: the first refresh runs at once, then every 30000
            // ms. For example, a resume at t=0 refreshes at 0, 30 s, 60 s and so on. The task runs
            // on the Timer's own thread, not the UI thread.
            refreshTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    refreshAds();
                }
            }, 0, AD_REFRESH_TIME);
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "startRefreshTimer", ex);
        }
    }

    ///
    /// Stop Refresh Timer
    ///
    private void stopRefreshTimer()
    {
        try
        {
            if (refreshTimer != null)
            {
                refreshTimer.cancel();
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "stopRefreshTimer", ex);
        }
        finally
        {
            // A cancelled java.util.Timer cannot be scheduled again. Clearing the field makes
            // startRefreshTimer build a new one.
            refreshTimer = null;
        }
    }

    ///
    /// Refresh the ads, request new ones and figure out how to display them
    ///
    private void refreshAds()
    {
        try
        {
            // This is checked on every tick, so switching to the full version stops further
            // requests from inside the timer task itself.
            if (TJGlobals.isFullVersion())
            {
                TJLog.info("Full Version, cancelling Ad Requests");
                stopRefreshTimer();
            }
            else
            {
                // we may want to switch to a new ad
                if (inMobiView != null)
                {
                    TJLog.info("Requesting new InMobi Ad");
                    inMobiView.loadNewAd();
                }
            }
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "refreshAds", ex);
        }
    }

    ///
    /// Implementation for AdMob notification that an ad has been received
    ///
    /// @param ad Ad
    ///
    public void onReceiveAd(Ad ad)
    {
        TJLog.info("AdMob", "onReceiveAd");
        hasAdMobAdToShow = true;
        refreshAdDisplay();
    }

    ///
    /// Implementation for AdMob notificatiob that an ad could not be received
    ///
    /// @param ad Ad
    /// @param error Error
    ///    
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error)
    {
        TJLog.info("AdMob", "onFailedToReceiveAd, ErrorCode: " + error);
        hasAdMobAdToShow = false;
        refreshAdDisplay();
    }

    ///
    /// Implementation for AdMob notification to present (show) a screen
    ///
    /// @param ad Ad
    ///
    public void onPresentScreen(Ad ad)
    {
        TJLog.info("AdMob", "onPresentScreen");
    }

    ///
    /// Implementation for AdMob notification to dismiss a screen
    ///
    /// @param ad Ad
    ///
    public void onDismissScreen(Ad ad)
    {
        TJLog.info("AdMob", "onDismissScreen");
    }

    ///
    /// Implementation for AdMob notification that we are leaving the application
    ///
    /// @param ad Ad
    ///
    public void onLeaveApplication(Ad ad)
    {
        TJLog.info("AdMob", "onLeaveApplication");
    }

    ///
    /// Implementation for InMobi notification that the ad request has completed
    ///
    /// @param adView Ad View
    ///    
    public void adRequestCompleted(InMobiAdView adView)
    {
        TJLog.info("InMobi", "adRequestCompleted");
        hasInMobiAdToShow = true;
        refreshAdDisplay();
    }

    ///
    /// Implementation for InMobi notification that the ad request has failed
    ///
    /// @param adView Ad View
    ///    
    public void adRequestFailed(InMobiAdView adView)
    {
        TJLog.info("InMobi", "adRequestFailed");
        hasInMobiAdToShow = false;
        refreshAdDisplay();
    }

    ///
    /// Implementation of InMobi Delegate, Site ID
    ///
    /// @return InMobi Site ID
    ///    
    public String siteId()
    {
        return inMobiSiteId;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public boolean isLocationInquiryAllowed()
    {
        // No targeting data is supplied. Location inquiry is allowed, but no location is provided,
        // and every profile method returns null, a None value or -1.
        return true;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public Location currentLocation()
    {
        return null;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public boolean isPublisherProvidingLocation()
    {
        return false;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public boolean testMode()
    {
        return false;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public String postalCode()
    {
        return null;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public String areaCode()
    {
        return null;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public Date dateOfBirth()
    {
        return null;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public GenderType gender()
    {
        return GenderType.G_None;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public String keywords()
    {
        return null;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public String searchString()
    {
        return null;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public int income()
    {
        return -1;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public EducationType education()
    {
        return EducationType.Edu_None;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public EthnicityType ethnicity()
    {
        return EthnicityType.Eth_None;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public int age()
    {
        return -1;
    }

    ///
    /// InMobi Ad Delegate
    ///
    public String interests()
    {
        return null;
    }

    ///
    /// Helper function that decides on which ad view will be displayed
    ///
    private void refreshAdDisplay()
    {
        try
        {
            //
            // will need the context to update views on its UI thread
            //
            final Activity activity = (Activity)getContext();
            TJLog.info("refreshAdDisplay, context=" + activity.getClass().getName());
            activity.runOnUiThread(new Runnable()
            {
                public void run() {
                    try
                    {
                        //
                        // need to choose the ad that will be displayed
                        //
                        boolean adMobIsEnabled = (adMobPriority > 0);
                        boolean inMobiIsEnabled = (inMobiPriority > 0);

                        boolean adMobHasAdToShow = (adMobIsEnabled && hasAdMobAdToShow);
                        boolean inMobiHasAdToShow = (inMobiIsEnabled && hasInMobiAdToShow);

                        //
                        // now choose which ad network to show (if both networks are available)
                        //
                        int inMobiViewVisibility = View.INVISIBLE;
                        int adMobViewVisibility = View.INVISIBLE;
                        if (adMobHasAdToShow && !inMobiHasAdToShow)
                        {
                            TJLog.info("AdMob is only available, switching to AdMob Ads");
                            adMobViewVisibility = View.VISIBLE;
                        }
                        else if (!adMobHasAdToShow && inMobiHasAdToShow)
                        {
                            TJLog.info("InMobi is only available, switching to InMobi Ads");
                            inMobiViewVisibility = View.VISIBLE;
                        }
                        else if (adMobHasAdToShow && inMobiHasAdToShow)
                        {
                            if (adMobPriority >= inMobiPriority)
                            {
                                TJLog.info("Both are available, switching to AdMob Ads");
                                adMobViewVisibility = View.VISIBLE;
                            }
                            else
                            {
                                TJLog.info("Both are available, switching to InMobi Ads");
                                inMobiViewVisibility = View.VISIBLE;
                            }
                        }
                        else
                        {
                            TJLog.info("No Ads available, hiding both");
                        }

                        //
                        // let's busy the UI thread for as little as possible!
                        //
                        if (adMobView != null)
                        {
                            TJLog.info("Settings AdMob Visibility to " + adMobViewVisibility);
                            adMobView.setVisibility(adMobViewVisibility);
                        }

                        if (inMobiView != null)
                        {
                            TJLog.info("Settings InMobi Visibility to " + inMobiViewVisibility);
                            inMobiView.setVisibility(inMobiViewVisibility);
                        }
                    }
                    catch (Exception ex)
                    {
                        TJLog.error(this.getClass(), "refreshAdDisplay.run", ex);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "refreshAdDisplay", ex);
        }
    }
}
