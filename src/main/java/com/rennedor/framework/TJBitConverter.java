/*
 * Reads and writes fixed-size integers, booleans, doubles and fixed-width strings at a given
 * offset in a byte array, with a byte-order flag for multi-byte integers. Every put method returns
 * the number of bytes it wrote, so callers can chain writes with index += put..., as
 * asciiToNullTerminatedBytes does; get methods return the value and leave advancing the offset to
 * the caller. The ...ToBytes helpers allocate an array of exactly the type's size and fill it from
 * offset 0 with the matching put. Unsigned puts reject values outside their range with
 * IllegalArgumentException; no method checks array bounds, so a short buffer raises
 * ArrayIndexOutOfBoundsException.
 */
package com.rennedor.framework;

public final class TJBitConverter {
	/**
	 * Any endian value other than LITTLE_ENDIAN, not only BIG_ENDIAN, takes the big-endian branch
	 * in every method.
	 */
	public static final int LITTLE_ENDIAN = 0;
	public static final int BIG_ENDIAN = 1;
	public static final int INT8_SIZE = 1;
	public static final int INT16_SIZE = 2;
	public static final int INT32_SIZE = 4;
	public static final int INT64_SIZE = 8;
	public static final int UINT8_SIZE = 1;
	public static final int UINT16_SIZE = 2;
	public static final int UINT32_SIZE = 4;
	/**
	 * Inclusive bounds checked by the putUInt methods; the unsigned getters return a wider type
	 * (int or long) so values above the signed maximum, such as 255 or 4294967295, stay positive.
	 */
	public static final short UINT8_MIN = 0;
	public static final short UINT8_MAX = 255;
	public static final int UINT16_MIN = 0;
	public static final int UINT16_MAX = 65535;
	public static final long UINT32_MIN = 0;
	public static final long UINT32_MAX = 4294967295L;
	public static final int BOOLEAN_SIZE = 1;
	public static final int DOUBLE_SIZE = 8;
	
	public static final byte getInt8(byte[] buf, int index) {
		return buf[index];
	}

	/**
	 * Assembles two bytes into a signed short; masking each byte with 0xFF stops sign extension
	 * before shifting. Example: bytes FF 7F read little-endian give 0x7FFF = 32767, and read
	 * big-endian give 0xFF7F = -129.
	 */
	public static final short getInt16(int endian, byte[] buf, int index) {
		short data = 0;

		if (endian == LITTLE_ENDIAN) {
			data |= (short) (buf[index + 0] & 0xFF) << 0;
			data |= (short) (buf[index + 1] & 0xFF) << 8;
		} else {
			data |= (short) (buf[index + 1] & 0xFF) << 0;
			data |= (short) (buf[index + 0] & 0xFF) << 8;
		}

		return data;
	}

	/**
	 * Example: bytes 01 00 00 80 read little-endian give 0x80000001, which is -2147483647 because
	 * the last byte lands in the sign bit.
	 */
	public static final int getInt32(int endian, byte[] buf, int index) {
		int data = 0;

		if (endian == LITTLE_ENDIAN) {
			data |= (int) (buf[index + 0] & 0xFF) << 0;
			data |= (int) (buf[index + 1] & 0xFF) << 8;
			data |= (int) (buf[index + 2] & 0xFF) << 16;
			data |= (int) (buf[index + 3] & 0xFF) << 24;
		} else {
			data |= (int) (buf[index + 3] & 0xFF) << 0;
			data |= (int) (buf[index + 2] & 0xFF) << 8;
			data |= (int) (buf[index + 1] & 0xFF) << 16;
			data |= (int) (buf[index + 0] & 0xFF) << 24;
		}

		return data;
	}

	/**
	 * The (long) cast binds before the shift; an int shifted by 32 or more would have its shift
	 * count wrapped and place the byte in the wrong position.
	 */
	public static final long getInt64(int endian, byte[] buf, int index) {
		long data = 0;

		if (endian == LITTLE_ENDIAN) {
			data |= (long) (buf[index + 0] & 0xFF) << 0;
			data |= (long) (buf[index + 1] & 0xFF) << 8;
			data |= (long) (buf[index + 2] & 0xFF) << 16;
			data |= (long) (buf[index + 3] & 0xFF) << 24;
			data |= (long) (buf[index + 4] & 0xFF) << 32;
			data |= (long) (buf[index + 5] & 0xFF) << 40;
			data |= (long) (buf[index + 6] & 0xFF) << 48;
			data |= (long) (buf[index + 7] & 0xFF) << 56;
		} else {
			data |= (long) (buf[index + 7] & 0xFF) << 0;
			data |= (long) (buf[index + 6] & 0xFF) << 8;
			data |= (long) (buf[index + 5] & 0xFF) << 16;
			data |= (long) (buf[index + 4] & 0xFF) << 24;
			data |= (long) (buf[index + 3] & 0xFF) << 32;
			data |= (long) (buf[index + 2] & 0xFF) << 40;
			data |= (long) (buf[index + 1] & 0xFF) << 48;
			data |= (long) (buf[index + 0] & 0xFF) << 56;
		}

		return data;
	}
	
