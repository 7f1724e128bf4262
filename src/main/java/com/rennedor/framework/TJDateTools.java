package com.rennedor.framework;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>TJDateTools is a class that provides convenient methods for formatting and
 * parsing dates.</p>
 * 
 * <p>This class creates a set of common helper methods related to working with a
 * Calendar object.</p>
 * 
 * <p>Unless noted otherwise, all date values expected by the methods of this
 * class are expected in the following prioritized order:  Year, Month, Day,
 * Hour, Minute, Second and finally Milliseconds.</p>
 * 
 */
public final class TJDateTools
{
    /**
     * Sentinel for the second argument. -1 lies outside SECOND_MIN..SECOND_MAX, so it can never be
     * mistaken for a real second. checkParameters skips the range test for it, and
     * formatUnitedStates then leaves out the ":ss" part.
     */
    public static final int IGNORE_SECONDS = -1;
    public static final int IGNORE_MILLISECONDS = -1;
    
    public static final int YEAR_MIN   = 1;
    public static final int MONTH_MIN  = 1;
    public static final int DAY_MIN    = 1;
    /**
     * HOUR_MIN is 1, yet hours here run 0-23. checkParameters compares against HOUR_MIN - 1 so
     * that midnight (hour 0) is accepted.
     */
    public static final int HOUR_MIN   = 1;
    public static final int MINUTE_MIN = 0;
    public static final int SECOND_MIN = 0;
    
    public static final int YEAR_MAX   = 9999;
    public static final int MONTH_MAX  = 12;
    /**
     * Day is checked against 31 for every month. The month is not consulted, so 31 passes for any
     * month.
     */
    public static final int DAY_MAX    = 31;
    public static final int HOUR_MAX   = 23;
    public static final int MINUTE_MAX = 59;
    public static final int SECOND_MAX = 59;
    
    /**
     * Zero-pad widths used by every formatter. The compressed form totals 4 + 2*5 = 14 characters,
     * which is the exact length parseCompressed requires.
     */
    private static final int YEAR_PAD = 4;
    private static final int MONTH_PAD = 2;
    private static final int DAY_PAD = 2;
    private static final int HOUR_PAD = 2;
    private static final int MINUTE_PAD = 2;
    private static final int SECOND_PAD = 2;
    private static final int MILLISECOND_PAD = 3;
    
    private static final char TIME_DESIGNATOR = 'T';
    private static final char PERIOD          = '.';
    private static final char DASH            = '-';
    private static final char SLASH           = '/';
    private static final char COLON           = ':';
    private static final char SPACE           = ' ';
    
    /* Create text labels only once. */
    private static String AM = "AM";
    private static String PM = "PM";
    /**
     * Evaluated in int arithmetic before widening to long: 1000 * 60 * 60 * 24 = 86,400,000, which
     * still fits in an int.
     */
    public static final long MILLISECONDS_IN_ONE_DAY = 1000 * 60 * 60 * 24;
/**
 * Converts date and time values into time in milliseconds, using the
 * default time zone.
 * @param year Year of the millisecond time interested in
 * @param month Month of the millisecond time interested in
 * @param day Day of month of the millisecond time interested in
 * @param hour Hour of the millisecond time interested in
 * @param minute Minute of hour of the millisecond time interested in
 * @param second Second of minute of the millisecond time interested in
 */
public static long getDateMilliseconds(int year, int month, int day, int hour,
  int minute, int second)
{
  // getInstance starts at the current time in the default time zone. Every field down to
  // MILLISECOND must be set, or leftover parts of "now" leak into the result.
  Calendar cal = Calendar.getInstance();
  cal.set(Calendar.YEAR, year);
  // Calendar months are zero-based while callers pass 1-12. For example, month 3 (March) is stored
  // as 2.
  cal.set(Calendar.MONTH, month - 1);
  cal.set(Calendar.DATE, day);
  cal.set(Calendar.HOUR_OF_DAY, hour);
  cal.set(Calendar.MINUTE, minute);
  cal.set(Calendar.SECOND, second);
  cal.set(Calendar.MILLISECOND, 0);
  return cal.getTime().getTime();
}
    
    
    /**
     * Converts the java standard time value (milliseconds since January 1, 1970)
     * into a Calendar object.
     * 
     * @param javaTime is the time value measured in milliseconds since January 1, 1970.
     * 
     * @return a Calendar object that represents the javaTime value.
     */
    public static final Calendar toCalendar(long javaTime)
    {
        // Uses the default time zone, so the same javaTime can yield different field values on
        // devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(javaTime));
        return calendar;
    }
    
