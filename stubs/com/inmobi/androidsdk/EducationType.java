// Stand-in for the InMobi SDK's EducationType: the one value TJAdView's delegate answers.
package com.inmobi.androidsdk;

public enum EducationType
{
    Edu_None
}
