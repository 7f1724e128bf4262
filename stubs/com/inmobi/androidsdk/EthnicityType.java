// Stand-in for the InMobi SDK's EthnicityType: the one value TJAdView's delegate answers.
package com.inmobi.androidsdk;

public enum EthnicityType
{
    Eth_None
}
