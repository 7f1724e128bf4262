package com.rennedor.framework;

import android.content.Context;

///
/// The factory that builds the Android flavor of the framework
/// <p>
public final class TJAndroidFactory extends TJFactory
{
    /**
     * Root context, used to get system services and/or other primitives for access
     */
    private Context rootContext;

    /**
     * Create an android factory
     *
     * @param context Context of some sort
     */
    public TJAndroidFactory(Context context)
    {
        // This context is shared by the logger, device tools and settings built below. The HTTP
        // transport does not use it.
        this.rootContext = context;
    }

    @Override
    protected final TJLog internalCreateLogger()
    {
        // Each call builds a new instance, so any reuse is up to the TJFactory caller.
        return new TJAndroidLog(rootContext);
    }

    @Override
    protected final TJDeviceTools internalCreateDeviceTools()
    {
        return new TJAndroidDeviceTools(rootContext);
    }

    @Override
    protected final TJHttpTransport internalCreateHttpTransport()
    {
        return new TJAndroidHttpTransport();
    }

    @Override
    protected final TJSettings internalCreateSettings()
    {
        return new TJAndroidSettings(rootContext);
    }
}