	public static final int getUInt8(byte[] buf, int index) {
		int data = (int)(buf[index] & 0xFF);

		return data;
	}
	
	/**
	 * Same byte layout as getInt16 but returned as an int without sign, so FF 7F big-endian gives
	 * 65407 instead of -129.
	 */
	public static final int getUInt16(int endian, byte[] buf, int index) {
		int data = 0;

		if (endian == LITTLE_ENDIAN) {
			data |= (int) (buf[index + 0] & 0xFF) << 0;
			data |= (int) (buf[index + 1] & 0xFF) << 8;
		} else {
			data |= (int) (buf[index + 1] & 0xFF) << 0;
			data |= (int) (buf[index + 0] & 0xFF) << 8;
		}

		return data;
	}
	
	/**
	 * Built in a long so a top byte of 0x80 or more stays positive; FF FF FF FF gives 4294967295,
	 * not -1, and the final mask leaves this non-negative result unchanged.
	 */
	public static final long getUInt32(int endian, byte[] buf, int index) {
		long data = 0;

		if (endian == LITTLE_ENDIAN) {
			data |= (long)(buf[index + 0] & 0xFF) << 0;
			data |= (long)(buf[index + 1] & 0xFF) << 8;
			data |= (long)(buf[index + 2] & 0xFF) << 16;
			data |= (long)(buf[index + 3] & 0xFF) << 24;
		} else {
			data |= (long)(buf[index + 3] & 0xFF) << 0;
			data |= (long)(buf[index + 2] & 0xFF) << 8;
			data |= (long)(buf[index + 1] & 0xFF) << 16;
			data |= (long)(buf[index + 0] & 0xFF) << 24;
		}

		return data & 0x00000000FFFFFFFFL;
	}
	
	/**
	 * Always decodes the eight bytes as little-endian IEEE 754 bits, matching putDouble; there is
	 * no byte-order parameter.
	 */
	public static final double getDouble(byte[] buf, int index) {
		long raw = getInt64(LITTLE_ENDIAN, buf, index);
		
		return Double.longBitsToDouble(raw);
	}

	/**
	 * Only a byte equal to 1 reads as true; 0, 2 or 255 all read as false.
	 */
	public static final boolean getBoolean(byte[] buf, int index) {
		int data = (int)(buf[index] & 0xFF);
		
		return (data == 1);
	}
	
	/**
	 * Returns size so it can advance a write index the same way the put methods do.
	 */
	public static final int copyBytes(byte[] srcBuf, int srcIndex, byte[] destBuf, int destIndex, int size) {
		System.arraycopy(srcBuf, srcIndex, destBuf, destIndex, size);

		return size;
	}

	public static final int putInt8(byte[] buf, int index, byte data) {
		buf[index] = data;

		return INT8_SIZE;
	}

	/**
	 * Writes the low byte first for little-endian. Example: 0x1234 gives 34 12 little-endian and
	 * 12 34 big-endian; a negative short keeps its two's-complement bytes because each masked
	 * value is cast back to byte.
	 */
	public static final int putInt16(int endian, byte[] buf, int index, short data) {
		if (endian == LITTLE_ENDIAN) {
			buf[index + 0] = (byte) (((data & 0x00FF) >> 0));
			buf[index + 1] = (byte) (((data & 0xFF00) >> 8));
		} else {
			buf[index + 1] = (byte) (((data & 0x00FF) >> 0));
			buf[index + 0] = (byte) (((data & 0xFF00) >> 8));
		}

		return INT16_SIZE;
	}

