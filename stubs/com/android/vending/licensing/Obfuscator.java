// Stand-in for the Android Market licensing library's Obfuscator: the type TKHomeScreen hands to
// the policy. The project never obfuscates or unobfuscates anything itself, so it has no members.
package com.android.vending.licensing;

public interface Obfuscator
{
}
