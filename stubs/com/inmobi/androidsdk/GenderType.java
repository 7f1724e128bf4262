// Stand-in for the InMobi SDK's GenderType: the one value TJAdView's delegate answers.
package com.inmobi.androidsdk;

public enum GenderType
{
    G_None
}