    /**
     * Gets the local time as a Calendar object.
     * 
     * @return a Calendar object that represents the current time.
     */
    public static final Calendar now()
    {
        return toCalendar(System.currentTimeMillis());
    }
    
    /**
     * Formats a java standard time into a compressed String representation.  The
     * resulting format will look like this:  YYYYMMDDhhmmss (no dashes or colons).
     * 
     * @param javaTime is the time value measured in milliseconds since January 1, 1970.
     * 
     * @return a compressed String representation of javaTime. 
     */
    public static final String formatCompressed(long javaTime)
    {
        return formatCompressed(toCalendar(javaTime));
    }
    
    /**
     * Formats a java standard time value into a String representation that includes
     * milliseconds.  The format will look like this:  YYYY-MM-DDThh:mm:ss.mmm
     * 
     * @param javaTime is the time value measured in milliseconds since January 1, 1970.
     * 
     * @return an extended String representation of javaTime. 
     */
    public static final String formatExtended(long javaTime)
    {
        return formatExtended(toCalendar(javaTime));
    }
    
    /**
     * Formats the calendar object into a compressed String representation.  The
     * resulting format will look like this:  YYYYMMDDhhmmss (no dashes or colons).
     * 
     * @param calendar the Calendar to format.
     * 
     * @return a compressed String representation of the date and time. 
     */
    public static final String formatCompressed(Calendar calendar)
    {
        int year = calendar.get(Calendar.YEAR);
        // Converts the zero-based Calendar.MONTH back to 1-12, which is the range checkParameters
        // expects.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // HOUR_OF_DAY (0-23) is used rather than HOUR (0-11), because the formatters take a
        // 24-hour value.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return formatCompressed(year, month, day, hour, minute, second);
    }
    
    /**
     * Formats the calendar object into a String representation that includes
     * milliseconds.  The format will look like this:  YYYY-MM-DDThh:mm:ss.mmm
     * 
     * @param calendar the Calendar to format.
     * 
     * @return an extended String representation of the date and time. 
     */
    public static final String formatExtended(Calendar calendar)
    {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int milliseconds = calendar.get(Calendar.MILLISECOND);
        return formatExtended(year, month, day, hour, minute, second, milliseconds);
    }
    
    /**
     * Formats a set of number fields to a compressed String representation.  The
     * resulting format will look like this:  YYYYMMDDhhmmss (no dashes or colons).
     * 
     * @param year must be an integer between YEAR_MIN and YEAR_MAX, inclusive
     * @param month must be an integer between MONTH_MIN and MONTH_MAX, inclusive
     * @param day must be an integer between DAY_MIN and DAY_MAX, inclusive
     * @param hour must be an integer between 0 and HOUR_MAX, inclusive
     * @param minute must be an integer between MINUTE_MIN and MINUTE_MAX, inclusive
     * @param second must be an integer between SECOND_MIN and SECOND_MAX, inclusive
     * 
     * @return a compressed String representation of the date and time. 
     */
    public static final String formatCompressed(int year, int month, int day,
        int hour, int minute, int second)
    {
        // Throws IllegalArgumentException before anything is built, so a partial string is never
        // returned. For example, 2010, 3, 5, 14, 30, 7 gives "20100305143007".
        checkParameters(year, month, day, hour, minute, second);
        
        /* Build up the formatted value. */
        StringBuffer sb = new StringBuffer();
        sb.append(TJStringTools.padWithZeros(year, YEAR_PAD));
        sb.append(TJStringTools.padWithZeros(month, MONTH_PAD));
        sb.append(TJStringTools.padWithZeros(day, DAY_PAD));
        sb.append(TJStringTools.padWithZeros(hour, HOUR_PAD));
        sb.append(TJStringTools.padWithZeros(minute, MINUTE_PAD));
        sb.append(TJStringTools.padWithZeros(second, SECOND_PAD));
        
        /* Return the format value. */
        return sb.toString();
    }
    
