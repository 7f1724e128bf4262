// Stand-in for the InMobi SDK's InMobiAdDelegate: the request results and targeting answers that
// TJAdView implements as the delegate of its InMobiAdView.
package com.inmobi.androidsdk;

import android.location.Location;

import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

public interface InMobiAdDelegate
{
    public void adRequestCompleted(InMobiAdView adView);

    public void adRequestFailed(InMobiAdView adView);

    public String siteId();

    public boolean isLocationInquiryAllowed();

    public Location currentLocation();

    public boolean isPublisherProvidingLocation();

    public boolean testMode();

    public String postalCode();

    public String areaCode();

    public Date dateOfBirth();

    public GenderType gender();

    public String keywords();

    public String searchString();

    public int income();

    public EducationType education();

    public EthnicityType ethnicity();

    public int age();

    public String interests();
}