	/**
	 * The arithmetic shift of the top byte sign-extends, but the byte cast keeps only the low
	 * eight bits, so a top byte of 0xFF is still written as FF.
	 */
	public static final int putInt32(int endian, byte[] buf, int index, int data) {
		if (endian == LITTLE_ENDIAN) {
			buf[index + 0] = (byte) ((data & 0x000000FF) >> 0);
			buf[index + 1] = (byte) ((data & 0x0000FF00) >> 8);
			buf[index + 2] = (byte) ((data & 0x00FF0000) >> 16);
			buf[index + 3] = (byte) ((data & 0xFF000000) >> 24);
		} else {
			buf[index + 3] = (byte) ((data & 0x000000FF) >> 0);
			buf[index + 2] = (byte) ((data & 0x0000FF00) >> 8);
			buf[index + 1] = (byte) ((data & 0x00FF0000) >> 16);
			buf[index + 0] = (byte) ((data & 0xFF000000) >> 24);
		}

		return INT32_SIZE;
	}

	public static final int putInt64(int endian, byte[] buf, int index, long data) {
		if (endian == LITTLE_ENDIAN) {
			buf[index + 0] = (byte) ((data & 0x00000000000000FFL) >> 0);
			buf[index + 1] = (byte) ((data & 0x000000000000FF00L) >> 8);
			buf[index + 2] = (byte) ((data & 0x0000000000FF0000L) >> 16);
			buf[index + 3] = (byte) ((data & 0x00000000FF000000L) >> 24);
			buf[index + 4] = (byte) ((data & 0x000000FF00000000L) >> 32);
			buf[index + 5] = (byte) ((data & 0x0000FF0000000000L) >> 40);
			buf[index + 6] = (byte) ((data & 0x00FF000000000000L) >> 48);
			buf[index + 7] = (byte) ((data & 0xFF00000000000000L) >> 56);
		} else {
			buf[index + 7] = (byte) ((data & 0x00000000000000FFL) >> 0);
			buf[index + 6] = (byte) ((data & 0x000000000000FF00L) >> 8);
			buf[index + 5] = (byte) ((data & 0x0000000000FF0000L) >> 16);
			buf[index + 4] = (byte) ((data & 0x00000000FF000000L) >> 24);
			buf[index + 3] = (byte) ((data & 0x000000FF00000000L) >> 32);
			buf[index + 2] = (byte) ((data & 0x0000FF0000000000L) >> 40);
			buf[index + 1] = (byte) ((data & 0x00FF000000000000L) >> 48);
			buf[index + 0] = (byte) ((data & 0xFF00000000000000L) >> 56);
		}

		return INT64_SIZE;
	}

	/**
	 * Checks the range before touching buf, so an out-of-range value leaves the buffer unchanged;
	 * 300 throws with the message "Data out of bounds, 300 > 255".
	 */
	public static final int putUInt8(byte[] buf, int index, int data) throws IllegalArgumentException {
		if (data < UINT8_MIN) {
			throw new IllegalArgumentException(formatDataOutOfBoundsString(data, UINT8_MIN, '<'));
		}
		
		if (data > UINT8_MAX) {
			throw new IllegalArgumentException(formatDataOutOfBoundsString(data, UINT8_MAX, '>'));
		}
		
		buf[index] = (byte)(data & 0xFF);

		return UINT8_SIZE;
	}
	
	/**
	 * Same range-then-write order as putUInt8 with bounds 0 to 65535; the byte layout matches
	 * putInt16.
	 */
	public static final int putUInt16(int endian, byte[] buf, int index, int data) throws IllegalArgumentException {
		if (data < UINT16_MIN) {
			throw new IllegalArgumentException(formatDataOutOfBoundsString(data, UINT16_MIN, '<'));
		}
		
		if (data > UINT16_MAX) {
			throw new IllegalArgumentException(formatDataOutOfBoundsString(data, UINT16_MAX, '>'));
		}
		
		if (endian == LITTLE_ENDIAN) {
			buf[index + 0] = (byte) (((data & 0x00FF) >> 0));
			buf[index + 1] = (byte) (((data & 0xFF00) >> 8));
		} else {
			buf[index + 1] = (byte) (((data & 0x00FF) >> 0));
			buf[index + 0] = (byte) (((data & 0xFF00) >> 8));
		}

		return UINT16_SIZE;
	}
	
