// Stand-in for the Android Market licensing library's LicenseChecker. It stands in for a licence
// server that always refuses: checkAccess answers dontAllow, later, on the main looper, the way the
// real service answers after its round trip. Nothing here ever answers allow.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String publicKey)
    {
    }

    ///
    /// Ask for the licence. The answer is posted, so a dialog shown just before this call is up
    /// when dontAllow runs on the UI thread.
    ///
    /// @param callback Receives dontAllow
    ///
    public synchronized void checkAccess(final LicenseCheckerCallback callback)
    {
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                callback.dontAllow();
            }
        });
    }

    ///
    /// The owner is going away: answers not yet delivered are dropped.
    ///
    public synchronized void onDestroy()
    {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
