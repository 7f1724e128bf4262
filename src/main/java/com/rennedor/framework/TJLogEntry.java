package com.rennedor.framework;

/**
 * A single log entry which contains the timestamp, level, category and message properties
 */
public class TJLogEntry implements TJBitConvertible {
	
	/**
	 * Levels compare numerically. As a threshold, ALL keeps every message and OFF keeps none.
	 */
	public static final int LEVEL_ALL 		= Integer.MIN_VALUE;
    public static final int LEVEL_DEBUG 	= 25;
    public static final int LEVEL_INFO 		= 50;
    public static final int LEVEL_WARNING 	= 75;
    public static final int LEVEL_ERROR 	= 100;
    public static final int LEVEL_OFF 		= Integer.MAX_VALUE;
    public static final int DEFAULT_LOG_LEVEL = LEVEL_ERROR;
    public static final String NO_CATEGORY = "";
    
    /**
     * LOG_LEVELS and LEVEL_NAMES are parallel arrays matched by index.
     */
    public static final int[] LOG_LEVELS = { LEVEL_ALL, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_OFF };
    public static final String[] LEVEL_NAMES = { "All", "Debug", "Info", "Warning", "Error", "Off" };
	
	// timestamp (8) + level (4) + category NULL terminator (1) + message NULL terminator (1)
	public static final int FIXED_BYTE_SIZE = 14;
	public static final int CATEGORY_MAX_LENGTH = 20;
	public static final int MESSAGE_MAX_LENGTH = 5000;
	/**
	 * The upper bound is 14 + 20 + 5000 = 5034 bytes.
	 */
	public static final int MAX_BYTE_SIZE = 
		FIXED_BYTE_SIZE + 
		CATEGORY_MAX_LENGTH + 
		MESSAGE_MAX_LENGTH;
	
	public long timeStamp;
	public int level;
	public String category;
	public String message;
	
	public TJLogEntry()
	{
		this.timeStamp = System.currentTimeMillis();
		this.level = DEFAULT_LOG_LEVEL;
		// message stays null here. It must be set, for example by get, before getByteSize or put.
		this.category = "None";
	}
	
	public TJLogEntry(int level, String category, String message)
	{
		this.timeStamp = System.currentTimeMillis();
		this.level = level;
		this.category = category;
		this.message = message;
	}
	
    /**
     * Formats a log entry for the console
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(TJDateTools.formatExtended(this.timeStamp));
    	sb.append(", ");
    	// This is the thread doing the formatting, which need not be the thread that logged the
    	// entry.
    	sb.append(String.valueOf(Thread.currentThread().hashCode()));
    	sb.append(", ");
    	sb.append(TJLogEntry.logLevelToString(this.level));
    	sb.append(", ");

    	if (category != null) {
    		int categoryLength = category.length();
    		if (categoryLength > 0) {
    			sb.append(category);
    	    	sb.append(", ");
    		}
    	}
    	
    	sb.append(message);
    	return sb.toString();
    }
    
	public static final String logLevelToString(int level) {
		String retVal;
		switch(level) {
			case LEVEL_DEBUG: 
				retVal = "DEBUG";
				break;
			case LEVEL_INFO: 
				retVal = "INFO";
				break;
			case LEVEL_WARNING: 
				retVal = "WARN";
				break;
			case LEVEL_ERROR: 
				retVal = "ERROR";
				break;
			// Any other value, including LEVEL_ALL and LEVEL_OFF, prints as its number.
			default:
				retVal = String.valueOf(level);
				break;
		}
		
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see com.rennedor.framework.TJBitConvertible#create()
	 */
	public TJBitConvertible create() {
		return new TJLogEntry();
	}

	/* (non-Javadoc)
	 * @see com.rennedor.framework.TJBitConvertible#getByteSize()
	 */
	public int getByteSize() {
		// Counts one byte per character up to the maximum lengths, as put does. For example,
		// category "net" with message "ok" gives 14 + 3 + 2 = 19.
		return FIXED_BYTE_SIZE + Math.min(this.category.length(), CATEGORY_MAX_LENGTH)
			+ Math.min(this.message.length(), MESSAGE_MAX_LENGTH);
	}

	/* (non-Javadoc)
	 * @see com.rennedor.framework.TJBitConvertible#put(byte[], int)
	 */
	public int put(byte[] buffer, int offset) {
		// Layout is an 8-byte timestamp, a 4-byte level, the category, a zero byte, the message
		// and a zero byte. Category and message are cut to the maximum lengths that get reads.
		// The return value is the number of bytes written.
		int ix = 0;
		
		ix += TJBitConverter.putInt64(TJBitConverter.LITTLE_ENDIAN, buffer, offset + ix, this.timeStamp);
		ix += TJBitConverter.putInt32(TJBitConverter.LITTLE_ENDIAN, buffer, offset + ix, this.level);
		ix += TJBitConverter.putAsciiString(buffer, offset + ix, this.category, Math.min(this.category.length(), CATEGORY_MAX_LENGTH));	
		ix += TJBitConverter.putUInt8(buffer, offset + ix, 0);	// terminate category
		
		ix += TJBitConverter.putAsciiString(buffer, offset + ix, this.message, Math.min(this.message.length(), MESSAGE_MAX_LENGTH));		
		ix += TJBitConverter.putUInt8(buffer, offset + ix, 0);	// terminate message
		
		return ix;
	}

	/* (non-Javadoc)
	 * @see com.rennedor.framework.TJBitConvertible#get(byte[], int)
	 */
	public int get(byte[] buffer, int offset) {
		int ix = 0;
		
		this.timeStamp = TJBitConverter.getInt64(TJBitConverter.LITTLE_ENDIAN, buffer, offset + ix);
		ix += TJBitConverter.INT64_SIZE;
		
		this.level = TJBitConverter.getInt32(TJBitConverter.LITTLE_ENDIAN, buffer, offset + ix);
		ix += TJBitConverter.INT32_SIZE;
		
		this.category = TJBitConverter.getAsciiString(buffer, offset + ix, CATEGORY_MAX_LENGTH);
		// The offset advances by the decoded length plus the terminator, mirroring put.
		ix += this.category.length();
		ix += 1;	// for the NULL terminator
	
		this.message = TJBitConverter.getAsciiString(buffer, offset + ix, MESSAGE_MAX_LENGTH);
		ix +=this.message.length();
		ix +=1;	// for the NULL terminator
		
		return ix;
	}
}