	/**
	 * Takes a long so values from 2147483648 to 4294967295 can be passed; anything outside 0 to
	 * 4294967295 throws before writing.
	 */
	public static final int putUInt32(int endian, byte[] buf, int index, long data) throws IllegalArgumentException {
		if (data < UINT32_MIN) {
			throw new IllegalArgumentException(formatDataOutOfBoundsString(data, UINT32_MIN, '<'));
		}
		
		if (data > UINT32_MAX) {
			throw new IllegalArgumentException(formatDataOutOfBoundsString(data, UINT32_MAX, '>'));
		}
		
		if (endian == LITTLE_ENDIAN) {
			buf[index + 0] = (byte) ((data & 0x00000000000000FFL) >> 0);
			buf[index + 1] = (byte) ((data & 0x000000000000FF00L) >> 8);
			buf[index + 2] = (byte) ((data & 0x0000000000FF0000L) >> 16);
			buf[index + 3] = (byte) ((data & 0x00000000FF000000L) >> 24);
		} else {
			buf[index + 3] = (byte) ((data & 0x00000000000000FFL) >> 0);
			buf[index + 2] = (byte) ((data & 0x000000000000FF00L) >> 8);
			buf[index + 1] = (byte) ((data & 0x0000000000FF0000L) >> 16);
			buf[index + 0] = (byte) ((data & 0x00000000FF000000L) >> 24);
		}

		return UINT32_SIZE;
	}

	/**
	 * true is stored as 1 and false as 0, the two values getBoolean maps back to true and false.
	 */
	public static final int putBoolean(byte[] buf, int index, boolean data) {
		buf[index] = (byte) (data == true ? 1 : 0);

		return BOOLEAN_SIZE;
	}

	public static final int putDouble(byte[] buf, int index, double data) {
		return putInt64(LITTLE_ENDIAN, buf, index, Double.doubleToLongBits(data));
	}
	
	/**
	 * Clears the whole field first, then copies at most fieldMaxLength bytes of the converted
	 * string, so shorter strings are zero-padded and longer ones truncated. A string that fills
	 * the field exactly gets no trailing zero, and a null conversion result leaves the field all
	 * zeros. The return is always fieldMaxLength, not the string length, so chained writes keep a
	 * fixed layout.
	 */
	public static final int putAsciiString(byte[] buf, int index, String data, int fieldMaxLength) {
		zeroBytes(buf, index, fieldMaxLength);
		
		byte[] tmp = TJStringTools.asciiToByte(data);

		if (tmp != null) {
			int sizeToCopy = tmp.length;
			
			if (sizeToCopy > fieldMaxLength) {
				sizeToCopy = fieldMaxLength;
			}

			System.arraycopy(tmp, 0, buf, index, sizeToCopy);
		}
		
		return fieldMaxLength;
	}
	
	/**
	 * Same clear, truncate and fixed-return rules as putAsciiString, but the bytes come from
	 * TJStringTools.hexToByte.
	 */
	public static final int putHexString(byte[] buf, int index, String data, int fieldMaxLength) {
		zeroBytes(buf, index, fieldMaxLength);
		
		byte[] tmp = TJStringTools.hexToByte(data);

		if (tmp != null) {
			int sizeToCopy = tmp.length;
			
			if (sizeToCopy > fieldMaxLength) {
				sizeToCopy = fieldMaxLength;
			}

			System.arraycopy(tmp, 0, buf, index, sizeToCopy);
		}
		
		return fieldMaxLength;
	}
	
	/**
	 * Clears buf[index] up to but not including buf[index + fieldMaxLength]; a zero or negative
	 * length writes nothing.
	 */
	public static final void zeroBytes(byte[] buf, int index, int fieldMaxLength) {
		for (int i = index; i < (index + fieldMaxLength); i++) {
			buf[i] = 0;
		}
	}
	
	public static final String getAsciiString(byte[] buf, int index, int fieldMaxLength) {
		return TJStringTools.byteToAscii(buf, index, fieldMaxLength);
	}
	
	public static final String getHexString(byte[] buf, int index, int fieldMaxLength) {
		return TJStringTools.byteToHex(buf, index, fieldMaxLength);
	}
	
	/**
	 * Builds "Data out of bounds, <value> <type> <bound>", where type is '<' or '>' to show which
	 * limit was crossed.
	 */
	private static final String formatDataOutOfBoundsString(long data, long boundry, char type) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("Data out of bounds, ");
		sb.append(String.valueOf(data));
		sb.append(" ");
		sb.append(type);
		sb.append(" ");
		sb.append(String.valueOf(boundry));
		
