/*
 * Collects static helpers for converting between strings and bytes (hex, US-ASCII, UTF-16LE),
 * padding and number formatting, splitting delimited text, lenient number parsing that falls back
 * to a caller default, and building simple XML elements into a StringBuffer. The methods stand
 * alone apart from small reuse: padWithZeros and toHex build on padLeft, formatDouble on padRight,
 * formatCurrency on formatWithCommas, and the appendTextNode overloads on the start and end
 * element helpers.
 */
package com.rennedor.framework;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public final class TJStringTools 
{
	/**
	 * Converts a Hex String like "31E7A005FF" into the byte[]
	 * equivalent: [0x31][0xE7][0xA0][0x05][0xFF]
	 * @param _string	The Hex String
	 * @return			The converted byte[]
	 */
	public static final byte[] hexToByte(String _string)
	{
		byte[] tmp = null;
		
		try
		{
			// Null or odd-length input returns null, as does any pair that is not valid hex, such
			// as "0G"; an empty string gives an empty array.
			if ((_string != null) && ((_string.length()%2)==0))
			{
				tmp = new byte[_string.length()/2];
				for (int i = 0; i < tmp.length; i++)
				{
					tmp[i] = (byte)Integer.parseInt(_string.substring(i*2,(i*2)+2), 16);
				}
			}
		}
		catch (NumberFormatException nfe)
		{
			tmp = null;
		}
		
		return tmp;
	}
	
	public static final byte[] asciiToByte(String _string)
	{
		byte[] tmp = null;
		
		if (_string == null)
		{
		 // do nothing
		}
		else
		{
			try 
			{
				// Null input returns null rather than an empty array.
				tmp = _string.getBytes(US_ASCII_ENCODING);
			}
			catch (UnsupportedEncodingException e)
			{
				tmp = null;
			}
		}
		
		return tmp;
	}
	
	public static final byte[] unicodeToByte(String _string)
	{
		byte[] tmp = null;
		
		if (_string == null)
		{
			// do nothing
		}
		else
		{
			try 
			{
				// UTF-16LE writes two bytes per character with no byte-order mark, so "A" becomes
				// [0x41][0x00].
				tmp = _string.getBytes(UNICODE_ENCODING);
			}
			catch (UnsupportedEncodingException e)
			{
				tmp = null;
			}
		}
		
		return tmp;
	}
	
	/**
	 * Converts a byte[]: [0x31][0xE7][0xA0][0x05][0xFF] into
	 * the Hex String equivalent: "31E7A005FF"
	 * @param _data			The byte[]
	 * @return 				The Hex String
	 */
	public static final String byteToHex(byte[] _data)
	{
		if (_data == null)
			return "";
		return byteToHex(_data, 0, _data.length);
	}
	
	public static final String byteToHex(byte[] _data, int _offset, int _length)
	{
		StringBuffer buffer = new StringBuffer();
		String tmp;
		
		if (_data != null)
		{
			// No bounds check: an _offset+_length past the end of _data throws
			// ArrayIndexOutOfBoundsException.
			for (int i = _offset; i < _offset+_length; i++)
			{
				// Masking with 0xFF keeps negative bytes positive, so (byte)-1 becomes "ff", and
				// the check below pads 0x05 from "5" to "05".
				tmp = Integer.toHexString(_data[i]&0xFF);
				if (tmp.length() < 2) tmp = "0"+tmp;
				buffer.append(tmp);
			}
		}
		
		tmp = buffer.toString();
		if (tmp != null) tmp = tmp.toUpperCase();
		
		return tmp;
	}
	
	public static final String byteToAscii(byte[] _data, int _offset, int _length)
	{
		String toReturn = "";
		
		if ((_data==null) || (_offset < 0))
		{
			return toReturn;
		}
		
		int maxlength = _offset+_length;
		int datalength = _data.length;
		
		StringBuffer buffer = new StringBuffer();
		// Stops at the first zero byte, the end of the array or _offset+_length, whichever comes
		// first; a negative offset already returned "".
		for (int i = _offset; (i < datalength) && (i < maxlength) && (_data[i] != 0x00); i++)
		{
			buffer.append((char)_data[i]);
		}
		
		return buffer.toString();
	}
	
	public static final String padLeft(String _data, char _pad, int _totalSize)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(_data);
		
		// Only ever adds characters, so a string already at or over _totalSize comes back
		// unchanged; padLeft("7", '0', 3) gives "007".
		while (buffer.length() < _totalSize)
		{
			buffer.insert(0, _pad);
		}
		
		return buffer.toString();
	}
	
	public static final String padRight(String _data, char _pad, int _totalSize)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(_data);
		
		while (buffer.length() < _totalSize)
		{
			buffer.append(_pad);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Pad a number with leading Zeros
	 * @param _num			The number to pad
	 * @param _totalLength	The Desired String length
	 */
	public static final String padWithZeros(int _num, int _totalLength)
	{
		return padLeft(String.valueOf(_num), '0', _totalLength);
	}
	
	public static final Vector split(String _data, char _split)
	{
		Vector v = new Vector();
		
		String beingParsed = _data;
		// Consecutive or trailing delimiters give empty elements and the result always has at
		// least one element: "a,,b," split on ',' gives "a", "", "b", "".
		int splitAt = beingParsed.indexOf(_split);
		String prefix;
		
		while (splitAt != -1)
		{
			prefix = "";
			if (splitAt > 0) prefix = beingParsed.substring(0, splitAt);
			v.addElement(prefix);
			beingParsed = beingParsed.substring(splitAt+1);
			splitAt = beingParsed.indexOf(_split);
		}
		
		v.addElement(beingParsed);
		
		return v;
	}
	
	public static final boolean isDigits(String _string)
	{
		if (_string != null)
		{
			char tmp;
			int length = _string.length();
			for (int i = 0; i < length; i++)
			{
				tmp = _string.charAt(i);
				// An empty string passes this loop and returns true; only null returns false.
				if ((tmp < '0') || (tmp > '9'))
				{
					return false;
				}
			}
			return true;
		}
		
		return false;
	}
	
	public static final String toHex(int _data)
	{
		// Integer.toHexString treats the int as unsigned, so 255 gives "000000FF" and -1 gives
		// "FFFFFFFF".
		return padLeft(Integer.toHexString(_data).toUpperCase(), '0', 8);
	}
	
	public static final boolean isLowerCaseLetter(char _char)
	{
		return ((_char >= 'a') && (_char <= 'z'));
	}
	
	public static final boolean isUpperCaseLetter(char _char)
	{
		return ((_char >= 'A') && (_char <= 'Z'));
	}
	
	public static final boolean isNumber(char _char)
	{
		return ((_char >= '0') && (_char <= '9'));
	}
	
	public static final String formatDouble(double _number, int _digits)
	{
		String toFormat = String.valueOf(_number);
		String returnMe;
		// 1.0E7 and 1.0E-4 are written out in plain digits, cut to _digits places.
		if (toFormat.indexOf('E') != -1)
		{
			toFormat = new BigDecimal(toFormat).setScale(_digits, RoundingMode.DOWN).toPlainString();
		}
		
		int digitIndex = toFormat.indexOf('.');
		if (digitIndex == -1)
		{
		 // needs to be padded...
			returnMe = padRight(toFormat+".", '0', _digits);
		}
		else
		{
		 // see how many digits are passed the decimal place...
			int digitSize = (toFormat.length()-digitIndex-1);
			if (digitSize >= _digits)
			{
			 // too long, cut off without rounding...
				returnMe = toFormat.substring(0, _digits+digitIndex+1);
			}
			else
			{
			 // not long enough...
				returnMe = padRight(toFormat, '0', _digits+digitIndex+1);
			}
		}
		
		return returnMe;
	}
	
	public static final String parseFileName(String _full_filepath_and_name)
	{
		
		String filename;
		
		if (_full_filepath_and_name == null)
		{
			filename = null;
		}
		else
		{
			// Only a backslash counts as a separator, so "C:\dir\a.txt" gives "a.txt" while a path
			// using '/' comes back whole.
			int lastSlash = _full_filepath_and_name.lastIndexOf('\\');
			if (lastSlash == -1)
			{
				filename = _full_filepath_and_name;
			}
			else
			{
				filename = _full_filepath_and_name.substring(lastSlash+1, _full_filepath_and_name.length());
			}
		}
		
		return filename;
	}
	
	public static final String removeNextString(String _data, char _delim, StringBuffer _sb)
	{
		String tmp = "";
		
		// Example: "ab;cd" with ';' appends "ab" to _sb and returns "cd"; with no delimiter the
		// whole string is appended and "" returned, and "ab;" also returns "".
		int firstDelim = _data.indexOf(_delim);
		
		if (firstDelim == -1)
		{
			_sb.append(_data);
		}
		else
		{
			_sb.append(_data.substring(0, firstDelim));
			tmp = _data.substring(firstDelim+1);
		}
		
		return tmp;
	}
	
	// ----------------------------------------------
	// ----------------> PARSERS <------------------
	// ----------------------------------------------
	public static final short parseUInt8(String _data, int _radix, short _default)
	{
		short data = _default;
		
		if ((_data != null) && !_data.equals(""))
		{
			try
			{
				// Parsed as a short so values above the unsigned byte range can be seen and
				// rejected by the checks below; "-1" or anything over TJBitConverter.UINT8_MAX
				// returns _default.
				data = Short.parseShort(_data, _radix);
			}
			catch (NumberFormatException nfe)
			{
				data = _default;
			}
			if (data > TJBitConverter.UINT8_MAX) data = _default;
			if (data < 0) data = _default;
		}
		
		return data;
	}
	
	public static final int parseUInt16(String _data, int _radix, int _default)
	{
		int data = _default;
		
		if ((_data != null) && !_data.equals(""))
		{
			try
			{
				data = Integer.parseInt(_data, _radix);
			}
			catch (NumberFormatException nfe)
			{
				data = _default;
			}
			if (data > TJBitConverter.UINT16_MAX) data = _default;
			if (data < 0) data = _default;
		}
		
		return data;
	}
	
	public static final long parseUInt32(String _data, int _radix, long _default)
	{
		long data = _default;
		
		if ((_data != null) && !_data.equals(""))
		{
			try
			{
				// Long parsing covers the full unsigned 32-bit range before the UINT32_MAX and
				// negative checks.
				data = Long.parseLong(_data, _radix);
			}
			catch (NumberFormatException nfe)
			{
				data = _default;
			}
			if (data > TJBitConverter.UINT32_MAX) data = _default;
			if (data < 0) data = _default;
		}
		
		return data;
	}
	
	public static final byte parseInt8(String _data, int _radix, byte _default)
	{
		byte data = _default;
		
		if ((_data != null) && !_data.equals(""))
		{
			try
			{
				// Relies on Byte.parseByte's own range check, so "200" in radix 10 throws and
				// returns _default.
				data = Byte.parseByte(_data, _radix);
			}
			catch (NumberFormatException nfe)
			{
				data = _default;
			}
		}
		
		return data;
	}
	
	public static final short parseInt16(String _data, int _radix, short _default)
	{
		short data = _default;
		
		if ((_data != null) && !_data.equals(""))
		{
			try
			{
				data = Short.parseShort(_data, _radix);
			}
			catch (NumberFormatException nfe)
			{
				data = _default;
			}
		}
		
		return data;
	}
	
	public static final int parseInt32(String _data, int _radix, int _default)
	{
		int data = _default;
		
		if ((_data != null) && !_data.equals(""))
		{
			try
			{
				data = Integer.parseInt(_data, _radix);
			}
			catch (NumberFormatException nfe)
			{
				data = _default;
			}
		}
		
		return data;
	}
	
	public static final long parseInt64(String _data, int _radix, long _default)
	{
		long data = _default;
		
		if ((_data != null) && !_data.equals(""))
		{
			try
			{
				data = Long.parseLong(_data, _radix);
			}
			catch (NumberFormatException nfe)
			{
				data = _default;
			}
		}
		
		return data;
	}
	
	public static final String formatWithCommas(String _data)
	{
		String tmp;
		
		if (_data == null)
		{
			tmp = _data;
		}
		else
		{
			int size = _data.length();
			int placed = 0;
			StringBuffer buffer = new StringBuffer();
			// Walks from the last character, inserting a comma after every third one except at the
			// front: "1234567" gives "1,234,567" and "123" stays "123".
			for (int i = size - 1; i >= 0; i--)
			{
				buffer.insert(0, _data.charAt(i));
				placed++;
				if ((placed % 3 == 0) && (i > 0))
					buffer.insert(0, COMMA);
			}
			tmp = buffer.toString();
		}
		return tmp;
	}
	
	public static final String formatCurrency(String _data)
	{
		if (_data == null)
			return null;
		
		// Null stays null; otherwise "$" goes before the comma-grouped text, so "1000" becomes
		// "$1,000".
		return (DOLLAR_SIGN) + formatWithCommas( _data );
	}
	
	public static final void appendXmlStartElement(StringBuffer _buffer, String _name)
	{
		_buffer.append(XML_LEFT_BRACKET);
		_buffer.append(_name);
		_buffer.append(XML_RIGHT_BRACKET);
	}
	
	public static final void appendXmlEndElement(StringBuffer _buffer, String _name)
	{
		_buffer.append(XML_LEFT_BRACKET);
			_buffer.append(XML_CLOSE_TAG_SLASH);
			_buffer.append(_name);
		_buffer.append(XML_RIGHT_BRACKET);
	}
	
	public static final void appendTextNode(StringBuffer _buffer, String _name, String _data)
	{
		appendXmlStartElement(_buffer, _name);
			_buffer.append(_data);
		// Produces "<name>data</name>"; the boolean overload below writes "1" or "0" as the data.
		appendXmlEndElement(_buffer, _name);
	}
	
	public static final void appendTextNode(StringBuffer _buffer, String _name, long _data)
	{
		appendXmlStartElement(_buffer, _name);
			_buffer.append(String.valueOf(_data));
		appendXmlEndElement(_buffer, _name);
	}
	
	public static final void appendTextNode(StringBuffer _buffer, String _name, boolean _data)
	{
		appendXmlStartElement(_buffer, _name);
			_buffer.append(_data ? "1" : "0");
		appendXmlEndElement(_buffer, _name);
	}
	
	// ====================================================
	// ------------------> CONSTANTS <------------------
	// ====================================================
	private static final char DOLLAR_SIGN = '$';
	private static final char COMMA = ',';
	
	private static final String XML_LEFT_BRACKET = "<";
	private static final String XML_RIGHT_BRACKET = ">";
	private static final String XML_CLOSE_TAG_SLASH = "/";
	
	private static String US_ASCII_ENCODING = "US-ASCII";
	private static String UNICODE_ENCODING = "UTF-16LE";
}
