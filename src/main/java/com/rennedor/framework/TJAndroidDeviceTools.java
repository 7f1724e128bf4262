/*
 * Supplies Android answers to the platform queries and actions declared by TJDeviceTools, each
 * reached through an internal override that reads from, or starts activities on, the Context
 * handed to the constructor. Failures in the version, device id and hash lookups are logged
 * through TJLog and replaced with a fallback value rather than thrown, while the URL, email and
 * vibrate actions let exceptions reach the caller. The static print methods are separate debugging
 * helpers that dump a class's public reflection data to the Android log under this file's own tag.
 */
package com.rennedor.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

///
/// Android-specific implementation for device tools and access methods
///
public final class TJAndroidDeviceTools extends TJDeviceTools
{
    /**
     * Tag used only by the reflection dump methods, which write through android.util.Log directly
     * rather than through TJLog.
     */
    private static final String LOG_TAG = "TJFramework";

    /**
     * Reference to the context activity for finding resources etc.
     */
    private Context rootContext;

    /**
     * Keeps the given context for the life of this object; every lookup and launch below goes
     * through it, so it must not be null.
     */
    public TJAndroidDeviceTools(Context context)
    {
        this.rootContext = context;
    }

    @Override
    protected final String internalGetAppVersion()
    {
        // A failed package lookup yields "0.0" instead of an exception reaching the caller.
        String appVersion = null;

        try
        {
            PackageManager pm = rootContext.getPackageManager();
            // Flags of 0 ask only for the basic package info, which already carries versionName.
            PackageInfo pInfo = pm.getPackageInfo(rootContext.getPackageName(), 0);
            appVersion = pInfo.versionName;
        }
        catch (Exception e)
        {
            TJLog.error(TJAndroidDeviceTools.class, "internalGetAppVersion", e);
            appVersion = "0.0";
        }

        return appVersion;
    }

    @Override
    protected final int internalGetDeviceId()
    {
        String id = null;

        try
        {
            // Any failure here, including a missing telephony service, leaves id null and is only
            // logged.
            TelephonyManager manager = (TelephonyManager)rootContext.getSystemService(Context.TELEPHONY_SERVICE);
            id = manager.getDeviceId();
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "internalGetDeviceId.TelephonyManager", ex);
        }

        // Folds the identifier string into an int through String.hashCode; a null id yields 0, so
        // callers cannot tell a failed lookup from a hash of zero.
        int hash = 0;
        if (id != null)
        {
            hash = Math.abs(id.hashCode());
        }
        else
        {
            TJLog.error("Failed to get Unique Device ID!");
        }
        
        return hash;
    }

    @Override
    protected final String internalGetPlatformName()
    {
        return "Android";
    }

    @Override
    protected final String internalGetPlatformHelpUrlSubfolder()
    {
        return "android";
    }
    
    @Override
    protected final String internalGetOSVersion()
    {
        // Reads the Java runtime property os.version rather than the Android release held in
        // Build.VERSION.
        return System.getProperty("os.version");
    }

    @Override
    protected final String internalGetDeviceModel()
    {
        return Build.MODEL;
    }

    @Override
    protected final void internalLaunchUrl(String url)
    {
        // ACTION_VIEW lets the system pick a handler from the URL's scheme, such as a browser for
        // an http link.
        Intent goUrl = new Intent(Intent.ACTION_VIEW);
        goUrl.setData(Uri.parse(url));
        rootContext.startActivity(goUrl);
    }

    @Override
    protected final void internalVibrateDevice(int timeInMilliseconds)
    {
        Vibrator v = (Vibrator)rootContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(timeInMilliseconds);
    }

    @Override
    protected final void internalLaunchEmail(String toEmail, String subject, String message)
    {
        //
        // form the Android-specific send intent
        //
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");

        // EXTRA_EMAIL expects an array of addresses, hence the one-element array.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { toEmail });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

        // Wrapping the intent in a chooser titled "Email" makes the user pick which app sends it.
        rootContext.startActivity(Intent.createChooser(emailIntent, "Email"));
    }

    @Override
    protected final String internalGetLocale()
    {
        // Returns only the language part of the default locale, for example "en" when the locale
        // is en_US.
        return Locale.getDefault().getLanguage();
    }

    @Override
    protected final byte[] internalSha256Hash(final byte[] input)
    {
        // Starts as the input so that, if SHA-256 is unavailable or digest throws, the unhashed
        // bytes come back; on success the result is 32 bytes.
        byte[] result = input;
        try
        {
            MessageDigest hasher = MessageDigest.getInstance("SHA-256");
            result = hasher.digest(input);
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "internalSha256Hash", ex);
        }
        return result;
    }

    @Override
    protected final String internalGetLicenseKey()
    {
        return TJSettings.getLicenseKey();
    }

    @Override
    protected final int internalGetPlatformId()
    {
        final int ANDROID_PLATFORM_ID = 0xAAAA;
        return ANDROID_PLATFORM_ID;
    }

    /**
     * Dumps public methods, then fields, then constructors; each step checks for null and catches
     * its own exceptions, so one failing section does not stop the others.
     */
    public static final void printInfoAboutClass(Class c)
    {
        printMethodsForClass(c);
        printFieldsForClass(c);
        printConstructorsForClass(c);
    }

    /**
     * Attempt to print the methods for a specific class using reflection
     *
     * @param c Class to print method names for
     */
    public static final void printMethodsForClass(Class c)
    {
        try
        {
            if (c != null)
            {
                Log.i(LOG_TAG, " --- Methods for Class: " + c.getName() + " --- ");

                // Get the methods
                Method[] methods = c.getMethods();
                // getMethods includes inherited public methods, so the count also covers those
                // declared by Object.
                Log.i(LOG_TAG, "There are " + methods.length + " methods for class " + c.getName());
                for (int i = 0; i < methods.length; i++)
                {
                    Log.i(LOG_TAG, methods[i].toString());
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(LOG_TAG, "error reading method names", ex);
        }
    }

    /**
     * Attemt to print the field names for a specific class using reflection
     *
     * @param c Class
     */
    public static final void printFieldsForClass(Class c)
    {
        try
        {
            if (c != null)
            {
                Log.i(LOG_TAG, " --- Fields for Class: " + c.getName() + " --- ");

                // Get the fields
                Field[] fields = c.getFields();
                // getFields includes inherited public fields but no private or protected ones.
                Log.i(LOG_TAG, "There are " + fields.length + " fields for class " + c.getName());
                for (int i = 0; i < fields.length; i++)
                {
                    Log.i(LOG_TAG, fields[i].toString());
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(LOG_TAG, "error reading field names", ex);
        }
    }

    /**
     * Attempt to print constructor names for a class using reflection
     *
     * @param c Class
     */
    public static final void printConstructorsForClass(Class c)
    {
        try
        {
            if (c != null)
            {
                Log.i(LOG_TAG, " --- Constructors for Class: " + c.getName() + " --- ");

                // Get the constructors
                Constructor[] constructors = c.getConstructors();
                // getConstructors returns only the public constructors declared by this class
                // itself.
                Log.i(LOG_TAG, "There are " + constructors.length + " constructors for class " + c.getName());
                for (int i = 0; i < constructors.length; i++)
                {
                    Log.i(LOG_TAG, constructors[i].toString());
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(LOG_TAG, "error reading constructors names", ex);
        }
    }
}