    /**
     * Formats a set of number fields to an extended String representation that
     * includes milliseconds.  The format will look like this:
     * YYYY-MM-DDThh:mm:ss.mmm
     * 
     * @param year must be an integer between YEAR_MIN and YEAR_MAX, inclusive
     * @param month must be an integer between MONTH_MIN and MONTH_MAX, inclusive
     * @param day must be an integer between DAY_MIN and DAY_MAX, inclusive
     * @param hour must be an integer between 0 and HOUR_MAX, inclusive
     * @param minute must be an integer between MINUTE_MIN and MINUTE_MAX, inclusive
     * @param second must be an integer between SECOND_MIN and SECOND_MAX, inclusive
     * @param milliseconds the milliseconds value to append
     * 
     * @return an extended String representation of the date and time. 
     */
    public static final String formatExtended(int year, int month, int day,
        int hour, int minute, int second, int milliseconds)
    {
        // Only the six date and time fields are range-checked; milliseconds are not. For example,
        // 2010, 3, 5, 14, 30, 7, 45 gives "2010-03-05T14:30:07.045".
        checkParameters(year, month, day, hour, minute, second);
        
        /* Build up the formatted value. */
        StringBuffer sb = new StringBuffer();
        sb.append(TJStringTools.padWithZeros(year, YEAR_PAD));
        sb.append(DASH);
        sb.append(TJStringTools.padWithZeros(month, MONTH_PAD));
        sb.append(DASH);
        sb.append(TJStringTools.padWithZeros(day, DAY_PAD));
        sb.append(TIME_DESIGNATOR);
        sb.append(TJStringTools.padWithZeros(hour, HOUR_PAD));
        sb.append(COLON);
        sb.append(TJStringTools.padWithZeros(minute, MINUTE_PAD));
        sb.append(COLON);
        sb.append(TJStringTools.padWithZeros(second, SECOND_PAD));
        sb.append(PERIOD);
        sb.append(TJStringTools.padWithZeros(milliseconds, MILLISECOND_PAD));
        
        /* Return the format value. */
        return sb.toString();
    }
    
    /**
     * Formats a set of number fields to a United States text representation.  The
     * resulting format will be one of the following:
     *    1. MM/DD/YYYY hh:mm AA
     * 
     * @param calendar the Calendar to format.
     * 
     * @return a US text representation of the date and time.
     */
    public static final String formatUnitedStates(Calendar calendar)
    {
        /* Extract the calendar data. */
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The Calendar overload always drops seconds, giving "MM/DD/YYYY hh:mm AA".
        int second = IGNORE_SECONDS;
        
        /* Format the calendar data. */
        return formatUnitedStates(year, month, day, hour, minute, second);        
    }
    
    /**
     * Formats a set of number fields to a United States text representation.  The
     * resulting format will be one of the following:
     *    1. MM/DD/YYYY hh:mm:ss AA
     *    2. MM/DD/YYYY hh:mm AA (when second equals IGNORE_SECONDS)
     * 
     * @param year must be an integer between YEAR_MIN and YEAR_MAX, inclusive
     * @param month must be an integer between MONTH_MIN and MONTH_MAX, inclusive
     * @param day must be an integer between DAY_MIN and DAY_MAX, inclusive
     * @param hour must be an integer between 0 and HOUR_MAX, inclusive
     * @param minute must be an integer between MINUTE_MIN and MINUTE_MAX, inclusive
     * @param second must be an integer between SECOND_MIN and SECOND_MAX, or equal to IGNORE_SECONDS
     * 
     * @return a US text representation of the date and time.
     */
    public static final String formatUnitedStates(int year, int month, int day,
        int hour, int minute, int second)
    {
        checkParameters(year, month, day, hour, minute, second);
        
        /* Build up the formatted value. */
        StringBuffer sb = new StringBuffer();
        sb.append(TJStringTools.padWithZeros(month, MONTH_PAD));
        sb.append(SLASH);
        sb.append(TJStringTools.padWithZeros(day, DAY_PAD));
        sb.append(SLASH);
        sb.append(TJStringTools.padWithZeros(year, YEAR_PAD));
        sb.append(SPACE);
        // isAm must be taken before hour is reduced below. Otherwise 13 would become 1 and be
        // labelled AM. Hour 12 is not reduced and is PM, so 12:30 prints as "12:30 PM", hour
        // 23 prints as 11 PM and hour 0 as 12 AM.
        boolean isAm = (hour < 12);
        if(hour > 12)
        {
            hour = (hour % 12);
        }
        else if(hour == 0)
        {
            hour = 12;
        }
        sb.append(TJStringTools.padWithZeros(hour, HOUR_PAD));
        sb.append(COLON);
        sb.append(TJStringTools.padWithZeros(minute, MINUTE_PAD));
        if(second != IGNORE_SECONDS)
        {
            sb.append(COLON);
            sb.append(TJStringTools.padWithZeros(second, SECOND_PAD));
        }
        sb.append(SPACE);
        sb.append(isAm ? AM : PM);
        
        /* Return the format value. */
        return sb.toString();
    }
    
