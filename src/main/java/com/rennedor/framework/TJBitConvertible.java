/*
 * Interface whose put and get take a byte array and offset.
 */
package com.rennedor.framework;

public interface TJBitConvertible {
	public int put(byte[] buf, int index);
	public int get(byte[] buf, int index);
	public TJBitConvertible create();
	public int getByteSize();
}