		return sb.toString();
	}

	/**
	 * bit is a mask: the result is true only when every bit set in it is also set in data.
	 * Example: data 0x06 with mask 0x04 gives true, with mask 0x05 gives false; a mask of 0 always
	 * gives true.
	 */
	public static final boolean isBitSet(int data, int bit) {
		boolean isBitSet = ((data & bit) == bit);
		
		return isBitSet;
	}
	
	/**
	 * Maps each character '0' to '9' to its numeric value, so "407" becomes {4, 0, 7}. Any other
	 * character, or a null string, returns null; an empty string returns an empty array.
	 */
	public static final byte[] toDigits(String data) {
		if (data != null) {
			int dataLength = data.length();
			byte buffer[] = new byte[dataLength];
			
			for (int i = 0; i < dataLength; i++) {
				char letter = data.charAt(i);
				
				if ((letter >= '0') && (letter <= '9')) {
					buffer[i] = (byte) (letter - '0');
				} else {
					return null;
				}
			}

			return buffer;
		}
		
		return null;
	}

	/**
	 * Searches from bufferStartIndex up to but not including bufferEndIndex, stopping early at the
	 * end of the array, so an end past buffer.length is accepted. Returns -1 for a null buffer, a
	 * negative start, a start greater than the end, or no match; a start equal to the end searches
	 * nothing.
	 */
	public static final int indexOf(byte[] buffer, int bufferStartIndex, int bufferEndIndex, byte valueToLookFor) {
		if (buffer == null) {
			return -1;
		}
		
		if (bufferStartIndex > bufferEndIndex) {
			return -1;
		}
		
		if (bufferStartIndex >= 0) {
			int realBufferLength = buffer.length;

			for (int i = bufferStartIndex; (i < bufferEndIndex) && (i < realBufferLength); i++) {
				if (buffer[i] == valueToLookFor) {
					return i;
				}
			}

			return -1;
		}
		
		return -1;
	}

	public static final byte[] int64ToBytes(int endian, long data) {
		byte[] buffer = new byte[INT64_SIZE];
		
		putInt64(endian, buffer, 0, data);
		
		return buffer;
	}
	
	public static final byte[] int32ToBytes(int endian, int data) {
		byte[] buffer = new byte[INT32_SIZE];
		
		putInt32(endian, buffer, 0, data);
		
		return buffer;
	}
	
	public static final byte[] int16ToBytes(int endian, short data) {
		byte[] buffer = new byte[INT16_SIZE];
		
		putInt16(endian, buffer, 0, data);
		
		return buffer;
	}
	
	public static final byte[] int8ToBytes(byte data) {
		byte[] buffer = new byte[INT8_SIZE];
		
		putInt8(buffer, 0, data);
		
		return buffer;
	}
	
	/**
	 * Can throw IllegalArgumentException from putUInt32 for values outside 0 to 4294967295, in
	 * which case no array is returned.
	 */
	public static final byte[] uint32ToBytes(int endian, long data) {
		byte[] buffer = new byte[UINT32_SIZE];
		
		putUInt32(endian, buffer, 0, data);
		
		return buffer;
	}
	
	public static final byte[] uint16ToBytes(int endian, int data) {
		byte[] buffer = new byte[UINT16_SIZE];
		
		putUInt16(endian, buffer, 0, data);
		
		return buffer;
	}
	
	public static final byte[] uint8ToBytes(int data) {
		byte[] buffer = new byte[UINT8_SIZE];
		
		putUInt8(buffer, 0, data);
		
		return buffer;
	}
	
	public static final byte[] booleanToBytes(boolean data) {
		byte[] buffer = new byte[BOOLEAN_SIZE];
		
		putBoolean(buffer, 0, data);
		
		return buffer;
	}

	public static final byte[] doubleToBytes(double data) {
		byte[] buffer = new byte[DOUBLE_SIZE];
		
		putDouble(buffer, 0, data);
		
		return buffer;
	}
	
	/**
	 * Allocates data.length() + 1 bytes: the string fills the first data.length() bytes and a
	 * single 0 follows. Example: "AB" gives a 3-byte array; putAsciiString returns 2, so the
	 * terminator is written at index 2. A null data throws NullPointerException at data.length().
	 */
	protected static final byte[] asciiToNullTerminatedBytes(String data) {
		byte[] buffer = new byte[data.length() + UINT8_SIZE];
		int index = 0;

		index += putAsciiString(buffer, index, data, data.length());
		index += putUInt8(buffer, index, UINT8_MIN);
		
		return buffer;
	}
}
