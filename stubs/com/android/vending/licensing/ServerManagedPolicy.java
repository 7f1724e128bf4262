// Stand-in for the Android Market licensing library's ServerManagedPolicy: built by TKHomeScreen
// from its context and obfuscator. The licence service it would follow always refuses here.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy
{
    public ServerManagedPolicy(Context context, Obfuscator obfuscator)
    {
    }
}
