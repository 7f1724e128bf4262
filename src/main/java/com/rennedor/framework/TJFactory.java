package com.rennedor.framework;

/**
 * The abstract class represents an approach at achieving polymorphism within
 * what would normally be abstract methods for each singleton that needs to
 * be specific to each supported build target and necessary to allow a single
 * call to occur so that it doesn't have to be duplicated in each of the
 * derived implementations.
 */
public abstract class TJFactory
{
    private static TJFactory theFactory;
    
/**
 * Internal method that checks to see if the TJFactory has been initialized.
 * Throws an exception if it has not been initialized.
 */
private static final void checkProvider()
{
    if (null == theFactory)
    {
        throw new UnsupportedOperationException("TJFactory has not been initialized!");
    }
}    

/**
 * This init method must be called as early as possible within the main
 * application in order to allow for the proper creation of singletons that
 * are important during the remaining life of the application.
 */
public static final void init(TJFactory theFactory)
{
    // The factory must be stored first, because each create method below calls checkProvider. The
    // parameter shadows the field, hence the class qualifier.
    TJFactory.theFactory = theFactory;
    
    // Initialize the various potential factory created singletons.
    TJLog.init(createLogger());
    TJDeviceTools.init(TJFactory.createDeviceTools());
    // Settings exist only from this line on, so anything that reads them has to come after it.
    TJSettings.init(TJFactory.createSettings());
    // The logger is created before settings, so the configured level applies only from here
    // onward.
    TJLog.setLogLevel(TJSettings.getLogLevel());
}
    
/**
 * External method handles the creation of a new TJLog object that is specific
 * to the currently executing build target.
 */
public static final TJLog createLogger()
{
    checkProvider();
    return theFactory.internalCreateLogger();
}

/**
 * External method handles the creation of a new TJDeviceTools object that is specific
 * to the currently executing build target.
 */
public static final TJDeviceTools createDeviceTools()
{
    checkProvider();
    return theFactory.internalCreateDeviceTools();
}

/**
 * External method handles the creation of a new TJHttpTransport object that is specific
 * to the currently executing build target.
 */
public static final TJHttpTransport createHttpTransport()
{
    checkProvider();
    return theFactory.internalCreateHttpTransport();
}

/**
 * External method handles the creation of a new TJSettings object that is specific
 * to the currently executing build target.
 */
protected static final TJSettings createSettings()
{
    // This method is protected, so settings are created only through init.
    checkProvider();
    return theFactory.internalCreateSettings();
}

/*
 * The following routines must be implemented by each of the build target
 * specific factory classes.  Each routine must handle returning the proper
 * object that is specific to the currently executing build target.
 */
protected abstract TJLog internalCreateLogger();
protected abstract TJDeviceTools internalCreateDeviceTools();
protected abstract TJHttpTransport internalCreateHttpTransport();
protected abstract TJSettings internalCreateSettings();
}