    /**
     * Formats a set of number fields to a United States text representation.  The
     * resulting format will be one of the following:
     *    1. MM/DD/YYYY
     * 
     * @param year must be an integer between YEAR_MIN and YEAR_MAX, inclusive
     * @param month must be an integer between MONTH_MIN and MONTH_MAX, inclusive
     * @param day must be an integer between DAY_MIN and DAY_MAX, inclusive
     * 
     * @return a US text representation of the date.
     */
    public static final String formatUnitedStates(int year, int month, int day)
    {
        // The zero time fields only need to satisfy checkParameters; the time is never printed.
        checkParameters(year, month, day, 0, 0, 0);
        
        /* Build up the formatted value. */
        StringBuffer sb = new StringBuffer();
        sb.append(TJStringTools.padWithZeros(month, MONTH_PAD));
        sb.append(SLASH);
        sb.append(TJStringTools.padWithZeros(day, DAY_PAD));
        sb.append(SLASH);
        sb.append(TJStringTools.padWithZeros(year, YEAR_PAD));
        
        /* Return the format value. */
        return sb.toString();
    }
    
    /**
     * Tests year, month, day, hour, minute, then second, and throws IllegalArgumentException for
     * the first field found out of range.
     */
    private static final void checkParameters(int year, int month, int day,
        int hour, int minute, int second)
    {
        /* Will throw if any of the parameters is not within valid bounds. */
        if(year < YEAR_MIN || year > YEAR_MAX)
        {
            throw new IllegalArgumentException("year is out of bounds");
        }
        if(month < MONTH_MIN || month > MONTH_MAX)
        {
            throw new IllegalArgumentException("month is out of bounds");
        }
        if(day < DAY_MIN || day > DAY_MAX)
        {
            throw new IllegalArgumentException("day is out of bounds");
        }
        if(hour < HOUR_MIN - 1 || hour > HOUR_MAX)
        {
            throw new IllegalArgumentException("hour is out of bounds");
        }
        if(minute < MINUTE_MIN || minute > MINUTE_MAX)
        {
            throw new IllegalArgumentException("minute is out of bounds");
        }
        if(second != IGNORE_SECONDS &&
          (second < SECOND_MIN || second > SECOND_MAX))
        {
            throw new IllegalArgumentException("second is out of bounds");
        }
    }
    
    /**
     * Parses a compressed date time String to a millisecond value since January 1, 1970.
     * Returns -1 if the String is not a valid compressed value.
     */
    public static final long parseCompressed(String compressed)
    {
        // -1 is the failure result for null input, a wrong length, or non-digit text.
        long result = -1;
        if(compressed == null)
        {
            /* Don't know what to do with null. */
            result = -1;
        }
        else if(compressed.length() != 14)
        {
            /* The length must be as expected. */
            result = -1;
        }
        else if(!TJStringTools.isDigits(compressed))
        {
            /* All digits are expected. */
            result = -1;
        }
        else
        {
            /* 
             * Run through the properties that we expect and parse the results
             * into integers.
             */
            int year = Integer.parseInt(compressed.substring(0, 4));
            // The fixed offsets follow the YYYYMMDDhhmmss layout, and the length check above keeps
            // every substring within bounds. For example, "20100305143007" gives 2010, 3, 5, 14,
            // 30, 7.
            int month = Integer.parseInt(compressed.substring(4, 6));
            int day = Integer.parseInt(compressed.substring(6, 8));
            int hour = Integer.parseInt(compressed.substring(8, 10));
            int minute = Integer.parseInt(compressed.substring(10, 12));
            int second = Integer.parseInt(compressed.substring(12, 14));
            
            // The time is interpreted in the default time zone, with milliseconds set to 0.
            result = getDateMilliseconds(year, month, day, hour, minute, second);
        }
        return result;
    }
}
