// Stand-in for the Android Market licensing library's LicenseCheckerCallback: the answers
// TKHomeScreen receives from LicenseChecker.checkAccess.
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
    /// The licence is valid. The LicenseChecker stand-in never gives this answer.
    public void allow();

    /// The licence is not valid.
    public void dontAllow();

    /// The check itself could not be made.
    public void applicationError(ApplicationErrorCode errorCode);

    /// Why a check could not be made. The project names no value and the stand-in reports none.
    public enum ApplicationErrorCode
    {
    }
}
