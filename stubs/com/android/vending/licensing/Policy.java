// Stand-in for the Android Market licensing library's Policy: the type TKHomeScreen hands to the
// LicenseChecker. The refusing LicenseChecker stand-in never asks it anything.
package com.android.vending.licensing;

public interface Policy
{
}
