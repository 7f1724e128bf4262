/*
 * Static logging front end that delegates to one subclass instance installed by init. A log call
 * is dropped unless its level is at or above the current level. Otherwise checkProvider requires
 * init to have run, and the entry goes to internalLog. Reading, printing or clearing the stored
 * entries always requires init. Most static methods are synchronized on TJLog.class, so calls from
 * different threads are serialized and subclasses receive internal calls one at a time.
 */
package com.rennedor.framework;

import java.util.Vector;

public abstract class TJLog {
	
    private static TJLog theLogger;
    /**
     * Starts at LEVEL_ERROR, and init sets it back, so a setLogLevel made before init is lost.
     */
    private static int currentLogLevel = TJLogEntry.DEFAULT_LOG_LEVEL;
    
    public static final void init(TJLog logger) {
    	theLogger = logger;
    	currentLogLevel = TJLogEntry.DEFAULT_LOG_LEVEL;
    }
    
    private static final void checkProvider() {
    	if (theLogger == null) 
		{ 
    		// Logging calls below the current level never reach this check. With the default
    		// level, debug before init does nothing (25 < 100), but error before init throws.
    		throw new UnsupportedOperationException("TJLog has not been initialized!"); 
    	}
    }
	
    /**
     * Sets the log level, typical values are found in TJLogEntry
     * @param newLogLevel
     * @see TJLogEntry
     */
	public static final void setLogLevel(int newLogLevel) {
    	currentLogLevel = newLogLevel;
	}
	
	/**
	 * Returns the current log level, by default it is TJLogEntry.DEFAULT_LOG_LEVEL
	 * @return the current log level, typical values are found in TJLogEntry
	 * @see TJLogEntry
	 */
	public static final int getLogLevel() {
		return currentLogLevel;
	}

	/**
	 * Logs an exception at error level
	 */
	public static final synchronized void error(Class callingClass, String method, Exception e) {
		error(callingClass, TJLogEntry.NO_CATEGORY, method, e);
	}
	
	/**
	 * Logs an exception at error level
	 */
	public static final synchronized void error(Class callingClass, String category, String method, Exception e) {
        // compose the message from the developer parameters
        StringBuffer sb = new StringBuffer();
        // callingClass and e must be non-null; either null throws NullPointerException here.
        sb.append("ERROR! Class=" + callingClass.getName());
        sb.append(", Method=" + method);
        sb.append(", Exception=" + e.toString());
        
        log(TJLogEntry.LEVEL_ERROR, category, sb.toString());
	}
    
    public static final synchronized void debug(String message) {
		debug(TJLogEntry.NO_CATEGORY, message);
	}
    
    public static final synchronized void debug(String category, String message) {
        log(TJLogEntry.LEVEL_DEBUG, category, message);
    }
    
    public static final synchronized void info(String message) {
		info(TJLogEntry.NO_CATEGORY, message);
	}
    
    public static final synchronized void info(String category, String message) {
        log(TJLogEntry.LEVEL_INFO, category, message);
    }
    
    public static final synchronized void warn(String message) {
		warn(TJLogEntry.NO_CATEGORY, message);
	}
    
    public static final synchronized void warn(String category, String message) {
        log(TJLogEntry.LEVEL_WARNING, category, message);
    }
    
    public static final synchronized void error(String message) {
		error(TJLogEntry.NO_CATEGORY, message);
	}
    
    public static final synchronized void error(String category, String message) {
        log(TJLogEntry.LEVEL_ERROR, category, message);
    }
    
    public static final synchronized void log(int logLevel, String category, String message) {
    	// Example: with the level at LEVEL_INFO (50), a LEVEL_WARNING (75) entry is logged and a
    	// LEVEL_DEBUG (25) entry is dropped. LEVEL_ALL lets every level through, and LEVEL_OFF
    	// drops everything below Integer.MAX_VALUE.
    	if (logLevel >= currentLogLevel) {
    		checkProvider();
            theLogger.internalLog(logLevel, category, message);
    	}
    }
    
    public static final synchronized Vector getLog() {
    	checkProvider();
    	return theLogger.internalGetLog();
    }
    
    public static final synchronized void clearLog() {
    	checkProvider();
    	theLogger.internalClearLog();
    }
    
    public static final void print(String message) {
        // Bypasses both the level and the provider and writes straight to standard output.
        System.out.println(TJDateTools.formatExtended(System.currentTimeMillis()) + ", " + message);
    }
    
    public static final synchronized void printLog() {
    	checkProvider();
        // getLog is also synchronized on the same class; Java locks are reentrant, so this nested
        // call does not block.
        Vector tempLog = getLog();
        
        if (tempLog != null) {
            int count = tempLog.size();
            
            for ( int i = 0; i < count; i++) {
                // Assumes the provider's vector holds only TJLogEntry objects; any other element
                // throws ClassCastException.
                TJLogEntry entry = (TJLogEntry) tempLog.elementAt(i);
                System.out.println(entry.toString());
            }
        }
    }
    
    /**
     * Subclass hook, called only from log, while the TJLog.class lock is held.
     */
    protected abstract void internalLog(int logLevel, String category, String message);
    
    protected abstract Vector internalGetLog();
    
    protected abstract void internalClearLog();
}
